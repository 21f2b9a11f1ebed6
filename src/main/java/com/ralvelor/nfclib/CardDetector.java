/*
 * Contract for a detector: it receives a tag, identifies the card from the shared modules and
 * handles runtime errors.
 */
package com.ralvelor.nfclib;

import android.nfc.Tag;

interface CardDetector {
    void handleError(RuntimeException runtimeException);

    CardType identifyCard(CustomModules customModules);

    void setTag(Tag tag);
}
