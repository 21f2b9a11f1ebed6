/*
 * Read-only Gson mapping of one card, giving its id, its number and the customers linked to it
 * through PersonCards.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A customer card and the customers it belongs to.
 */
public class Card implements Serializable {
    @SerializedName("Id")
    private String id;
    @SerializedName("CardNumber")
    private String cardNumber;
    @SerializedName("PersonCards")
    private ArrayList<PersonCard> personCards;

    public String getId() {
        return id;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * A card without PersonCards in the JSON gets a fresh empty list on each call, so adding to
     * that list stores nothing on the card.
     */
    public ArrayList<PersonCard> getPersonCards() {
        return personCards != null ? personCards : new ArrayList<>();
    }
}
