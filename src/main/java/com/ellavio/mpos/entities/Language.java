package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A language of the app's texts: its ISO code and, when the back office sends them, the texts that
 * replace the built-in ones, keyed by the name of the text.
 */
public class Language {
    @SerializedName("IsoCode")
    private String isoCode;
    @SerializedName("Texts")
    private Map<String, String> texts;

    public Language(String isoCode, Map<String, String> texts) {
        this.isoCode = isoCode;
        this.texts = texts;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public Map<String, String> getTexts() {
        return texts;
    }
}
