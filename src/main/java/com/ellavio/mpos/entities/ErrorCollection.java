package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A line the back office refused to store, with the reason.
 */
public class ErrorCollection {
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("TableSale")
    private TableSale tableSale;

    public String getErrorCode() {
        return errorCode;
    }

    public TableSale getTableSale() {
        return tableSale;
    }
}
