package com.ralvelor.nfclib.desfire;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.strings.codec.ByteCursor;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.IUtility;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

public class DESFireEV3CFile extends DESFireEV3File
{
  private static IUtility mUtility;

  public static class BackupEV3CDataFileSettings extends DESFireEV3CFile.EV3CDataFileSettings
  {
    public BackupEV3CDataFileSettings(IDESFireEV1.CommunicationType paramCommunicationType, byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, int paramInt)
    {
      super(DESFireEV3File.EV3FileType.DataBackup, paramCommunicationType, paramByte1, paramByte2, paramByte3, paramByte4, paramInt, (byte)0, null);
    }

    public static byte[] toByteArray(BackupEV3CDataFileSettings paramBackupEV3CDataFileSettings)
    {
      byte[] arrayOfByte = DESFireEV3CFile.EV3CDataFileSettings.toByteArray(paramBackupEV3CDataFileSettings);
      if (paramBackupEV3CDataFileSettings.mifareClassicFileLevelSupport)
        arrayOfByte[0] = ((byte)(0x20 | arrayOfByte[0]));
      return arrayOfByte;
    }

    public BackupEV3CDataFileSettings(IDESFireEV1.CommunicationType paramCommunicationType, byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, int paramInt, byte paramByte5, byte[] paramArrayOfByte)
    {
      super(DESFireEV3File.EV3FileType.DataBackup, paramCommunicationType, paramByte1, paramByte2, paramByte3, paramByte4, paramInt, paramByte5, paramArrayOfByte);
    }
  }

  public static class EV3CDataFileSettings extends DESFireEV3CFile.EV3CFileSettings
  {

    byte[] sdmAccessRights;


    byte[] sdmReadCounterOffset;
    byte[] sdmReadCounterLimit;

    EV3CDataFileSettings(DESFireEV3File.EV3FileType paramEV3FileType, IDESFireEV1.CommunicationType paramCommunicationType, byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, int paramInt, byte paramByte5, byte[] paramArrayOfByte)
    {
      super(paramEV3FileType, paramCommunicationType, paramByte1, paramByte2, paramByte3, paramByte4);
      this.fileSize = paramInt;
      this.numberOfAdditionalAccessConditions = paramByte5;
      this.numberOfAdditionalAccessRights = paramArrayOfByte;
    }

    public static byte[] toByteArray(EV3CDataFileSettings paramEV3CDataFileSettings)
    {
      IUtility localIUtility = mUtility;

      byte[] arrayOfByte = localIUtility.concat(DESFireEV3File.EV3FileSettings.toByteArray(paramEV3CDataFileSettings), mUtility.intToBytes(paramEV3CDataFileSettings.fileSize, 3));
      if (paramEV3CDataFileSettings.numberOfAdditionalAccessRights != null)
        arrayOfByte[0] = ((byte)(0x80 | arrayOfByte[0]));
      return arrayOfByte;
    }

    final int fileSize;

    public int getFileSize()
    {
      return this.fileSize;
    }

    public byte getNumberOfAdditionalAccessConditions() {
      return this.numberOfAdditionalAccessConditions;
    }

    public byte[] getNumberOfAdditionalAccessRights() {
      return this.numberOfAdditionalAccessRights;
    }

    public byte[] getPiccDataOffset() {
      return this.piccDataOffset;
    }
    boolean isSDMEnabled;
    boolean isSDMReadCounterEnabled;
    public byte[] getSdmAccessRights() {
      return this.sdmAccessRights;
    }

    public byte[] getSdmEncryptionLength() {
      return this.sdmEncryptionLength;
    }

    public byte[] getSdmEncryptionOffset() {
      return this.sdmEncryptionOffset;
    }

    public byte[] getSdmMacInputOffset() {
      return this.sdmMacInputOffset;
    }

    public byte[] getSdmMacOffset() {
      return this.sdmMacOffset;
    }

    public byte[] getSdmReadCounterLimit() {
      return this.sdmReadCounterLimit;
    }

    public byte[] getSdmReadCounterOffset() {
      return this.sdmReadCounterOffset;
    }

    public byte[] getUidOffset() {
      return this.uidOffset;
    }

    public boolean isMifareClassicFileLevelSupportEnabled() {
      return this.mifareClassicFileLevelSupport;
    }

    public boolean isSDMEnabled() {
      return this.isSDMEnabled;
    }

    public boolean isSDMEncryptFileDataEnabled() {
      return this.isSDMEncryptFileDataEnabled;
    }

    public boolean isSDMReadCounterEnabled() {
      return this.isSDMReadCounterEnabled;
    }

    public boolean isSDMReadCounterLimitEnabled() {
      return this.isSDMReadCounterLimitEnabled;
    }

    public boolean isUIDMirroringEnabled() {
      return this.isUIDMirroringEnabled;
    }

    public void setMifareClassicFileLevelSupport(boolean paramBoolean) {
      this.mifareClassicFileLevelSupport = paramBoolean;
    }

    public void setPiccDataOffset(byte[] paramArrayOfByte) {
      this.piccDataOffset = paramArrayOfByte;
    }

    public void setSDMEnabled(boolean paramBoolean) {
      this.isSDMEnabled = paramBoolean;
    }

    public void setSDMEncryptFileDataEnabled(boolean paramBoolean) {
      this.isSDMEncryptFileDataEnabled = paramBoolean;
    }

    public void setSDMReadCounterEnabled(boolean paramBoolean) {
      this.isSDMReadCounterEnabled = paramBoolean;
    }

    public void setSDMReadCounterLimitEnabled(boolean paramBoolean) {
      this.isSDMReadCounterLimitEnabled = paramBoolean;
    }

    public void setSdmAccessRights(byte[] paramArrayOfByte) {
      this.sdmAccessRights = paramArrayOfByte;
    }

    public void setSdmEncryptionLength(byte[] paramArrayOfByte) {
      this.sdmEncryptionLength = paramArrayOfByte;
    }

    public void setSdmEncryptionOffset(byte[] paramArrayOfByte) {
      this.sdmEncryptionOffset = paramArrayOfByte;
    }

    public void setSdmMacInputOffset(byte[] paramArrayOfByte) {
      this.sdmMacInputOffset = paramArrayOfByte;
    }

    public void setSdmMacOffset(byte[] paramArrayOfByte) {
      this.sdmMacOffset = paramArrayOfByte;
    }

    public void setSdmReadCounterLimit(byte[] paramArrayOfByte) {
      this.sdmReadCounterLimit = paramArrayOfByte;
    }

    public void setSdmReadCounterOffset(byte[] paramArrayOfByte) {
      this.sdmReadCounterOffset = paramArrayOfByte;
    }

    public void setUIDMirroringEnabled(boolean paramBoolean) {
      this.isUIDMirroringEnabled = paramBoolean;
    }

    public void setUidOffset(byte[] paramArrayOfByte) {
      this.uidOffset = paramArrayOfByte;
    }

    boolean isSDMEncryptFileDataEnabled;
    boolean isSDMReadCounterLimitEnabled;
    boolean isUIDMirroringEnabled;
    boolean mifareClassicFileLevelSupport;
    final byte numberOfAdditionalAccessConditions;
    final byte[] numberOfAdditionalAccessRights;
    byte[] piccDataOffset;
    byte[] sdmEncryptionLength;
    byte[] sdmEncryptionOffset;
    byte[] sdmMacInputOffset;
    byte[] sdmMacOffset;
    byte[] uidOffset;
  }

  public static abstract class EV3CFileSettings extends DESFireEV3File.EV3FileSettings
  {
    EV3CFileSettings(DESFireEV3File.EV3FileType paramEV3FileType, IDESFireEV1.CommunicationType paramCommunicationType, byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4)
    {
      super(paramEV3FileType, paramCommunicationType, paramByte1, paramByte2, paramByte3, paramByte4);
      DESFireEV3CFile.mUtility = CustomModules.getUtility();
    }
  }

  public static class ValueFileSettings extends DESFireEV3CFile.EV3CFileSettings
  {
    final boolean getFreeValueEnabled;
    final int initialValue;
    final boolean limitedCreditValueEnabled;
    final int lowerLimit;
    final byte numberOfAdditionalAccessConditions;
    final byte[] numberOfAdditionalAccessRights;
    boolean mifareClassicFileLevelSupport;
    final int upperLimit;

    public ValueFileSettings(IDESFireEV1.CommunicationType paramCommunicationType, byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean1, boolean paramBoolean2)
    {
      super(DESFireEV3File.EV3FileType.Value, paramCommunicationType, paramByte1, paramByte2, paramByte3, paramByte4);
      this.lowerLimit = paramInt1;
      this.upperLimit = paramInt2;
      this.limitedCreditValueEnabled = paramBoolean1;
      this.initialValue = paramInt3;
      this.getFreeValueEnabled = paramBoolean2;
      this.numberOfAdditionalAccessConditions = 0;
      this.numberOfAdditionalAccessRights = null;
    }

    public static byte[] toByteArray(ValueFileSettings paramValueFileSettings)
    {
      int i = 0;
      if (paramValueFileSettings.limitedCreditValueEnabled)
        i = (byte)(i | 0x1);
      if (paramValueFileSettings.getFreeValueEnabled)
        i = (byte)(i | 0x2);
      IUtility localIUtility = mUtility;

      byte[] arrayOfByte = localIUtility.concat(DESFireEV3File.EV3FileSettings.toByteArray(paramValueFileSettings), mUtility.intToBytes(paramValueFileSettings.lowerLimit, 4), mUtility.intToBytes(paramValueFileSettings.upperLimit, 4), mUtility.intToBytes(paramValueFileSettings.initialValue, 4), new byte[]{(byte)i});
      if (paramValueFileSettings.numberOfAdditionalAccessRights != null)
        arrayOfByte[0] = ((byte)(0x80 | arrayOfByte[0]));
      if (paramValueFileSettings.mifareClassicFileLevelSupport)
        arrayOfByte[0] = ((byte)(0x20 | arrayOfByte[0]));
      return arrayOfByte;
    }

    public int getInitialValue()
    {
      return this.initialValue;
    }

    public int getLowerLimit()
    {
      return this.lowerLimit;
    }

    public byte getNumberOfAdditionalAccessConditions()
    {
      return this.numberOfAdditionalAccessConditions;
    }

    public byte[] getNumberOfAdditionalAccessRights()
    {
      return this.numberOfAdditionalAccessRights;
    }

    public int getUpperLimit()
    {
      return this.upperLimit;
    }

    public boolean isGetFreeValueEnabled()
    {
      return this.getFreeValueEnabled;
    }

    public boolean isLimitedCreditValueEnabled()
    {
      return this.limitedCreditValueEnabled;
    }

    public boolean isMifareClassicFileLevelSupportEnabled()
    {
      return this.mifareClassicFileLevelSupport;
    }

    public void setMifareClassicFileLevelSupport(boolean paramBoolean)
    {
      this.mifareClassicFileLevelSupport = paramBoolean;
    }

    public ValueFileSettings(IDESFireEV1.CommunicationType paramCommunicationType, byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean1, boolean paramBoolean2, byte paramByte5, byte[] paramArrayOfByte)
    {
      super(DESFireEV3File.EV3FileType.Value, paramCommunicationType, paramByte1, paramByte2, paramByte3, paramByte4);
      this.lowerLimit = paramInt1;
      this.upperLimit = paramInt2;
      this.limitedCreditValueEnabled = paramBoolean1;
      this.initialValue = paramInt3;
      this.getFreeValueEnabled = paramBoolean2;
      this.numberOfAdditionalAccessConditions = paramByte5;
      this.numberOfAdditionalAccessRights = paramArrayOfByte;
    }
  }

  public static class CyclicRecordFileSettings extends DESFireEV3CFile.RecordFileSettings
  {
    public CyclicRecordFileSettings(IDESFireEV1.CommunicationType paramCommunicationType, byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, int paramInt1, int paramInt2, int paramInt3)
    {
      super(DESFireEV3File.EV3FileType.RecordCyclic, paramCommunicationType, paramByte1, paramByte2, paramByte3, paramByte4, paramInt1, paramInt2, paramInt3, (byte)0, null);
    }

    public static byte[] toByteArray(DESFireEV3CFile.RecordFileSettings paramRecordFileSettings)
    {
      return DESFireEV3CFile.RecordFileSettings.toByteArray(paramRecordFileSettings);
    }

    public CyclicRecordFileSettings(IDESFireEV1.CommunicationType paramCommunicationType, byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, int paramInt1, int paramInt2, int paramInt3, byte paramByte5, byte[] paramArrayOfByte)
    {
      super(DESFireEV3File.EV3FileType.RecordCyclic, paramCommunicationType, paramByte1, paramByte2, paramByte3, paramByte4, paramInt1, paramInt2, paramInt3, paramByte5, paramArrayOfByte);
    }
  }

  public static class EV3CTransactionMacFileSettings extends DESFireEV3CFile.EV3CFileSettings
  {
    static byte[] mKey;
    static byte mTmKeyOption;
    static byte mTmKeyVersion;
    private static char[] charTable = {};
    private static int tableKey = -1331297289;
    private static boolean charInputEnabled = true;
    private static boolean byteInputEnabled = true;

    public EV3CTransactionMacFileSettings(IDESFireEV1.CommunicationType paramCommunicationType, byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, byte paramByte5, byte paramByte6)
    {
      super(DESFireEV3File.EV3FileType.TransactionMac, paramCommunicationType, paramByte1, paramByte2, paramByte3, paramByte4);
      mTmKeyOption = paramByte5;
      mTmKeyVersion = paramByte6;
      mKey = new byte[0];
    }

    // Decodes an obfuscated string literal into result[0].
    private static void decodeString(int offset, String chars, int[] codes, String bytes, Object[] result)
    {
      try
      {
        byte[] byteInput = bytes != null ? bytes.getBytes("ISO-8859-1") : null;
        char[] charInput = chars != null ? chars.toCharArray() : null;
        ByteCursor cursor = new ByteCursor();
        char[] table = charTable;
        Throwable failure;
        decoding:
        {
          if (table != null)
          {
            int tableLength = table.length;
            char[] decodedTable = new char[tableLength];
            for (int index = 0; index < tableLength; index++)
            {
              char c;
              try
              {
                Object[] args = {(int) table[index]};
                Map cache = ReflectionLoader.cache;
                Object method = cache.get(1970807732);
                if (method == null)
                {
                  method = ((Class) ReflectionLoader.loadClass((char) View.MeasureSpec.makeMeasureSpec(0, 0), 7 - TextUtils.lastIndexOf("", '0', 0), -1 - (byte) KeyEvent.getModifierMetaStateMask())).getMethod("", int.class);
                  cache.put(1970807732, method);
                }
                c = (Character) ((Method) method).invoke(null, args);
              }
              catch (Throwable e)
              {
                failure = e;
                break decoding;
              }
              decodedTable[index] = c;
            }
            table = decodedTable;
          }
          int key;
          try
          {
            Object[] args = {tableKey};
            Map cache = ReflectionLoader.cache;
            Object method = cache.get(1970867314);
            if (method == null)
            {
              method = ((Class) ReflectionLoader.loadClass((char) View.MeasureSpec.getSize(0), View.combineMeasuredStates(0, 0) + 8, ViewConfiguration.getDoubleTapTimeout() >> 16)).getMethod("", int.class);
              cache.put(1970867314, method);
            }
            key = (Integer) ((Method) method).invoke(null, args);
          }
          catch (Throwable e)
          {
            failure = e;
            break decoding;
          }
          if (byteInputEnabled)
          {
            char[] decoded = new char[cursor.getReader = byteInput.length];
            cursor.decode = 0;
            while (true)
            {
              int position = cursor.decode;
              int length = cursor.getReader;
              if (position >= length)
              {
                result[0] = new String(decoded);
                return;
              }
              decoded[position] = (char)(table[byteInput[length - 1 - position] + offset] - key);
              try
              {
                Object[] args = {cursor, cursor};
                Map cache = ReflectionLoader.cache;
                Object method = cache.get(1470828722);
                if (method == null)
                {
                  method = ((Class) ReflectionLoader.loadClass((char) (TextUtils.lastIndexOf("", '0') + 1), 8 - (ViewConfiguration.getKeyRepeatDelay() >> 16), ViewConfiguration.getDoubleTapTimeout() >> 16)).getMethod("", Object.class, Object.class);
                  cache.put(1470828722, method);
                }
                ((Method) method).invoke(null, args);
              }
              catch (Throwable e)
              {
                failure = e;
                break decoding;
              }
            }
          }
          if (charInputEnabled)
          {
            char[] decoded = new char[cursor.getReader = charInput.length];
            cursor.decode = 0;
            while (true)
            {
              int position = cursor.decode;
              int length = cursor.getReader;
              if (position >= length)
              {
                result[0] = new String(decoded);
                return;
              }
              decoded[position] = (char)(table[charInput[length - 1 - position] - offset] - key);
              try
              {
                Object[] args = {cursor, cursor};
                Map cache = ReflectionLoader.cache;
                Object method = cache.get(1470828722);
                if (method == null)
                {
                  method = ((Class) ReflectionLoader.loadClass((char) KeyEvent.getDeadChar(0, 0), 8 - (ViewConfiguration.getScrollBarSize() >> 8), KeyEvent.getDeadChar(0, 0))).getMethod("", Object.class, Object.class);
                  cache.put(1470828722, method);
                }
                ((Method) method).invoke(null, args);
              }
              catch (Throwable e)
              {
                failure = e;
                break decoding;
              }
            }
          }
          char[] decoded = new char[cursor.getReader = codes.length];
          int next = 0;
          while (true)
          {
            cursor.decode = next;
            int position = cursor.decode;
            int length = cursor.getReader;
            if (position >= length)
              break;
            decoded[position] = (char)(table[codes[length - 1 - position] - offset] - key);
            next = position + 1;
          }
          result[0] = new String(decoded);
          return;
        }
        Throwable cause = failure.getCause();
        if (cause != null)
          throw cause;
        throw failure;
      }
      catch (Throwable thrown)
      {
        throw sneakyThrow(thrown);
      }
    }

    public byte[] getTmcLimit() {
      return this.tmcLimit;
    }

    public boolean isTMCLimitEnabled() {
      return this.isTMCLimitEnabled;
    }

    public void setTMCLimitEnabled(boolean paramBoolean) {
      this.isTMCLimitEnabled = paramBoolean;
    }

    public void setTmcLimit(byte[] paramArrayOfByte) {
      this.tmcLimit = paramArrayOfByte;
    }

    private boolean isTMCLimitEnabled;
    private byte[] tmcLimit;

    public EV3CTransactionMacFileSettings(IDESFireEV1.CommunicationType paramCommunicationType, byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, byte paramByte5, byte[] paramArrayOfByte, byte paramByte6)
    {
      super(DESFireEV3File.EV3FileType.TransactionMac, paramCommunicationType, paramByte1, paramByte2, paramByte3, paramByte4);
      mTmKeyOption = paramByte5;
      mTmKeyVersion = paramByte6;
      mKey = paramArrayOfByte;
      if (paramArrayOfByte == null)
      {
        int offset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 127;
        Object[] result = new Object[1];
        decodeString(offset, null, null, "", result);
        throw new UsageException(((String) result[0]).intern());
      }
    }

    public static byte[] toByteArray(EV3CFileSettings paramEV3CFileSettings)
    {
      byte[] arrayOfByte = CustomModules.getUtility().concat(DESFireEV3File.EV3FileSettings.toByteArray(paramEV3CFileSettings), new byte[]{mTmKeyOption});
      IUtility localIUtility = CustomModules.getUtility();
      return localIUtility.concat(arrayOfByte, mKey, new byte[]{mTmKeyVersion});
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
      throw (T) thrown;
    }
  }

  public static class LinearRecordFileSettings extends DESFireEV3CFile.RecordFileSettings
  {
    public LinearRecordFileSettings(IDESFireEV1.CommunicationType paramCommunicationType, byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, int paramInt1, int paramInt2, int paramInt3)
    {
      super(DESFireEV3File.EV3FileType.RecordLinear, paramCommunicationType, paramByte1, paramByte2, paramByte3, paramByte4, paramInt1, paramInt2, paramInt3, (byte)0, null);
    }

    public static byte[] toByteArray(DESFireFile.RecordFileSettings paramRecordFileSettings)
    {
      return DESFireFile.RecordFileSettings.toByteArray(paramRecordFileSettings);
    }

    public LinearRecordFileSettings(IDESFireEV1.CommunicationType paramCommunicationType, byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, int paramInt1, int paramInt2, int paramInt3, byte paramByte5, byte[] paramArrayOfByte)
    {
      super(DESFireEV3File.EV3FileType.RecordLinear, paramCommunicationType, paramByte1, paramByte2, paramByte3, paramByte4, paramInt1, paramInt2, paramInt3, paramByte5, paramArrayOfByte);
    }
  }

  public static class RecordFileSettings extends DESFireEV3CFile.EV3CFileSettings
  {
    final int currentNumberOfRecords;
    final int maxNumberOfRecords;
    final byte numberOfAdditionalAccessConditions;
    final byte[] numberOfAdditionalAccessRights;
    final int recordSize;

    RecordFileSettings(DESFireEV3File.EV3FileType paramEV3FileType, IDESFireEV1.CommunicationType paramCommunicationType, byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, int paramInt1, int paramInt2, int paramInt3, byte paramByte5, byte[] paramArrayOfByte)
    {
      super(paramEV3FileType, paramCommunicationType, paramByte1, paramByte2, paramByte3, paramByte4);
      this.recordSize = paramInt1;
      this.maxNumberOfRecords = paramInt2;
      this.currentNumberOfRecords = paramInt3;
      this.numberOfAdditionalAccessConditions = paramByte5;
      this.numberOfAdditionalAccessRights = paramArrayOfByte;
    }

    public static byte[] toByteArray(DESFireEV3CFile.RecordFileSettings paramRecordFileSettings)
    {
      IUtility localIUtility = mUtility;

      byte[] arrayOfByte = localIUtility.concat(DESFireEV3File.EV3FileSettings.toByteArray(paramRecordFileSettings), mUtility.intToBytes(paramRecordFileSettings.recordSize, 3), mUtility.intToBytes(paramRecordFileSettings.maxNumberOfRecords, 3));
      if (paramRecordFileSettings.numberOfAdditionalAccessRights != null)
        arrayOfByte[0] = ((byte)(0x80 | arrayOfByte[0]));
      return arrayOfByte;
    }

    public int getCurrentNumberOfRecords()
    {
      return this.currentNumberOfRecords;
    }

    public int getMaxNumberOfRecords()
    {
      return this.maxNumberOfRecords;
    }

    public byte getNumberOfAdditionalAccessConditions()
    {
      return this.numberOfAdditionalAccessConditions;
    }

    public byte[] getNumberOfAdditionalAccessRights()
    {
      return this.numberOfAdditionalAccessRights;
    }

    public int getRecordSize()
    {
      return this.recordSize;
    }
  }

  public static class StdEV3CDataFileSettings extends DESFireEV3CFile.EV3CDataFileSettings
  {
    public StdEV3CDataFileSettings(IDESFireEV1.CommunicationType paramCommunicationType, byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, int paramInt)
    {
      super(DESFireEV3File.EV3FileType.DataStandard, paramCommunicationType, paramByte1, paramByte2, paramByte3, paramByte4, paramInt, (byte)0, null);
    }

    public static byte[] toByteArray(StdEV3CDataFileSettings paramStdEV3CDataFileSettings)
    {
      byte[] arrayOfByte = DESFireEV3CFile.EV3CDataFileSettings.toByteArray(paramStdEV3CDataFileSettings);
      if (paramStdEV3CDataFileSettings.mifareClassicFileLevelSupport)
        arrayOfByte[0] = ((byte)(0x20 | arrayOfByte[0]));
      if (paramStdEV3CDataFileSettings.isSDMEnabled)
        arrayOfByte[0] = ((byte)(0x40 | arrayOfByte[0]));
      return arrayOfByte;
    }

    public StdEV3CDataFileSettings(IDESFireEV1.CommunicationType paramCommunicationType, byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, int paramInt, byte paramByte5, byte[] paramArrayOfByte)
    {
      super(DESFireEV3File.EV3FileType.DataStandard, paramCommunicationType, paramByte1, paramByte2, paramByte3, paramByte4, paramInt, paramByte5, paramArrayOfByte);
    }
  }
}
