package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CustomModules;

/**
 * The DESFire EV2 command engine that MIFAREIdentity talks to the card through.
 */
class MIFAREIdentityHelper extends DESFireEV2 {

    MIFAREIdentityHelper(CustomModules module) {
        super(module);
    }
}
