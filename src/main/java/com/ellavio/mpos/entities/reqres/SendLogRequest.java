package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/** Sends one day's log of the device (its text) to the back office. */
public class SendLogRequest extends CommonRequest {

    @SerializedName("Log")
    private String log;

    public SendLogRequest(ServiceContext context, String log) {
        super(context);
        this.log = log;
    }
}
