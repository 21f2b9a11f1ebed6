package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CustomModules;

/**
 * Splits NTAG 424 DNA reads that are too long for one ReadData command, as NTAG424DNATTHelper
 * does for the TagTamper variant.
 */
class NTAG424DNAHelper extends NTAG424DNATTHelper {

    NTAG424DNAHelper(CustomModules cMods) {
        super(cMods);
    }
}
