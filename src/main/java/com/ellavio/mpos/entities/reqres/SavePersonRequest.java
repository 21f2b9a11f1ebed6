/*
 * Request body for a new customer: the context goes to the parent constructor, and the name, email
 * and privacy values are written under their own keys.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Adds a customer to the customer base.
 */
public class SavePersonRequest extends CommonRequest {
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("Email")
    private String email;
    /**
     * Boxed, so the value can be null instead of being forced to true or false.
     */
    @SerializedName("Privacy")
    private Boolean privacy;

    public SavePersonRequest(ServiceContext context, String firstName, String lastName, String email, Boolean privacy) {
        super(context);
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.privacy = privacy;
    }
}
