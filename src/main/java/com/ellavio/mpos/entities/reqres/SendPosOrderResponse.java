/*
 * Reply to an order submission with the stored lines and any per-line errors; the two-argument
 * constructor lets code build a reply locally from only a result and an error code.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ErrorCollection;
import com.ellavio.mpos.entities.TableSale;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The back office's answer to a sent order: all stored lines of the table's order, or the error.
 */
public class SendPosOrderResponse {
    @SerializedName("Result")
    private boolean result;
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("TableId")
    private String tableId;
    @SerializedName("TableSaleCollection")
    private ArrayList<TableSale> tableSaleCollection;
    @SerializedName("ErrorCollection")
    private ArrayList<ErrorCollection> errorCollection;

    /**
     * A reply built this way has a null tableId and null lists, which the two collection getters
     * turn into empty lists.
     */
    public SendPosOrderResponse(boolean result, String errorCode) {
        this.result = result;
        this.errorCode = errorCode;
    }

    public boolean isResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getTableId() {
        return tableId;
    }

    /**
     * Returns a raw List whose elements are TableSale objects; a missing collection gives a new
     * empty list.
     */
    public List getTableSaleCollection() {
        return tableSaleCollection != null ? tableSaleCollection : new ArrayList<TableSale>();
    }

    /**
     * Also never null: a missing ErrorCollection becomes an empty list.
     */
    public List<ErrorCollection> getErrorCollection() {
        return errorCollection != null ? errorCollection : new ArrayList<>();
    }
}
