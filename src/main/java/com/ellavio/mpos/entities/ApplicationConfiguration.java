package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * One application configuration of the shop, as the back office sends it: an XML document
 * (read by XmlToJson and ConfigDeserializer into an AppConfig).
 */
public class ApplicationConfiguration {

    @SerializedName("Configuration")
    private String configuration;

    public String getConfiguration() {
        return configuration;
    }
}
