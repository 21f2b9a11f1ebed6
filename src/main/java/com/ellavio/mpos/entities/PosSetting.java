package com.ellavio.mpos.entities;

/**
 * The settings of the point of sale the device works at: the application configuration's Config.
 */
public class PosSetting {
    private Config config;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }
}
