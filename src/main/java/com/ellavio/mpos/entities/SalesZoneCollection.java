/*
 * Holds a sales zone's id, name and intermediate-ticket flag as Gson reads them. The id and name
 * can also be set directly; the flag comes only from reading.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A sales zone of the shop.
 */
public class SalesZoneCollection {

    @SerializedName("Id")
    private String id;

    @SerializedName("Name")
    private String name;

    @SerializedName("MultipleIntermediateTicketPrint")
    private boolean multipleIntermediateTicketPrint;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * False when the JSON lacks MultipleIntermediateTicketPrint.
     */
    public boolean getMultipleIntermediateTicketPrint() {
        return multipleIntermediateTicketPrint;
    }

}
