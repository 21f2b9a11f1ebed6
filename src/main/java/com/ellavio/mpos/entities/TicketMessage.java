package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A message the waiter can send for a table (SendMessageDialog).
 */
public class TicketMessage {
    @SerializedName("Id")
    private String id;
    @SerializedName("ShortName")
    private String shortName;
    @SerializedName("Message")
    private String message;

    public String getId() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }

    public String getMessage() {
        return message;
    }
}
