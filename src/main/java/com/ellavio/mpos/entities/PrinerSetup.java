package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * One printing choice of the common settings: which kind of ticket (Key: Order, Checkout,
 * RequestBill, SendMessage, TicketPrinting) prints where (Type: Dispatcher, Direct, NoPrinter,
 * ETicket, MobileTicket).
 */
public class PrinerSetup {
    @SerializedName("Key")
    private String key;
    @SerializedName("Type")
    private String type;

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }
}
