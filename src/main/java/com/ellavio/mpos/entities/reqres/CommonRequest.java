package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * A back-office request that carries only the service context (who calls, for which shop).
 * Requests with more to say extend it.
 */
public class CommonRequest {

    @SerializedName("context")
    private ServiceContext context;

    public CommonRequest(ServiceContext context) {
        this.context = context;
    }
}
