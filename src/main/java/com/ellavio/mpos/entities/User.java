package com.ellavio.mpos.entities;

/**
 * The user of the device, with the application configuration that applies to them.
 */
public class User {
    private Config config;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }
}
