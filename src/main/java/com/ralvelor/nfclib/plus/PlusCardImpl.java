/*
 * Card type built on the secure APDU channel; the constructor hands modules to it and sets the
 * inherited mCommServerRunning flag.
 */
package com.ralvelor.nfclib.plus;

import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.interfaces.ICard;
import com.ralvelor.nfclib.interfaces.IOriginalityChecker;

class PlusCardImpl extends SecureApduChannel implements ICard, IOriginalityChecker {
   private static int[] lookupTable = {};


   PlusCardImpl(CustomModules modules) {
      super(modules);
      mCommServerRunning = true;
   }
}
