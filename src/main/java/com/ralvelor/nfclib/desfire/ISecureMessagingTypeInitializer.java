package com.ralvelor.nfclib.desfire;

/**
 * A mutual authentication (AES EV2 or LRP) that opens a secure messaging session: the first
 * command, the answer to part 1 with the part 2 command, the answer to part 2 and the session keys.
 */
interface ISecureMessagingTypeInitializer {

    /** Runs the whole authentication with key number keyNo and the given key. */
    void initialize(byte keyNo, byte[] diversificationInput, Object authKey);

    CommandAPDU generateSecureMessagingPart1Command(byte keyNo, byte[] diversificationInput, Object authKey);

    /** Returns the part 2 command, RndA and RndB. */
    Object[] handleSecureMessagingPart1ResponseAndGeneratePart2Command(ResponseAPDU part1Response);

    void handleSecureMessagingPart2Response(byte[] rndA, byte[] rndB, ResponseAPDU part2Response);

    byte[] generateSessionKeysForSecureMessaging(byte[] rndA, byte[] rndB);
}
