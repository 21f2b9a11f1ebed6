package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The Adyen payment-terminal settings of the common settings (element AdyenData of the
 * configuration XML).
 */
public class AdyenData {

    @SerializedName("Environment")
    private String environment;

    @SerializedName("AdyenTerminal")
    private TerminalList adyenTerminal;

    public String getEnvironment() {
        return environment;
    }

    public TerminalList getAdyenTerminal() {
        return adyenTerminal;
    }

    /**
     * The terminals the shop has registered for its devices.
     */
    public static class TerminalList {

        @SerializedName("Terminals")
        private ArrayList<AdyenTerminal> terminals;

        public ArrayList<AdyenTerminal> getTerminals() {
            return terminals;
        }
    }
}
