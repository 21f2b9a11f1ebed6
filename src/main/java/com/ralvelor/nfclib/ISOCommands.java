package com.ralvelor.nfclib;

/** ISO 7816-4 commands over the modules' APDU handler; no command of it is used in this source. */
public class ISOCommands {
    private final CustomModules modules;

    public ISOCommands(CustomModules modules) {
        this.modules = modules;
    }
}
