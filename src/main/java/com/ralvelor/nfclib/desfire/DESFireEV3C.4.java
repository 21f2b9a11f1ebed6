package com.ralvelor.nfclib.desfire;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;

class DESFireEV3C extends DESFireEV3 implements IDESFireEV3C {
    private static long Base64;
    private static char[] apduExchange;
    private static int decode;

    // Unpacks the encoded character table and sets its key.
    static void decode() {
        try {
            char cs[] = new char[2987];
            String string = "";
            ByteBuffer cb = ByteBuffer.wrap(string.getBytes("ISO-8859-1"));
            CharBuffer charBuffer = cb.asCharBuffer();
            charBuffer.get(cs, 0, cs.length);
            apduExchange = cs;
            Base64 = 2984166096032115105L;
        }
        catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

}
