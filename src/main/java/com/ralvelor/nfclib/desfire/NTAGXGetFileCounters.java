package com.ralvelor.nfclib.desfire;

/**
 * GetFileCounters (0xF6) of an NTAG X DNA file with secure dynamic messaging; the same exchange
 * as on NTAG 424 DNA.
 */
class NTAGXGetFileCounters extends NTAG424GetFileCounters {
    NTAGXGetFileCounters(int fileNumber, NTAGXDNAFileSettings fileSettings) {
        super(fileNumber, fileSettings.getCommunicationMode(), fileSettings.getSdmAccessRights());
    }
}
