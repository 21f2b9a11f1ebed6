/*
 * Holds the ordered detectors that CardTypeDetector.detect walks and clears; getDetectors returns
 * the live list itself.
 */
package com.ralvelor.nfclib;

import java.util.ArrayList;

final class DetectorList {
    private ArrayList detectors = new ArrayList();

    final void clear() {
        this.detectors.clear();
    }

    final void add(CardDetector detector) {
        this.detectors.add(detector);
    }

    final ArrayList getDetectors() {
        return this.detectors;
    }
}
