/*
 * Reads the tag identifier through the CustomModules APDU handler's reader once, at construction,
 * and keeps it. getHandler, by contrast, looks the handler up again on every call.
 */
package com.ralvelor.nfclib.icode;

import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.interfaces.IApduHandler;

final class ReaderContext {

    private final CustomModules modules;
    private final byte[] data;

    ReaderContext(CustomModules customModules) {

        this.modules = customModules;
        // The uid reference is taken once here, and getData returns that same array rather than
        // fetching it again.
        this.data = customModules.getApduHandler().getReader().getTagInfo().uid;
    }

    final byte[] getData() {
        return this.data;
    }

    final IApduHandler getHandler() {
        return this.modules.getApduHandler();
    }

}
