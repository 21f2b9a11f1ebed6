/*
 * Delegates identification entirely to the ICodeFactory singleton, which returns the card type for
 * the given modules.
 */
package com.ralvelor.nfclib;

import com.ralvelor.nfclib.icode.ICodeFactory;

final class ICodeDetector extends AbstractCardDetector {
    @Override // com.ralvelor.nfclib.CardDetector
    public final CardType identifyCard(CustomModules modules) {
        return ICodeFactory.getInstance().getCardType(modules);
    }
}
