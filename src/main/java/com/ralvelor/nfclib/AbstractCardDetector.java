/*
 * Base class for card detectors. setTag stores the tag that CardTypeDetector hands over, and
 * subclasses read it back through getTag. handleError turns any runtime error into an
 * NxpNfcLibException that carries the same message.
 */
package com.ralvelor.nfclib;

import android.nfc.Tag;

import com.ralvelor.nfclib.exceptions.NxpNfcLibException;

abstract class AbstractCardDetector implements CardDetector {
    private Tag tag;

    @Override // com.ralvelor.nfclib.CardDetector
    public final void setTag(Tag tag) {
        this.tag = tag;
    }

    @Override // com.ralvelor.nfclib.CardDetector
    public final void handleError(RuntimeException re) {
        throw new NxpNfcLibException(re.getMessage());
    }

    public final Tag getTag() {
        return this.tag;
    }
}
