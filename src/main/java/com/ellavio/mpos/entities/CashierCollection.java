/*
 * Read-only Gson mapping of one cashier entry. The class has no setters or constructor, so its
 * values come only from the JSON.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A cashier who may log in on this device.
 */
public class CashierCollection {

    @SerializedName("Id")
    private String id;

    @SerializedName("Name")
    private String name;

    @SerializedName("ShowCalculatedShiftAmount")
    private boolean showCalculatedShiftAmount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * False when the JSON leaves the flag out, since a primitive field cannot be null.
     */
    public boolean getShowCalculatedShiftAmount() {
        return showCalculatedShiftAmount;
    }
}
