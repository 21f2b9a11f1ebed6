/*
 * Reply for a sales zone layout with a success flag, an error code, the rooms with their tables,
 * and the zone's ticket messages.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.DashboardRoomEntity;
import com.ellavio.mpos.entities.TicketMessage;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The rooms (pages) of a sales zone with their tables, and the ticket messages of the zone.
 */
public class GetSalesZoneTablesResponse {
    @SerializedName("Result")
    private boolean result;
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("Rooms")
    private ArrayList<DashboardRoomEntity> rooms;
    @SerializedName("TicketMessages")
    private ArrayList<TicketMessage> ticketMessages;

    public boolean isResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Both list getters replace a missing key with a new empty list, so loops over rooms or
     * messages need no null check; the error code has no such fallback and may be null.
     */
    public ArrayList<DashboardRoomEntity> getRooms() {
        return rooms == null ? new ArrayList<>() : rooms;
    }

    public ArrayList<TicketMessage> getTicketMessages() {
        return ticketMessages == null ? new ArrayList<>() : ticketMessages;
    }
}
