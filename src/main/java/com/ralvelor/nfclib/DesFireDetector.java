/*
 * Identifies the card from the GetVersion reply of a DESFire object that DESFireFactory builds for
 * the shared modules. A failed or too-short reply leads to a retry with the ISO command set. A
 * reply that is still missing falls back to the factory's MIFAREIdentity check. A usable reply
 * must be at least 28 bytes long and start with 4; bytes 1 to 3 and byte 9 then pick the type,
 * with the factory's EV3, EV3C and DUOX helpers consulted for several values of byte 3.
 */
package com.ralvelor.nfclib;

import com.ralvelor.nfclib.desfire.DESFireFactory;
import com.ralvelor.nfclib.desfire.IDESFireEV1;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.PICCException;

final class DesFireDetector extends AbstractCardDetector {
    @Override // com.ralvelor.nfclib.CardDetector
    public final CardType identifyCard(CustomModules modules) {
        DESFireFactory desFactory = DESFireFactory.getInstance();
        byte[] version = null;
        IDESFireEV1 desFire = desFactory.getDESFire(modules);
        try {
            version = desFire.getVersion();
        } catch (InvalidResponseLengthException | PICCException e) {
            // retry once with the ISO command set
            desFire.setCommandSet(IDESFireEV1.CommandSet.ISO);
            try {
                version = desFire.getVersion();
            } catch (InvalidResponseLengthException | PICCException e1) {
            }
        }
        // A null or empty reply, even after the ISO retry, is decided by isCardMIFAREIdentity
        // alone.
        if (version == null || version.length == 0) {
            return desFactory.isCardMIFAREIdentity(modules) ? CardType.MIFAREIdentity : CardType.UnknownCard;
        } else if (version.length < 3) {
            desFire.setCommandSet(IDESFireEV1.CommandSet.ISO);
            try {
                version = desFire.getVersion();
            } catch (InvalidResponseLengthException | PICCException e2) {
                version = null;
            }
        }
        if (version == null || version.length < 28 || version[0] != 4) {
            return CardType.UnknownCard;
        }
        // Worked case: version[0] 4 with version[1] 8 returns p0 before any other byte is read.
        // version[1] 4 with version[3] 16 returns NTAG413DNA without looking at version[2].
        if (version[1] == 8) {
            return CardType.p0;
        }
        if (version[1] == 4) {
            if (version[3] == 16) {
                return CardType.NTAG413DNA;
            }
            if (version[2] == 2 || version[2] == -126) {
                return CardType.NTAG424DNA;
            }
            if (version[2] == 8 || version[2] == -120) {
                return CardType.NTAG424DNATT;
            }
        } else if (version[1] == 10 && ((version[2] == 65 || version[2] == 66 || version[2] == 67) && (version[3] == -96 || version[3] == 160))) {
            return CardType.NTAGXDNA;
        }
        // The cases fall through. Values 18, 34 and 66 without a matching version[1] continue into
        // the EV3 checks of 51 and 67. Those checks continue into the DUOX check under -96, and
        // only then reach the final MIFAREIdentity fallback.
        switch (version[3]) {
            case 1:
                if (version[1] == -127 || version[1] == 1) {
                    return CardType.DESFireEV1;
                }
                return CardType.UnknownCard;
            case 18:
            case 34:
            case 66:
                if (version[1] == 1 || version[1] == -127) {
                    return CardType.DESFireEV2;
                }
            case 51:
            case 67:
                if (desFactory.isCardDESFireEV3(version)) {
                    return CardType.DESFireEV3;
                }
                if (desFactory.isCardDESFireEV3C(version)) {
                    return CardType.DESFireEV3C;
                }
                // For example, with version[1] -127, version[3] 51 and version[9] 6, the method
                // returns DESFireEV3 when neither factory helper above matched.
                if (version[1] == -127) {
                    if (version[9] == 6) {
                        return CardType.DESFireEV3;
                    }
                    if (version[9] == 70) {
                        return CardType.DESFireEV3C;
                    }
                }
            case -96:
                if (desFactory.isCardMifareDUOX(version)) {
                    return CardType.MIFAREDUOX;
                }
                break;
        }
        return desFactory.isCardMIFAREIdentity(modules) ? CardType.MIFAREIdentity : CardType.UnknownCard;
    }
}
