/*
 * Bundles the services a card object uses: an APDU handler that must be set, a logger and a crypto
 * module that are created on first use, and one utility module shared by every instance. Each
 * instance keeps its own handler, logger and crypto object. Only the utility module is static.
 */
package com.ralvelor.nfclib;

import com.ralvelor.nfclib.defaultimpl.CryptoModule;
import com.ralvelor.nfclib.defaultimpl.UtilityModule;
import com.ralvelor.nfclib.interfaces.IApduHandler;
import com.ralvelor.nfclib.interfaces.ICrypto;
import com.ralvelor.nfclib.interfaces.ILogger;
import com.ralvelor.nfclib.interfaces.IUtility;
import com.ralvelor.nfclib.utils.NxpLogUtils;

/** The modules a card object works through: APDU handler, logger, crypto and byte helpers. */
public class CustomModules {
    /**
     * A single static instance shared by all CustomModules objects and passed to every
     * CryptoModule created here.
     */
    private static final IUtility UTILITY = new UtilityModule();
    private IApduHandler apduHandler;
    private ILogger logger;
    private ICrypto crypto;

    public static IUtility getUtility() {
        return UTILITY;
    }

    public IApduHandler getApduHandler() {
        // Returns null until setApduHandler has been called.
        return apduHandler;
    }

    public void setApduHandler(IApduHandler apduHandler) {
        this.apduHandler = apduHandler;
    }

    public ILogger getLogger() {
        // The logger is created on first access as an anonymous subclass of NxpLogUtils. The check
        // is not synchronized, so concurrent first calls can create two loggers.
        if (logger == null) {
            logger = new NxpLogUtils() {
            };
        }
        return logger;
    }

    public ICrypto getCrypto() {
        // Built lazily with the shared utility module and then reused for every later call on this
        // instance.
        if (crypto == null) {
            crypto = new CryptoModule(UTILITY);
        }
        return crypto;
    }
}
