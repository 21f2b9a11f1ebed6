/*
 * Reads the back office's answer to device registration: a success flag and the data it returns.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ConfigureDeviceData;
import com.google.gson.annotations.SerializedName;

/**
 * Result reads as false when the JSON lacks it.
 */
public class ConfigureDeviceResponse {

    @SerializedName("Result")
    private boolean result;

    @SerializedName("Data")
    private ConfigureDeviceData data;

    public boolean getResult() {
        return result;
    }

    public ConfigureDeviceData getData() {
        return data;
    }
}
