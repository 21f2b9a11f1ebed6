/*
 * Search request body whose constructor takes all four search values at once, in the order phone,
 * name, card number, e-mail; paging is set afterwards through its setter.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * What to search customers by (null: not searched by): phone, name, card number, e-mail.
 */
public class FindPersonBaseCriteria {
    @SerializedName("Phone")
    private String phone;
    @SerializedName("Name")
    private String name;
    @SerializedName("CardNumber")
    private String cardNumber;
    @SerializedName("Email")
    private String email;
    @SerializedName("Paging")
    private Paging paging;

    public FindPersonBaseCriteria(String phone, String name, String cardNumber, String email) {
        this.phone = phone;
        this.name = name;
        this.cardNumber = cardNumber;
        this.email = email;
    }

    /**
     * Without this call Paging stays null, and Gson by default leaves it out of the request.
     */
    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
