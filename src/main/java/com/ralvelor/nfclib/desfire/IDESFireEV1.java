package com.ralvelor.nfclib.desfire;

/**
 * MIFARE DESFire EV1 card: the command set, the communication modes and the authentication types.
 */
public interface IDESFireEV1 {

    /** Communication mode of a command or file. */
    enum CommunicationType {
        Plain,
        MACed,
        Enciphered;

        /** The mode in bits 0-1 of a file option or communication settings byte. */
        public static CommunicationType get(byte settings) {
            switch (settings & 0x03) {
                case 0x01:
                    return MACed;
                case 0x03:
                    return Enciphered;
                default:
                    return Plain;
            }
        }
    }

    /** Native DESFire framing or ISO 7816-4 wrapped framing. */
    enum CommandSet {
        ISO,
        Native
    }

    /** Authentication command that opened the current session. */
    enum AuthType {
        Native
    }

    byte[] getVersion();
    void setCommandSet(CommandSet commandSet);
}
