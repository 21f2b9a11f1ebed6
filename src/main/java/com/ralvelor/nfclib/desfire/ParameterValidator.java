package com.ralvelor.nfclib.desfire;

import java.nio.ByteBuffer;

class ParameterValidator {
    private static int outerCounter;
    private static int outerToggle = 1;
    private static int innerToggle = 1;
    private static int innerCounter;

    private static char[] chars;
    private static long charKey;

    // Loads the encoded character table and its key.
    static {
        try {
            String str = "";

            char[] chars = new char[4981];
            ByteBuffer.wrap(str.getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, chars.length);
            ParameterValidator.chars = chars;
            charKey = -7273383962184640946L;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }
}
