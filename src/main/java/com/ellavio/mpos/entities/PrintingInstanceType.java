package com.ellavio.mpos.entities;

/**
 * The print jobs whose printer is chosen in the printing settings; the suffix names their settings
 * (printing_pref_so, printing_url_so, ...).
 */
public enum PrintingInstanceType {
    SEND_ORDER("so"),
    SEND_KITCHEN_MESSAGE("skm"),
    REQUEST_BILL("rb"),
    CHECKOUT_ORDER("co"),
    ACCESS_TICKET("at");

    private final String suffix;

    PrintingInstanceType(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }
}
