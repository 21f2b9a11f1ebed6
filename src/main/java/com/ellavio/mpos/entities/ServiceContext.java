/*
 * Built once with all four values, then serialized by Gson into each request. The session id and
 * language can be replaced later on the same object. The shop id and password stay as constructed
 * and have no getters.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * The caller's identity that every back-office request carries: session, language, shop and the
 * web-service password.
 */
public class ServiceContext {
    @SerializedName("SessionId")
    private String sessionId;
    @SerializedName("Language")
    private String language;
    @SerializedName("ShopId")
    private String shopId;
    /**
     * Sent as WsPassword in every request's JSON.
     */
    @SerializedName("WsPassword")
    private String wsPassword;

    public ServiceContext(String sessionId, String language, String shopId, String wsPassword) {
        this.sessionId = sessionId;
        this.language = language;
        this.shopId = shopId;
        this.wsPassword = wsPassword;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
