package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A card held by a customer: the customer (person) and the card.
 */
public class PersonCard implements Serializable {
    @SerializedName("PersonId")
    private String personId;
    @SerializedName("Person")
    private Person person;
    @SerializedName("Card")
    private Card card;

    public String getPersonId() {
        return personId;
    }

    public Person getPerson() {
        return person;
    }

    public Card getCard() {
        return card;
    }
}
