package com.ellavio.mpos.managers;

public class PrintingManager {
    private static PrintingManager instance;

    public static synchronized PrintingManager getInstance() {
        if (instance == null) {
            instance = new PrintingManager();
        }
        return instance;
    }

    // The printing agent of the logged-in point of sale (set at login).
    private String printingAgentUri;

    public void setPrintingAgentUri(String printingAgentUri) {
        this.printingAgentUri = printingAgentUri;
    }

    public String getPrintingAgentUri() {
        return printingAgentUri;
    }
}
