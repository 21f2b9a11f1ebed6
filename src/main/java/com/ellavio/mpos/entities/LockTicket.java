/*
 * Read-only Gson mapping of one lock. The ticket id is read from the JSON but has no getter, so
 * only the item id and its NonHorecaItemType can be read back.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * The back office's lock on one basket item.
 */
public class LockTicket {

    @SerializedName("TicketId")
    private String ticketId;

    @SerializedName("ItemId")
    private String itemId;

    @SerializedName("ItemType")
    private NonHorecaItemType itemType;

    public String getItemId() {
        return itemId;
    }

    public NonHorecaItemType getItemType() {
        return itemType;
    }
}
