/*
 * A Gson request body filled through its two setters. Both fields stay null until they are set,
 * and by default Gson leaves null fields out of the JSON.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.LockTicket;
import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Releases the back office's locks on basket items.
 */
public class UnlockBasketItemRequest {

    @SerializedName("context")
    private ServiceContext context;

    @SerializedName("LockTickets")
    private List<LockTicket> lockTickets;

    public void setContext(ServiceContext context) {
        this.context = context;
    }

    public void setLockTickets(List<LockTicket> lockTickets) {
        this.lockTickets = lockTickets;
    }
}
