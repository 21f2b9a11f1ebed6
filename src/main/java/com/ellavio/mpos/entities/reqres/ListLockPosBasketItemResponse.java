/*
 * Maps the basket lock reply: Result wraps a session id and a lock result, and the lock result
 * holds the locked flag and the tickets that getLockTicketId filters per item.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.LockTicket;
import com.ellavio.mpos.entities.NonHorecaItemType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The basket items the back office holds locked for the session.
 */
public class ListLockPosBasketItemResponse {

    @SerializedName("Result")
    private ListResult result;

    public ListResult getResult() {
        return result;
    }

    public static class ListResult {
        @SerializedName("SessionId")
        private String sessionId;

        @SerializedName("LockBasketResult")
        private LockBasketResult lockBasketResult;

        public String getSessionId() {
            return sessionId;
        }

        public LockBasketResult getLockBasketResult() {
            return lockBasketResult;
        }
    }

    public static class LockBasketResult {
        @SerializedName("IsLocked")
        private boolean isLocked;

        /**
         * Starts empty, so the filter loop below simply finds nothing when the JSON omits
         * LockTickets.
         */
        @SerializedName("LockTickets")
        private List<LockTicket> lockTickets = new ArrayList<>();

        public boolean getIsLocked() {
            return isLocked;
        }

        /** The locks on the item, or null when it has none. */
        public ArrayList<LockTicket> getLockTicketId(String itemId, NonHorecaItemType itemType) {
            // Keeps each ticket whose item id equals itemId and whose type is the same object as
            // itemType; itemId must be non-null because equals is called on it.
            ArrayList<LockTicket> tickets = new ArrayList<>();
            for (LockTicket ticket : lockTickets) {
                if (itemId.equals(ticket.getItemId()) && itemType == ticket.getItemType()) {
                    tickets.add(ticket);
                }
            }
            // No match gives null, not an empty list; for example, two tickets for other items
            // give null, so callers must null-check.
            return tickets.isEmpty() ? null : tickets;
        }
    }
}
