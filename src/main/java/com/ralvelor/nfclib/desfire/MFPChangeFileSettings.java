/*
 * Builds a change-file-settings command for one file: instruction 0x5F, the file number as header,
 * and a settings bitmap as data. The bitmap is extended for transaction MAC files and for NTAG 424
 * DNA and DNA TT settings. The current settings' change-access value decides whether
 * authentication, and so encrypted command and response modes, is needed. handleResponse checks
 * the status word, keeps the response data for returnResponse and ends execution.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CustomModules;

class MFPChangeFileSettings extends AbstractMIFAREPrimeCommand {
   private final int fileNumber;
   private final MFPDESFireFile.FileSettings fileSettings;
   private final MFPDESFireFile.FileSettings currentFileSettings;
   /**
    * Stays null until handleResponse runs.
    */
   private byte[] responseBytes;

   MFPChangeFileSettings(int fileNumber, MFPDESFireFile.FileSettings fileSettings, MFPDESFireFile.FileSettings currentFileSettings) {
      this.fileNumber = fileNumber;
      this.fileSettings = fileSettings;
      this.currentFileSettings = currentFileSettings;
   }

   /**
    * Delegates to toByteArray; the result is changed in place by generateAPDU.
    */
   private byte[] generateFileSettingsBitMapForChangeFileSettings(MFPDESFireFile.FileSettings fileSettings) {
      byte[] bitMap = MFPDESFireFile.FileSettings.toByteArray(fileSettings);
      return bitMap;
   }

   @Override
   public Object returnResponse() {
      return this.responseBytes;
   }

   @Override
   public void handleResponse(ResponseAPDU response) {
      com.ralvelor.nfclib.desfire.Error.checkForISO7816Error(response.getResponseCode());
      this.responseBytes = response.getResponseData();
      this.setExecutionOver(true);
   }

   @Override
   public boolean isAuthenticationRequired() {
      boolean required = true;
      // Reads the file's current settings, not the new ones; only change-access value 14 turns
      // authentication off.
      if(this.currentFileSettings.getChangeAccess() == 14) {
         required = false;
      }

      return required;
   }

   @Override
   public MFPCard.CommunicationMode getCommandCommunicationMode(boolean isLast) {
      MFPCard.CommunicationMode mode = MFPCard.CommunicationMode.Plain;
      // Tying the mode to isAuthenticationRequired keeps encryption and authentication in step.
      if(this.isAuthenticationRequired()) {
         mode = MFPCard.CommunicationMode.Encrypted;
      }

      return mode;
   }

   @Override
   public MFPCard.CommunicationMode getResponseCommunicationMode(boolean isLast) {
      MFPCard.CommunicationMode mode = MFPCard.CommunicationMode.Plain;
      if(this.isAuthenticationRequired()) {
         mode = MFPCard.CommunicationMode.Encrypted;
      }

      return mode;
   }

   @Override
   public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat format) {
      MIFAREPrimeAPDU apdu = new MIFAREPrimeAPDU((byte)-112, (byte)95, (byte)0, (byte)0);
      // The file number is cast to one byte, so values above 255 keep only the low eight bits.
      apdu.setCommandHeader(new byte[]{(byte)this.fileNumber});
      byte[] bitMap = this.generateFileSettingsBitMapForChangeFileSettings(this.fileSettings);
      // For transaction MAC files, bits 0x10 and 0x20 of the first byte flag the two options, and
      // the TMC limit is appended when its option is on.
      if(this.fileSettings.getFileType() == MFPDESFireFile.FileType.TRANSACTION_MAC_FILE) {
         MFPDESFireFile.TransactionMACFileSettings macSettings = (MFPDESFireFile.TransactionMACFileSettings)this.fileSettings;
         if(macSettings.isExcludeUnAuthenticatedOpEnabled()) {
            bitMap[0] = (byte)(bitMap[0] | 16);
         }

         if(macSettings.isTMCLimitConfigEnabled()) {
            bitMap[0] = (byte)(bitMap[0] | 32);
         }

         if(macSettings.isTMCLimitConfigEnabled()) {
            byte[] withLimit = CustomModules.getUtility().concat(bitMap, macSettings.getTMCLimit());
            bitMap = withLimit;
         }
      }

      // The two instanceof checks are independent and run after the MAC handling, so each helper
      // sees the bitmap built so far.
      if(this.fileSettings instanceof NTAG424DNAFileSettings) {
         bitMap = NTAG424DNAFileSettingsHelper.generateFileSettingBitMapForNTAG424DNA(bitMap, this.fileSettings);
      }

      if(this.fileSettings instanceof NTAG424DNATTFileSettings) {
         bitMap = NTAG424DNATTFileSettingsHelper.generateFileSettingBitMapForNTAG424DNATT(bitMap, this.fileSettings);
      }

      apdu.setCommandData(bitMap);
      return apdu;
   }
}
