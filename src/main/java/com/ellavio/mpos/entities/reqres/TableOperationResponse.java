package com.ellavio.mpos.entities.reqres;

import com.google.gson.annotations.SerializedName;

/**
 * The back office's answer to a table operation.
 */
public class TableOperationResponse {
    @SerializedName("Result")
    private boolean result;
    @SerializedName("ErrorCode")
    private String errorCode;

    public boolean isResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
