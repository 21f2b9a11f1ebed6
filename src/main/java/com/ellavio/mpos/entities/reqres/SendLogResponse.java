package com.ellavio.mpos.entities.reqres;

import com.google.gson.annotations.SerializedName;

/** The back office's answer to a log upload. */
public class SendLogResponse {

    @SerializedName("Result")
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
