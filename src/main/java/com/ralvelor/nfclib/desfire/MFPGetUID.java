package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CustomModules;

/**
 * The UID that the reader saw during anticollision (a random ID when the tag uses random IDs);
 * the authenticated card UID comes from {@link MFPGetCardUIDCommand}.
 */
class MFPGetUID {
    private final CustomModules customModules;

    MFPGetUID(CustomModules customModules) {
        this.customModules = customModules;
    }

    byte[] getUID() {
        return customModules.getApduHandler().getReader().getTagInfo().uid;
    }
}
