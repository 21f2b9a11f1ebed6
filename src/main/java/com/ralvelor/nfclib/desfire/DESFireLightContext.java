package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.interfaces.ILogger;

/**
 * Shared context of the MIFARE Prime commands: the logger that the card classes set.
 */
final class DESFireLightContext {
    private static final DESFireLightContext INSTANCE = new DESFireLightContext();

    private ILogger logger;

    private DESFireLightContext() {
    }

    static DESFireLightContext getInstance() {
        return INSTANCE;
    }

    ILogger getLogger() {
        return logger;
    }

    void setLogger(ILogger logger) {
        this.logger = logger;
    }
}
