package com.ellavio.mpos.utils;

import com.ellavio.mpos.entities.AppConfig;
import com.ellavio.mpos.entities.Config;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads the application configuration from the JSON form of its XML (XmlToJson): the Config element
 * under the AppConfig root.
 */
public class ConfigDeserializer implements JsonDeserializer<AppConfig> {
    @Override
    public AppConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonElement config = json.getAsJsonObject().getAsJsonObject("AppConfig").get("Config");
        return new AppConfig(context.deserialize(config, Config.class));
    }
}
