/*
 * Builds an ApduCommand from a ReaderContext. It takes the context's identifier bytes, puts byte 6
 * of them in front of the output of IcodeStringDecoder.decrypt, and wraps the result with the
 * given byte as class and 0xab as instruction. The static fields are set once by initStatics,
 * which the static initializer calls. Each buildCommand call also updates counterG from counterH.
 */
package com.ralvelor.nfclib.icode;

import android.view.ViewConfiguration;

import com.ralvelor.nfclib.CustomModules;

final class ApduFactory {

    private static char[] charTable;
    private static int seed;
    private static boolean flagC;
    private static boolean flagD;
    private static char[] charData;
    private static char charMarker;
    private static int counterG;
    private static int counterH;

    static {
        counterH = 1;
        initStatics();
        ViewConfiguration.getKeyRepeatDelay();
        counterH = (counterG + 105) % 128;
    }

    static void initStatics() {
        charTable = new char[]{};
        seed = -1331297421;
        flagC = true;
        flagD = true;
        charData = new char[]{};
        charMarker = '\u2fb0';
    }

    public static ApduCommand buildCommand(ReaderContext context, byte ins) {
        byte[] data = context.getData();
        // The identifier must hold at least seven bytes because index 6 is read directly; a
        // shorter array throws ArrayIndexOutOfBoundsException.
        byte[] payload = CustomModules.getUtility().concat(new byte[]{data[6]},
                IcodeStringDecoder.decrypt(ins, data));
        // The argument named ins goes into the class position, and the fixed 0xab becomes the
        // instruction byte.
        ApduCommand command = new ApduCommand(ins, (byte) 0xab, payload);
        int parity = counterH + 39;
        counterG = parity % 128;
        if (parity % 2 != 0) {
            int unreachable = 12 / 0;
        }
        return command;
    }
}
