/*
 * Builds a change-key command with instruction 0xC4, the key number as header and the key data as
 * payload; it always requires authentication and is sent encrypted. Key 0 sends the new key plus
 * its version byte. Any other key sends the new key XORed with the current key, then the version,
 * then a 4-byte CRC32 of the new key. A successful response reports the key number to the
 * secure-messaging manager.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CustomModules;

class MFPChangeKeyCommand extends AbstractMIFAREPrimeCommand {
   private final int keyNumber;
   private final byte[] currentKey;
   private final byte[] newKey;
   private final byte newKeyVersion;

   private byte[] getKeydata() {
      byte[] result;
      // Key number 0 skips both the XOR and the checksum.
      if(this.keyNumber == 0) {
         result = CustomModules.getUtility().appendByte(this.newKey, this.newKeyVersion);
      } else {
         // The checksum covers the plain new key, not the XORed value.
         int newKeyChecksum = CustomModules.getUtility().crc32(this.newKey);
         byte[] combinedKey = CustomModules.getUtility().xor(this.newKey, this.currentKey);
         byte[] versionedKey = CustomModules.getUtility().appendByte(combinedKey, this.newKeyVersion);
         // Byte order is XORed key, version byte, then the checksum in 4 bytes.
         byte[] keyData = CustomModules.getUtility().concat(versionedKey, CustomModules.getUtility().intToBytes(newKeyChecksum, 4));
         result = keyData;
      }

      return result;
   }

   @Override
   public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat format) {
      MIFAREPrimeAPDU apdu = new MIFAREPrimeAPDU((byte) -112, (byte) -60, (byte) 0, (byte) 0)
              .setCommandHeader(new byte[]{(byte) keyNumber});
      // The cast is needed because setCommandData's declared return type is not MIFAREPrimeAPDU.
      apdu = (MIFAREPrimeAPDU) apdu.setCommandData(getKeydata());
      return apdu;
   }

   @Override
   public MFPCard.CommunicationMode getCommandCommunicationMode(boolean isLast) {
      MFPCard.CommunicationMode result = MFPCard.CommunicationMode.Encrypted;
      return result;
   }

   @Override
   public MFPCard.CommunicationMode getResponseCommunicationMode(boolean isLast) {
      MFPCard.CommunicationMode result = MFPCard.CommunicationMode.Plain;
      return result;
   }

   @Override
   public boolean isAuthenticationRequired() {
      boolean result = true;
      return result;
   }

   @Override
   public void handleResponse(ResponseAPDU response) {
      // The status word is checked before execution ends and before the key change is reported to
      // the secure-messaging manager.
      Error.checkForISO7816Error(response.getResponseCode());
      this.setExecutionOver(true);
      MFPSecureMessagingManager.getIns().onChangeKeySuccessful(keyNumber);
   }

   MFPChangeKeyCommand(int keyNumber, byte[] currentKey, byte[] newKey, byte newKeyVersion) {
      this.keyNumber = keyNumber;
      this.currentKey = currentKey;
      this.newKey = newKey;
      this.newKeyVersion = newKeyVersion;
   }

   @Override
   public Object returnResponse() {
      // The command returns no data.
      Object result = null;
      return result;
   }
}
