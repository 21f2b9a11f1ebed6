package com.ralvelor.nfclib.ultralight;

import com.ralvelor.nfclib.CustomModules;

/** Helper an Ultralight card object is built with; no member of it is used in this source. */
final class UltralightHelper {
    private final CustomModules modules;

    UltralightHelper(CustomModules modules) {
        this.modules = modules;
    }
}
