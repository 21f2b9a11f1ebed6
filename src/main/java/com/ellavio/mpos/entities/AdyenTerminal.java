/*
 * Holds one terminal's serial number, read by Gson from the TerminalSerialNo field.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * One Adyen payment terminal.
 */
public class AdyenTerminal {

    @SerializedName("TerminalSerialNo")
    private String terminalSerialNo;

    public String getTerminalSerialNo() {
        return terminalSerialNo;
    }
}
