/*
 * Extends the context-only request with device details and a device token. Gson writes them as
 * DeviceInfo and DeviceToken beside the inherited context field.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.DeviceInfo;
import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Registers this device with the back office (operation ConfigureDevice).
 */
public class ConfigureDeviceRequest extends CommonRequest {

    @SerializedName("DeviceInfo")
    private DeviceInfo deviceInfo;

    @SerializedName("DeviceToken")
    private String deviceToken;

    public ConfigureDeviceRequest(ServiceContext context, DeviceInfo deviceInfo, String deviceToken) {
        // The context goes to the parent class, which serializes it under context.
        super(context);
        this.deviceInfo = deviceInfo;
        this.deviceToken = deviceToken;
    }
}
