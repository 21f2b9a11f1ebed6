package com.ellavio.mpos.managers;

/**
 * Holds the back office's address (what the user entered on the configure screen). The JSON
 * service lives under {address}/json; the site itself (e.g. shop images) at the address.
 */
public class ServiceUrlManager {
    private static ServiceUrlManager instance;

    private String baseUrl = "";

    public static synchronized ServiceUrlManager getInstance() {
        if (instance == null) {
            instance = new ServiceUrlManager();
        }
        return instance;
    }

    public void setBaseUrl(String baseUrl) {
        String url = baseUrl == null ? "" : baseUrl.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        this.baseUrl = url;
    }

    public String getServiceUrl() {
        return baseUrl + "/json";
    }
}
