/*
 * Builds the byte encodings of creation settings for several file kinds: standard and backup data
 * files, value files, linear and cyclic record files, and transaction MAC files. Each static
 * toByteArray starts from the base EV3FileSettings encoding, appends the fields of its kind, then
 * ORs option flags into the first byte of the result. Most encoders use the shared static
 * mUtility, which every EV3CFileSettings constructor sets from CustomModules, so an encoder can
 * run once its settings object has been built. Transaction MAC settings append key option, key and
 * key version. Their key-taking constructor rejects a null key with a UsageException whose text
 * comes from a private string decoder.
 */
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
  /**
   * Shared by every settings class here and by all their static encoders. It stays null until the
   * first EV3CFileSettings constructor runs, and each later construction assigns it again.
   */
  private static IUtility mUtility;

  /**
   * Data file settings of type DataBackup. Beyond the inherited data-file encoding, only the
   * MIFARE Classic support flag is added.
   */
  public static class BackupEV3CDataFileSettings extends DESFireEV3CFile.EV3CDataFileSettings
  {
    public BackupEV3CDataFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess, int fileSize)
    {
      // The short constructor passes zero additional access conditions and null rights, so the
      // 0x80 flag is never set for settings built this way.
      super(DESFireEV3File.EV3FileType.DataBackup, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess, fileSize, (byte)0, null);
    }

    public static byte[] toByteArray(BackupEV3CDataFileSettings settings)
    {
      // Reuses the data-file encoding, so the 0x80 flag for additional access rights is already
      // applied when the 0x20 flag is ORed in. The SDM flag 0x40 is not applied here even if
      // isSDMEnabled is true; only the standard data file encoder sets it.
      byte[] data = DESFireEV3CFile.EV3CDataFileSettings.toByteArray(settings);
      // OR only adds a bit. For example, a first byte of 0x83 becomes 0xA3, and a byte that
      // already has 0x20 set stays the same.
      if (settings.mifareClassicFileLevelSupport)
        data[0] = ((byte)(0x20 | data[0]));
      return data;
    }

    public BackupEV3CDataFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess, int fileSize, byte numberOfAdditionalAccessConditions, byte[] numberOfAdditionalAccessRights)
    {
      super(DESFireEV3File.EV3FileType.DataBackup, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess, fileSize, numberOfAdditionalAccessConditions, numberOfAdditionalAccessRights);
    }
  }

  /**
   * Shared base for standard and backup data files: holds the file size, the additional access
   * values and a set of mutable SDM, UID-mirroring and offset fields. Only fileSize and the
   * presence of additional access rights reach toByteArray here; the SDM fields are stored and
   * returned by getters without being encoded by any encoder shown.
   */
  public static class EV3CDataFileSettings extends DESFireEV3CFile.EV3CFileSettings
  {

    byte[] sdmAccessRights;


    byte[] sdmReadCounterOffset;
    byte[] sdmReadCounterLimit;

    /**
     * Package-private, so data files are created through the standard or backup subclasses, which
     * fix the file type.
     */
    EV3CDataFileSettings(DESFireEV3File.EV3FileType type, IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess, int fileSize, byte numberOfAdditionalAccessConditions, byte[] numberOfAdditionalAccessRights)
    {
      super(type, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess);
      this.fileSize = fileSize;
      this.numberOfAdditionalAccessConditions = numberOfAdditionalAccessConditions;
      this.numberOfAdditionalAccessRights = numberOfAdditionalAccessRights;
    }

    /**
     * The result is the base settings bytes followed by fileSize in 3 bytes, so sizes above
     * 0xFFFFFF cannot be represented. Only whether numberOfAdditionalAccessRights is null affects
     * the output: its contents and numberOfAdditionalAccessConditions are not appended.
     */
    public static byte[] toByteArray(EV3CDataFileSettings settings)
    {
      byte[] data = mUtility.concat(DESFireEV3File.EV3FileSettings.toByteArray(settings), mUtility.intToBytes(settings.fileSize, 3));
      // Flag 0x80 in the first byte marks additional access rights. For example, a first byte of
      // 0x03 becomes 0x83.
      if (settings.numberOfAdditionalAccessRights != null)
        data[0] = ((byte)(0x80 | data[0]));
      return data;
    }

    /**
     * Final and set once by the constructor. It is the only data-file field that toByteArray
     * writes besides the flag bits.
     */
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
    /**
     * Mutable flags that start false. Of these, only isSDMEnabled (in the standard subclass) and
     * mifareClassicFileLevelSupport change the encoded bytes.
     */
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

    /**
     * Read by the standard and backup encoders to decide on the 0x20 flag. It can be changed after
     * construction, so set it before encoding.
     */
    public void setMifareClassicFileLevelSupport(boolean mifareClassicFileLevelSupport) {
      this.mifareClassicFileLevelSupport = mifareClassicFileLevelSupport;
    }

    public void setPiccDataOffset(byte[] piccDataOffset) {
      this.piccDataOffset = piccDataOffset;
    }

    /**
     * Only StdEV3CDataFileSettings.toByteArray reads this; it sets flag 0x40.
     */
    public void setSDMEnabled(boolean isSDMEnabled) {
      this.isSDMEnabled = isSDMEnabled;
    }

    public void setSDMEncryptFileDataEnabled(boolean isSDMEncryptFileDataEnabled) {
      this.isSDMEncryptFileDataEnabled = isSDMEncryptFileDataEnabled;
    }

    public void setSDMReadCounterEnabled(boolean isSDMReadCounterEnabled) {
      this.isSDMReadCounterEnabled = isSDMReadCounterEnabled;
    }

    public void setSDMReadCounterLimitEnabled(boolean isSDMReadCounterLimitEnabled) {
      this.isSDMReadCounterLimitEnabled = isSDMReadCounterLimitEnabled;
    }

    public void setSdmAccessRights(byte[] sdmAccessRights) {
      this.sdmAccessRights = sdmAccessRights;
    }

    public void setSdmEncryptionLength(byte[] sdmEncryptionLength) {
      this.sdmEncryptionLength = sdmEncryptionLength;
    }

    public void setSdmEncryptionOffset(byte[] sdmEncryptionOffset) {
      this.sdmEncryptionOffset = sdmEncryptionOffset;
    }

    public void setSdmMacInputOffset(byte[] sdmMacInputOffset) {
      this.sdmMacInputOffset = sdmMacInputOffset;
    }

    public void setSdmMacOffset(byte[] sdmMacOffset) {
      this.sdmMacOffset = sdmMacOffset;
    }

    public void setSdmReadCounterLimit(byte[] sdmReadCounterLimit) {
      this.sdmReadCounterLimit = sdmReadCounterLimit;
    }

    public void setSdmReadCounterOffset(byte[] sdmReadCounterOffset) {
      this.sdmReadCounterOffset = sdmReadCounterOffset;
    }

    public void setUIDMirroringEnabled(boolean isUIDMirroringEnabled) {
      this.isUIDMirroringEnabled = isUIDMirroringEnabled;
    }

    public void setUidOffset(byte[] uidOffset) {
      this.uidOffset = uidOffset;
    }

    boolean isSDMEncryptFileDataEnabled;
    boolean isSDMReadCounterLimitEnabled;
    boolean isUIDMirroringEnabled;
    boolean mifareClassicFileLevelSupport;
    /**
     * These two are final and fixed by the constructor. A null rights array is what keeps the 0x80
     * flag clear.
     */
    final byte numberOfAdditionalAccessConditions;
    final byte[] numberOfAdditionalAccessRights;
    byte[] piccDataOffset;
    byte[] sdmEncryptionLength;
    byte[] sdmEncryptionOffset;
    byte[] sdmMacInputOffset;
    byte[] sdmMacOffset;
    byte[] uidOffset;
  }

  /**
   * Common base for every settings class in this file. Its only work beyond the superclass
   * constructor is refreshing the shared mUtility.
   */
  public static abstract class EV3CFileSettings extends DESFireEV3File.EV3FileSettings
  {
    EV3CFileSettings(DESFireEV3File.EV3FileType type, IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess)
    {
      super(type, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess);
      // Must run before any static toByteArray that uses mUtility. Constructing any settings
      // object satisfies this for all classes here.
      DESFireEV3CFile.mUtility = CustomModules.getUtility();
    }
  }

  /**
   * Value file settings: limits, initial value and two option bits, plus the optional additional
   * access and MIFARE Classic flags.
   */
  public static class ValueFileSettings extends DESFireEV3CFile.EV3CFileSettings
  {
    final boolean getFreeValueEnabled;
    final int initialValue;
    final boolean limitedCreditValueEnabled;
    final int lowerLimit;
    final byte numberOfAdditionalAccessConditions;
    final byte[] numberOfAdditionalAccessRights;
    /**
     * The only non-final field here. It defaults to false and is changed only through
     * setMifareClassicFileLevelSupport.
     */
    boolean mifareClassicFileLevelSupport;
    final int upperLimit;

    public ValueFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess, int lowerLimit, int upperLimit, int initialValue, boolean limitedCreditValueEnabled, boolean getFreeValueEnabled)
    {
      super(DESFireEV3File.EV3FileType.Value, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess);
      this.lowerLimit = lowerLimit;
      this.upperLimit = upperLimit;
      this.limitedCreditValueEnabled = limitedCreditValueEnabled;
      this.initialValue = initialValue;
      this.getFreeValueEnabled = getFreeValueEnabled;
      // With zero conditions and null rights, toByteArray leaves the 0x80 flag clear for objects
      // built by this constructor.
      this.numberOfAdditionalAccessConditions = 0;
      this.numberOfAdditionalAccessRights = null;
    }

    /**
     * Appends lowerLimit, upperLimit and initialValue as 4 bytes each, then one options byte, so
     * the encoding is the base bytes plus 13.
     */
    public static byte[] toByteArray(ValueFileSettings settings)
    {
      // Bit 0x01 is limited credit and bit 0x02 is free value; with both enabled the options byte
      // is 0x03.
      int options = 0;
      if (settings.limitedCreditValueEnabled)
        options = (byte)(options | 0x1);
      if (settings.getFreeValueEnabled)
        options = (byte)(options | 0x2);
      byte[] data = mUtility.concat(DESFireEV3File.EV3FileSettings.toByteArray(settings), mUtility.intToBytes(settings.lowerLimit, 4), mUtility.intToBytes(settings.upperLimit, 4), mUtility.intToBytes(settings.initialValue, 4), new byte[]{(byte)options});
      // Same rule as data files: a non-null rights array sets 0x80. Its contents and the
      // conditions count are not appended.
      if (settings.numberOfAdditionalAccessRights != null)
        data[0] = ((byte)(0x80 | data[0]));
      // Applied after 0x80, so with both set a first byte of 0x01 ends as 0xA1.
      if (settings.mifareClassicFileLevelSupport)
        data[0] = ((byte)(0x20 | data[0]));
      return data;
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

    public void setMifareClassicFileLevelSupport(boolean mifareClassicFileLevelSupport)
    {
      this.mifareClassicFileLevelSupport = mifareClassicFileLevelSupport;
    }

    /**
     * Full constructor. Passing a non-null rights array is what makes toByteArray set the 0x80
     * flag.
     */
    public ValueFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess, int lowerLimit, int upperLimit, int initialValue, boolean limitedCreditValueEnabled, boolean getFreeValueEnabled, byte numberOfAdditionalAccessConditions, byte[] numberOfAdditionalAccessRights)
    {
      super(DESFireEV3File.EV3FileType.Value, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess);
      this.lowerLimit = lowerLimit;
      this.upperLimit = upperLimit;
      this.limitedCreditValueEnabled = limitedCreditValueEnabled;
      this.initialValue = initialValue;
      this.getFreeValueEnabled = getFreeValueEnabled;
      this.numberOfAdditionalAccessConditions = numberOfAdditionalAccessConditions;
      this.numberOfAdditionalAccessRights = numberOfAdditionalAccessRights;
    }
  }

  /**
   * Record file settings fixed to type RecordCyclic; all encoding is inherited from
   * RecordFileSettings.
   */
  public static class CyclicRecordFileSettings extends DESFireEV3CFile.RecordFileSettings
  {
    public CyclicRecordFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess, int recordSize, int maxNumberOfRecords, int currentNumberOfRecords)
    {
      super(DESFireEV3File.EV3FileType.RecordCyclic, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess, recordSize, maxNumberOfRecords, currentNumberOfRecords, (byte)0, null);
    }

    /**
     * Forwards unchanged to RecordFileSettings.toByteArray, so cyclic files add no flag of their
     * own.
     */
    public static byte[] toByteArray(DESFireEV3CFile.RecordFileSettings settings)
    {
      return DESFireEV3CFile.RecordFileSettings.toByteArray(settings);
    }

    public CyclicRecordFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess, int recordSize, int maxNumberOfRecords, int currentNumberOfRecords, byte numberOfAdditionalAccessConditions, byte[] numberOfAdditionalAccessRights)
    {
      super(DESFireEV3File.EV3FileType.RecordCyclic, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess, recordSize, maxNumberOfRecords, currentNumberOfRecords, numberOfAdditionalAccessConditions, numberOfAdditionalAccessRights);
    }
  }

  /**
   * Transaction MAC file settings: key option, key bytes and key version follow the base encoding.
   * The TMC limit fields are only stored and returned; toByteArray does not write them.
   */
  public static class EV3CTransactionMacFileSettings extends DESFireEV3CFile.EV3CFileSettings
  {
    /**
     * The first constructor sets this to an empty array, so encoding then places the key version
     * right after the key option byte.
     */
    byte[] mKey;
    byte mTmKeyOption;
    byte mTmKeyVersion;
    private static char[] charTable = {};
    private static int tableKey = -1331297289;
    private static boolean charInputEnabled = true;
    private static boolean byteInputEnabled = true;

    public EV3CTransactionMacFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess, byte tmKeyOption, byte tmKeyVersion)
    {
      super(DESFireEV3File.EV3FileType.TransactionMac, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess);
      mTmKeyOption = tmKeyOption;
      mTmKeyVersion = tmKeyVersion;
      // An empty array, not null, so concat in toByteArray has a value to join for this
      // constructor.
      mKey = new byte[0];
    }

    // Decodes an obfuscated string literal into result[0].
    private static void decodeString(int offset, String chars, int[] codes, String bytes, Object[] result)
    {
      // Any throwable from the steps below reaches the outer catch and is rethrown unchecked by
      // sneakyThrow, so callers see the original exception type without a throws clause.
      try
      {
        // Bytes are taken as ISO-8859-1, so each char of the string becomes one byte of the same
        // low value.
        byte[] byteInput = bytes != null ? bytes.getBytes("ISO-8859-1") : null;
        char[] charInput = chars != null ? chars.toCharArray() : null;
        ByteCursor cursor = new ByteCursor();
        char[] table = charTable;
        Throwable failure;
        decoding:
        {
          // Each table char is mapped through a method found by reflection. The lookup is cached
          // in ReflectionLoader.cache under an integer key, so the class and method are resolved
          // only once.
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
                  // A failed lookup or call stores the throwable and leaves the labeled block,
                  // skipping all decoding paths and going to the rethrow below.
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
          // The key is produced from tableKey by another cached reflective call and is subtracted
          // from each table entry during decoding.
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
          // The byte path returns when it finishes, so the char and code paths below run only when
          // byteInputEnabled is false.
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
              // Output is built in reverse: position 0 takes the last input byte. Each byte plus
              // offset indexes the table, and key is subtracted from the entry.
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
          // The loop itself never changes cursor.decode, so it ends only if the reflective call on
          // the cursor moves that value forward.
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
              // Unlike the byte path, offset is subtracted from the input char before it indexes
              // the table.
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
          // Last path: the int codes are read in reverse with offset subtracted, and this loop
          // advances its own position with next.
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
        // A throwable whose cause is set (such as one wrapped by reflective invoke) is replaced by
        // that cause before rethrowing.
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

    /**
     * The TMC limit and its flag are plain mutable state and can be set at any time after
     * construction.
     */
    public byte[] getTmcLimit() {
      return this.tmcLimit;
    }

    public boolean isTMCLimitEnabled() {
      return this.isTMCLimitEnabled;
    }

    public void setTMCLimitEnabled(boolean isTMCLimitEnabled) {
      this.isTMCLimitEnabled = isTMCLimitEnabled;
    }

    public void setTmcLimit(byte[] tmcLimit) {
      this.tmcLimit = tmcLimit;
    }

    private boolean isTMCLimitEnabled;
    private byte[] tmcLimit;

    /**
     * The fields are assigned before the null check, but a null key throws, so no object with a
     * null key is returned.
     */
    public EV3CTransactionMacFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess, byte tmKeyOption, byte[] key, byte tmKeyVersion)
    {
      super(DESFireEV3File.EV3FileType.TransactionMac, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess);
      mTmKeyOption = tmKeyOption;
      mTmKeyVersion = tmKeyVersion;
      mKey = key;
      if (key == null)
      {
        int offset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 127;
        Object[] result = new Object[1];
        // decodeString writes the message into result[0]; it is interned before it is passed to
        // the exception.
        decodeString(offset, null, null, "", result);
        throw new UsageException(((String) result[0]).intern());
      }
    }

    /**
     * Accepts the base type but casts at once, so settings of any other EV3CFileSettings subclass
     * throw ClassCastException.
     */
    public static byte[] toByteArray(EV3CFileSettings settings)
    {
      EV3CTransactionMacFileSettings tmSettings = (EV3CTransactionMacFileSettings) settings;
      // Calls CustomModules.getUtility() directly rather than the shared mUtility. The order is
      // base bytes, then the key option byte.
      byte[] data = CustomModules.getUtility().concat(DESFireEV3File.EV3FileSettings.toByteArray(settings), new byte[]{tmSettings.mTmKeyOption});
      // The key bytes come next and the key version byte comes last. With the empty default key,
      // the output is base, option, version.
      return CustomModules.getUtility().concat(data, tmSettings.mKey, new byte[]{tmSettings.mTmKeyVersion});
    }

    /**
     * Because of erasure, the cast to T does nothing at run time, so checked throwables pass
     * through without being declared. The RuntimeException return type lets callers write throw
     * sneakyThrow(...), which satisfies the compiler's flow checks.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
      throw (T) thrown;
    }
  }

  /**
   * Record file settings fixed to type RecordLinear.
   */
  public static class LinearRecordFileSettings extends DESFireEV3CFile.RecordFileSettings
  {
    public LinearRecordFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess, int recordSize, int maxNumberOfRecords, int currentNumberOfRecords)
    {
      super(DESFireEV3File.EV3FileType.RecordLinear, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess, recordSize, maxNumberOfRecords, currentNumberOfRecords, (byte)0, null);
    }

    /**
     * Forwards to DESFireFile.RecordFileSettings.toByteArray and takes that class as its parameter
     * type, not this file's RecordFileSettings, so the encoding shown in RecordFileSettings here
     * is not what this method calls.
     */
    public static byte[] toByteArray(DESFireFile.RecordFileSettings settings)
    {
      return DESFireFile.RecordFileSettings.toByteArray(settings);
    }

    public LinearRecordFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess, int recordSize, int maxNumberOfRecords, int currentNumberOfRecords, byte numberOfAdditionalAccessConditions, byte[] numberOfAdditionalAccessRights)
    {
      super(DESFireEV3File.EV3FileType.RecordLinear, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess, recordSize, maxNumberOfRecords, currentNumberOfRecords, numberOfAdditionalAccessConditions, numberOfAdditionalAccessRights);
    }
  }

  /**
   * Shared base for linear and cyclic record files. Its package-private constructor leaves the
   * file type to the subclasses.
   */
  public static class RecordFileSettings extends DESFireEV3CFile.EV3CFileSettings
  {
    final int currentNumberOfRecords;
    final int maxNumberOfRecords;
    final byte numberOfAdditionalAccessConditions;
    final byte[] numberOfAdditionalAccessRights;
    final int recordSize;

    RecordFileSettings(DESFireEV3File.EV3FileType type, IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess, int recordSize, int maxNumberOfRecords, int currentNumberOfRecords, byte numberOfAdditionalAccessConditions, byte[] numberOfAdditionalAccessRights)
    {
      super(type, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess);
      this.recordSize = recordSize;
      this.maxNumberOfRecords = maxNumberOfRecords;
      this.currentNumberOfRecords = currentNumberOfRecords;
      this.numberOfAdditionalAccessConditions = numberOfAdditionalAccessConditions;
      this.numberOfAdditionalAccessRights = numberOfAdditionalAccessRights;
    }

    /**
     * Appends recordSize and maxNumberOfRecords as 3 bytes each. currentNumberOfRecords and the
     * additional conditions count are not written.
     */
    public static byte[] toByteArray(DESFireEV3CFile.RecordFileSettings settings)
    {
      byte[] data = mUtility.concat(DESFireEV3File.EV3FileSettings.toByteArray(settings), mUtility.intToBytes(settings.recordSize, 3), mUtility.intToBytes(settings.maxNumberOfRecords, 3));
      // As in the other encoders, only whether the rights array is null matters, and a non-null
      // array sets 0x80 in the first byte.
      if (settings.numberOfAdditionalAccessRights != null)
        data[0] = ((byte)(0x80 | data[0]));
      return data;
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

  /**
   * Data file settings of type DataStandard. It is the only encoder here that turns isSDMEnabled
   * into a flag.
   */
  public static class StdEV3CDataFileSettings extends DESFireEV3CFile.EV3CDataFileSettings
  {
    public StdEV3CDataFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess, int fileSize)
    {
      super(DESFireEV3File.EV3FileType.DataStandard, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess, fileSize, (byte)0, null);
    }

    /**
     * Starts from the data-file encoding, which already carries 0x80 and the size, then may add
     * 0x20 and 0x40.
     */
    public static byte[] toByteArray(StdEV3CDataFileSettings settings)
    {
      byte[] data = DESFireEV3CFile.EV3CDataFileSettings.toByteArray(settings);
      if (settings.mifareClassicFileLevelSupport)
        data[0] = ((byte)(0x20 | data[0]));
      // 0x40 marks SDM. With rights, MIFARE Classic support and SDM all set, a first byte of 0x00
      // ends as 0xE0.
      if (settings.isSDMEnabled)
        data[0] = ((byte)(0x40 | data[0]));
      return data;
    }

    public StdEV3CDataFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess, int fileSize, byte numberOfAdditionalAccessConditions, byte[] numberOfAdditionalAccessRights)
    {
      super(DESFireEV3File.EV3FileType.DataStandard, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess, fileSize, numberOfAdditionalAccessConditions, numberOfAdditionalAccessRights);
    }
  }
}
