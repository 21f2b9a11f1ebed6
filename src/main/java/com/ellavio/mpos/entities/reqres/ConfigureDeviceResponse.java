package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ConfigureDeviceData;
import com.google.gson.annotations.SerializedName;

public class ConfigureDeviceResponse {

    @SerializedName("Result")
    private boolean result;

    @SerializedName("ErrorCode")
    private String errorCode;

    @SerializedName("Data")
    private ConfigureDeviceData data;

    public boolean getResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public ConfigureDeviceData getData() {
        return data;
    }
}
