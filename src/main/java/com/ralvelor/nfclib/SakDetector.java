/*
 * Chooses g0 when the tag's SAK is 24 or 8. It then sends two APDUs through the modules and may
 * replace that choice with j0 or m0, based on bytes 1, 2 and 4 of the second reply.
 */
package com.ralvelor.nfclib;

import android.nfc.tech.NfcA;

import com.ralvelor.nfclib.utils.Utilities;

final class SakDetector  extends AbstractCardDetector {
        @Override // com.ralvelor.nfclib.CardDetector
    public final CardType identifyCard(CustomModules modules) {
        CardType cardType = CardType.UnknownCard;
        try {
            NfcA nfcA = NfcA.get(getTag());
            short sak = nfcA.getSak();
            if (sak == 24 || sak == 8) {
                cardType = CardType.g0;
            } else {
                cardType = CardType.UnknownCard;
            }
            modules.getApduHandler().transmit(Utilities.concatAllBytes(new byte[][]{}));
            byte[] response = modules.getApduHandler().transmit(new byte[0]);
            if (response[1] == 4 && response[2] == 2) {
                if (response[4] == 17) {
                    cardType = CardType.j0;
                } else if (response[4] == 34) {
                    cardType = CardType.m0;
                }
            }
            nfcA.close();
            return cardType;
        } catch (Exception e) {
            return cardType;
        }
    }
}
