/*
 * Reply to a configuration load that carries a success flag, an error code and the application
 * configurations read from the back office.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ApplicationConfiguration;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoadConfigurationsResponse {

    @SerializedName("Result")
    private boolean result;

    @SerializedName("ErrorCode")
    private String errorCode;

    @SerializedName("ApplicationConfigurations")
    private List<ApplicationConfiguration> applicationConfigurations;

    public boolean isResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * There is no empty-list fallback here: a reply without ApplicationConfigurations gives null,
     * so callers must check before iterating.
     */
    public List<ApplicationConfiguration> getApplicationConfigurations() {
        return applicationConfigurations;
    }
}
