package com.ellavio.mpos.entities;

/**
 * The application configuration, built from the configuration XML by ConfigDeserializer.
 */
public class AppConfig {

    private Config config;

    public AppConfig(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }
}
