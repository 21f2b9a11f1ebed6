package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.SectionTable;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Every table of the sales zone with its current state (split and virtual tables included), and
 * the table the request named.
 */
public class GetSalesZoneStatusResponse {
    @SerializedName("Result")
    private boolean result;
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("SelectedTableId")
    private String selectedTableId;
    @SerializedName("Tables")
    private ArrayList<SectionTable> tables;

    public boolean isResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getSelectedTableId() {
        return selectedTableId;
    }

    public ArrayList<SectionTable> getTables() {
        return tables == null ? new ArrayList<>() : tables;
    }
}
