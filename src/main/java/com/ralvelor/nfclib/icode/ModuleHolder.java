/*
 * Keeps the CustomModules instance supplied at construction in a final field.
 */
package com.ralvelor.nfclib.icode;

import com.ralvelor.nfclib.CustomModules;

final class ModuleHolder {

    private final CustomModules modules;

    ModuleHolder(CustomModules customModules) {

        this.modules = customModules;
    }
}
