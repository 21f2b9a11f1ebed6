/*
 * Converts NTAG 424 DNA TT file settings between a settings object and the bytes of a
 * file-settings block. The encoder appends SDM fields to a prefix the caller supplies, and the
 * parser rebuilds an NTAG424DNATTFileSettings from a response. Both use the same field order: the
 * SDM option byte, two SDM access-rights bytes, then 3-byte offsets. Each offset is present only
 * when an option bit or the SDMMetaRead/SDMFileRead nibble calls for it, so any change to one side
 * must be mirrored in the other. Shared static counters are updated along both paths, and
 * decryptString builds the message thrown for input that is too short.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.encoding.cipher.ReaderState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.interfaces.IUtility;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import unnamed.ReflectionLoader;

public class NTAG424DNATTFileSettingsHelper {

    /**
     * Appends the SDM part of a file-settings block to basicsOfNTAG424SettingsBitmap, whose byte 0
     * is the file option byte. When SDM is enabled, bit 0x40 is set in the caller's own array
     * before the new bytes are appended, so the caller's array is changed too. The result is a new
     * array in that case, or the same array untouched when SDM is off. fileSettings must really be
     * an NTAG424DNATTFileSettings, otherwise the casts throw ClassCastException.
     */
    public static byte[] generateFileSettingBitMapForNTAG424DNATT(byte[] basicsOfNTAG424SettingsBitmap,
            MFPDESFireFile.FileSettings fileSettings) {

        // Branch counter step; the odd case never completes
        int branchStep = branchCounter + 83;
        branchState = branchStep % 128;
        if (branchStep % 2 != 0) {
            ((NTAG424DNATTFileSettings) fileSettings).isSDMEnabled();
            throw null;
        }

        boolean isSDMEnabled = ((NTAG424DNATTFileSettings) fileSettings).isSDMEnabled();
        if (isSDMEnabled) {

            //b6: SDM enabled
            basicsOfNTAG424SettingsBitmap[0] = (byte) (basicsOfNTAG424SettingsBitmap[0] | 0x40);

            // The SDM option byte is built bit by bit; for example, UID mirroring plus read
            // counter and nothing else gives 0x80 | 0x40 | 0x01 = 0xC1.
            byte sdmSettingsBitmap = 0x00;
            NTAG424DNATTFileSettings ntag424DNATTFileSettings =
                    (NTAG424DNATTFileSettings) fileSettings;
            boolean isUIDMirroringEnabled = ntag424DNATTFileSettings.isUIDMirroringEnabled();

            //b7: UID mirroring enabled
            if (isUIDMirroringEnabled) {
                sdmSettingsBitmap = (byte) (sdmSettingsBitmap | (0x80));
            }

            boolean isSDMReadCounterEnabled = ntag424DNATTFileSettings.isSDMReadCounterEnabled();
            //b6: SDM Read Counter enabled
            if (isSDMReadCounterEnabled) {
                sdmSettingsBitmap = (byte) (sdmSettingsBitmap | (0x40));
            }

            boolean isSDMReadCounterLimitEnabled =
                    ntag424DNATTFileSettings.isSDMReadCounterLimitEnabled();
            //b5: SDM Read Counter Limit enabled
            if (isSDMReadCounterLimitEnabled) {
                sdmSettingsBitmap = (byte) (sdmSettingsBitmap | (0x20));
            }

            boolean isSDMEncryptFileDataEnabled =
                    ntag424DNATTFileSettings.isSDMEncryptFileDataEnabled();
            //b4: SDM Encrypt File Data enabled
            if (isSDMEncryptFileDataEnabled) {
                sdmSettingsBitmap = (byte) (sdmSettingsBitmap | (0x10));
            }

            boolean isTTStatusEnabled = ntag424DNATTFileSettings.isTTStatusEnabled();
            //b3: TT Status enabled
            if (isTTStatusEnabled) {
                int ttStep = branchState + 63;
                branchCounter = ttStep % 128;
                sdmSettingsBitmap = (byte) (ttStep % 2 == 0
                        ? sdmSettingsBitmap | 0x77
                        : sdmSettingsBitmap | (0x08));
            }

            //b0: always set
            sdmSettingsBitmap = (byte) (sdmSettingsBitmap | 0x01);

            // concat returns a new array each time, so the local is reassigned after every append
            // and the block grows in the fixed order the parser expects.
            basicsOfNTAG424SettingsBitmap =
                    CustomModules.getUtility().concat(basicsOfNTAG424SettingsBitmap, new byte[] {sdmSettingsBitmap});

            //SDM access rights
            basicsOfNTAG424SettingsBitmap =
                    CustomModules.getUtility().concat(
                            basicsOfNTAG424SettingsBitmap, ntag424DNATTFileSettings.getSdmAccessRights());

            //get SDMMetaReadPerm permission
            byte SDMMetaReadPerm =
                    (byte) ((ntag424DNATTFileSettings.getSdmAccessRights()[1] >> 4) & 0x0F);
            // The high nibble of the second access-rights byte is SDMMetaReadPerm; for rights
            // {0x00, 0xE1} it is 0x0E and SDMFileReadPerm is 0x01. The UID offset is written only
            // for UID mirroring with SDMMetaReadPerm 0x0E.
            if (isUIDMirroringEnabled) {
                branchCounter = (branchState + 33) % 128;
                if (SDMMetaReadPerm == 0x0E) {
                    basicsOfNTAG424SettingsBitmap =
                            CustomModules.getUtility().concat(
                                    basicsOfNTAG424SettingsBitmap, ntag424DNATTFileSettings.getUidOffset());
                    branchCounter = (branchState + 37) % 128;
                }
            }

            // The read-counter offset follows the UID offset and needs the same 0x0E meta-read
            // value.
            if (isSDMReadCounterEnabled && (SDMMetaReadPerm == 0x0E)) {
                basicsOfNTAG424SettingsBitmap =
                        CustomModules.getUtility().concat(
                                basicsOfNTAG424SettingsBitmap,
                                ntag424DNATTFileSettings.getSdmReadCounterOffset());
            }

            // The PICC data offset is written when SDMMetaReadPerm is a key number from 0 to 4.
            // Because the nibble is masked to 0..15, the lower bound always holds.
            if (SDMMetaReadPerm >= 0x00 && SDMMetaReadPerm <= 0x04) {
                basicsOfNTAG424SettingsBitmap =
                        CustomModules.getUtility().concat(
                                basicsOfNTAG424SettingsBitmap, ntag424DNATTFileSettings.getPiccDataOffset());
            }

            // The TT status offset depends only on the TT status flag, not on any permission
            // nibble.
            if (isTTStatusEnabled) {
                basicsOfNTAG424SettingsBitmap =
                        CustomModules.getUtility().concat(
                                basicsOfNTAG424SettingsBitmap, ntag424DNATTFileSettings.getTtStatusOffset());
            }

            //get SDMFileReadPerm permissions
            byte SDMFileReadPerm = (byte) (ntag424DNATTFileSettings.getSdmAccessRights()[1] & 0x0F);
            // value "0xF" = NA mean offsets are not present

            if (SDMFileReadPerm != 0x0F) {
                // When SDMFileReadPerm names a key (anything but 0x0F), the MAC input offset is
                // appended first. The encryption fields and the MAC offset follow in the blocks
                // below.
                int macStep = branchState + 95;
                branchCounter = macStep % 128;
                if (macStep % 2 == 0) {
                    IUtility utility = CustomModules.getUtility();
                    byte[][] parts = new byte[5][];
                    parts[0] = basicsOfNTAG424SettingsBitmap;
                    parts[1] = ntag424DNATTFileSettings.getSdmMacInputOffset();
                    basicsOfNTAG424SettingsBitmap = utility.concat(parts);
                } else {
                    basicsOfNTAG424SettingsBitmap =
                            CustomModules.getUtility().concat(
                                    basicsOfNTAG424SettingsBitmap, ntag424DNATTFileSettings.getSdmMacInputOffset());
                }
            }

            // For Encryption and MAC offsets, check for access right to read data from file
            if (SDMFileReadPerm != 0x0F) {
                // The encryption offset and then the encryption length are written only when file
                // reads are permitted and the encrypt-file-data bit is set.
                if (isSDMEncryptFileDataEnabled) {
                    basicsOfNTAG424SettingsBitmap =
                            CustomModules.getUtility().concat(
                                    basicsOfNTAG424SettingsBitmap,
                                    ntag424DNATTFileSettings.getSdmEncryptionOffset());
                    basicsOfNTAG424SettingsBitmap =
                            CustomModules.getUtility().concat(
                                    basicsOfNTAG424SettingsBitmap,
                                    ntag424DNATTFileSettings.getSdmEncryptionLength());
                }
            }
            if (SDMFileReadPerm != 0x0F) {
                // The MAC offset comes after the optional encryption pair, matching the order the
                // parser reads.
                basicsOfNTAG424SettingsBitmap =
                        CustomModules.getUtility().concat(
                                basicsOfNTAG424SettingsBitmap, ntag424DNATTFileSettings.getSdmMacOffset());
            }
            // SDM Read Counter Limit enabled (b5)
            if (isSDMReadCounterLimitEnabled) {
                // The read-counter limit is always the last field, and it ignores both permission
                // nibbles.
                basicsOfNTAG424SettingsBitmap =
                        CustomModules.getUtility().concat(
                                basicsOfNTAG424SettingsBitmap, ntag424DNATTFileSettings.getSdmReadCounterLimit());
            }
        }
        return basicsOfNTAG424SettingsBitmap;
    }

    /**
     * Reads a file-settings block into an NTAG424DNATTFileSettings. It returns null when byte 0 is
     * not a data file, and throws InvalidResponseLengthException for null input or input shorter
     * than 7 bytes. Bytes 0 to 6 hold the file type, the option byte, two access-rights bytes and
     * a 3-byte file size. SDM fields from byte 7 onward are parsed only when the option byte has
     * bit 0x40 set.
     */
    public static NTAG424DNATTFileSettings parse(byte[] input) {
        if (input != null && input.length >= 7) {
            MFPDESFireFile.FileType fileType = MFPDESFireFile.FileType.get(input[0]);
            if (fileType != MFPDESFireFile.FileType.DATA_FILE) {
                return null;
            }
            branchState = (branchCounter + 79) % 128;
            NTAG424DNATTFileSettings desFireFileSettings = null;
            MFPCard.CommunicationMode communicationMode =
                    MFPCardHelper.getCommunicationModeForFile(input[1]);
            boolean isSDMEnabled = false;
            // Bit 0x40 of the option byte is the SDM flag; the same byte also gives the
            // communication mode through MFPCardHelper.
            if ((input[1] & 0x40) == 0x40) {
                branchState = (branchCounter + 61) % 128;
                //b6: SDM enabled
                isSDMEnabled = true;
            } else {
                branchCounter = (branchState + 35) % 128;
            }
            byte accessRights = input[2];
            int readAccess, writeAccess, readWriteAccess, changeAccess, sdmReadAccessByte, metaReadAccess, fileReadAccess;
            // The nibbles map as follows: input[3] high is read and low is write, and input[2]
            // high is read/write and low is change. For example, 0x30 and 0xE0 give readWrite 3,
            // change 0, read 0x0E and write 0. The & 0x0f undoes sign extension from the byte
            // shift.
            readAccess = input[3] >> 4 & 0x0f;
            writeAccess = input[3] & 0x0f;
            readWriteAccess = accessRights >> 4 & 0x0f;
            changeAccess = accessRights & 0x0f;
            // The file size is the three bytes at indices 4 to 6, converted to an int by the
            // utility's bytesToInt.
            byte[] fileSize = Arrays.copyOfRange(input, 4, 7);
            int size = CustomModules.getUtility().bytesToInt((fileSize));
            desFireFileSettings =
                    new NTAG424DNATTFileSettings(
                            communicationMode, (byte) readAccess, (byte) writeAccess, (byte) readWriteAccess, (byte) changeAccess);
            desFireFileSettings.setFileSize(size);
            desFireFileSettings.setSDMEnabled(isSDMEnabled);

            // A block with the SDM flag but exactly 7 bytes yields settings with SDM enabled and
            // every SDM field unset.
            if (isSDMEnabled && input.length > 7) {
                int step = branchState + 1;
                int counter = step % 128;
                branchCounter = counter;

                //Read SDM Settings bitmap
                int sdmSettingsBitmap;
                //Parse SDM offset settings bitmap....
                boolean isUIDMirroringEnabled = false;
                if (step % 2 == 0) {
                    sdmSettingsBitmap = input[32];
                    if ((sdmSettingsBitmap & 0x46) == 41) {
                        isUIDMirroringEnabled = true;
                    }
                } else {
                    // The SDM option byte sits at index 7 and uses the same bit layout the encoder
                    // writes.
                    sdmSettingsBitmap = input[7];
                    //b7: UID mirroring enabled
                    if ((sdmSettingsBitmap & 0x80) == 0x80) {
                        isUIDMirroringEnabled = true;
                    }
                }

                //b6: SDM Read Counter enabled
                boolean isSDMReadCounterEnabled = false;
                // Each remaining option bit maps to one boolean, matching the encoder: 0x40 read
                // counter, 0x20 counter limit, 0x10 encrypt file data, 0x08 TT status.
                if ((sdmSettingsBitmap & 0x40) == 0x40) {
                    isSDMReadCounterEnabled = true;
                }

                //b5: SDM Read Counter Limit enabled
                boolean isSDMReadCounterLimitEnabled = false;
                if ((sdmSettingsBitmap & 0x20) == 0x20) {
                    counter += 43;
                    branchState = counter % 128;
                    isSDMReadCounterLimitEnabled = true;
                }

                //b4: SDM Encrypt File Data enabled
                boolean isSDMEncryptFileDataEnabled = false;
                if ((sdmSettingsBitmap & 0x10) == 0x10) {
                    isSDMEncryptFileDataEnabled = true;
                }

                //b3: TT Status enabled
                boolean isTTStatusEnabled = false;
                if ((sdmSettingsBitmap & 0x08) == 0x08) {
                    branchCounter = (branchState + 9) % 128;
                    isTTStatusEnabled = true;
                }

                desFireFileSettings.setUIDMirroringEnabled(isUIDMirroringEnabled);
                desFireFileSettings.setSDMReadCounterEnabled(isSDMReadCounterEnabled);
                desFireFileSettings.setSDMReadCounterLimitEnabled(isSDMReadCounterLimitEnabled);
                desFireFileSettings.setSDMEncryptFileDataEnabled(isSDMEncryptFileDataEnabled);
                desFireFileSettings.setTTStatusEnabled(isTTStatusEnabled);

                //Parse the access rights in the SDM metadata
                int addCntr = 8;
                // addCntr is the read cursor. The SDM access rights occupy bytes 8 and 9, and each
                // later field moves the cursor by its length. If the input ends early,
                // Arrays.copyOfRange pads a field with zeros, or throws once the cursor passes the
                // end.
                byte[] sdmAccessRights = Arrays.copyOfRange(input, addCntr, addCntr + 2);
                desFireFileSettings.setSdmAccessRights(sdmAccessRights);

                //Get PICC Data meta read permission (sdmMetaRead permissions).
                sdmReadAccessByte = sdmAccessRights[1];
                // The meta-read and file-read nibbles decide which offsets follow, exactly as in
                // the encoder.
                metaReadAccess = sdmReadAccessByte >> 4 & 0x0f; //sdmMetaRead permission
                fileReadAccess = sdmReadAccessByte & 0x0f; //sdmFileRead permission
                addCntr += 2;
                // Trace with option 0xC1 and rights {x, 0xE1}: the UID offset is at bytes 10 to 12
                // and the read-counter offset at 13 to 15. There is no PICC offset or TT offset.
                // The MAC input offset is at 16 to 18 and the MAC offset at 19 to 21, so the block
                // is 22 bytes.
                if (isUIDMirroringEnabled) {
                    branchCounter = (branchState + 115) % 128;
                    //PICC data Read permission... get offset
                    if (metaReadAccess == 0x0E) {
                        byte[] uidOffset = Arrays.copyOfRange(input, addCntr, addCntr + 3);
                        desFireFileSettings.setUidOffset(uidOffset);
                        addCntr += 3;
                    }
                }
                if (isSDMReadCounterEnabled) {
                    branchCounter = (branchState + 95) % 128;
                    //PICC data meta read permission... get offset
                    if (metaReadAccess == 0x0E) {
                        byte[] sdmReadCounterOffset = Arrays.copyOfRange(input, addCntr, addCntr + 3);
                        desFireFileSettings.setSdmReadCounterOffset(sdmReadCounterOffset);
                        addCntr += 3;
                    }
                }
                // The PICC data offset is present for meta-read keys 0 to 4 and shares the cursor
                // with the offsets before it.
                if (metaReadAccess >= 0x00 && metaReadAccess <= 0x04) {
                    byte[] piccDataOffset = Arrays.copyOfRange(input, addCntr, addCntr + 3);
                    desFireFileSettings.setPiccDataOffset(piccDataOffset);
                    addCntr += 3;
                }
                if (isTTStatusEnabled) {
                    branchCounter = (branchState + 105) % 128;
                    byte[] ttStatusOffset = Arrays.copyOfRange(input, addCntr, addCntr + 3);
                    desFireFileSettings.setTtStatusOffset(ttStatusOffset);
                    addCntr += 3;
                }
                // An SDMFileReadPerm of 0x0F means no file-data offsets; any other value brings
                // the MAC input offset, the optional encryption pair and the MAC offset.
                if (fileReadAccess != 0x0F) {
                    //sdm mac input offset
                    byte[] macInputOffset = Arrays.copyOfRange(input, addCntr, addCntr + 3);
                    desFireFileSettings.setSdmMacInputOffset(macInputOffset);
                    addCntr += 3;

                    if (isSDMEncryptFileDataEnabled) {
                        branchState = (branchCounter + 115) % 128;
                        //sdm encryption offset
                        byte[] encryptOffset = Arrays.copyOfRange(input, addCntr, addCntr + 3);
                        desFireFileSettings.setSdmEncryptionOffset(encryptOffset);
                        //sdm encryption Length
                        byte[] encryptLength = Arrays.copyOfRange(input, addCntr + 3, addCntr + 6);
                        desFireFileSettings.setSdmEncryptionLength(encryptLength);
                        addCntr += 6;
                    }

                    //Get SDM mac offset
                    byte[] macOffset = Arrays.copyOfRange(input, addCntr, addCntr + 3);
                    desFireFileSettings.setSdmMacOffset(macOffset);
                    addCntr += 3;
                }
                // The read-counter limit is read last, after every permission-dependent field.
                if (isSDMReadCounterLimitEnabled) {
                    // Retrieve the SDM read counter limit
                    byte[] sdmReadCounterLimit = Arrays.copyOfRange(input, addCntr, addCntr + 3);
                    desFireFileSettings.setSdmReadCounterLimit(sdmReadCounterLimit);
                    addCntr += 3;
                }
            }
            return desFireFileSettings;
        } else {
            // Null or under-7-byte input ends here. The message comes from decryptString, using a
            // key and offset derived from platform values, and is interned before being thrown.
            char key = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 43212);
            int offset = 415878752 - View.MeasureSpec.getSize(0);
            Object[] decoded = new Object[1];
            decryptString("\0\0\0\0", key, offset, "", "", decoded);
            throw new InvalidResponseLengthException(((String) decoded[0]).intern());
        }
    }

    // Counters driving the opaque branches and the string decoder
    private static int decryptCounter;
    private static int decryptState = 1;
    private static int branchCounter = 1;
    private static int branchState;

    // Masks used by the string decoder
    private static int keyA = -1717065491;
    private static long keyE = 4139961190130886893L;
    private static char keyCharMask = '\uc20d';

    /**
     * Builds a string and stores it in out[0], since the method returns nothing. It copies the key
     * and state seeds, then XORs the first key char with key and adds offset to the third state
     * char. For each encoded char, three cached reflective helpers pick two indices into the
     * buffers and update readerState. The output char is the char read back from readerState XOR
     * the encoded char XOR the three masks.
     */
    private static void decryptString(java.lang.String stateSeed, char key, int offset, java.lang.String encodedText, java.lang.String keySeed, Object[] out) {
        int startStep = decryptCounter + 107;
        decryptState = startStep % 128;
        if (startStep % 2 == 0) {
            throw null;
        }
        char[] keyChars = keySeed != null ? keySeed.toCharArray() : null;
        char[] encoded = encodedText != null ? encodedText.toCharArray() : null;
        char[] stateChars = stateSeed != null ? stateSeed.toCharArray() : null;
        ReaderState readerState = new ReaderState();
        char[] keyBuffer = new char[keyChars.length];
        char[] stateBuffer = new char[stateChars.length];
        System.arraycopy(keyChars, 0, keyBuffer, 0, keyChars.length);
        System.arraycopy(stateChars, 0, stateBuffer, 0, stateChars.length);
        keyBuffer[0] ^= key;
        stateBuffer[2] += (char) offset;
        char[] output = new char[encoded.length];
        readerState.index = 0;
        while (readerState.index < encoded.length) {
            try {
                // Each reflective Method is looked up once and stored in
                // ReflectionLoader.methodCache under a fixed int, so later characters reuse it
                // instead of loading the class again.
                Map methodCache = ReflectionLoader.methodCache;

                Object firstIndexMethod = methodCache.get(1571514444);
                if (firstIndexMethod == null) {
                    firstIndexMethod = ((Class) ReflectionLoader.loadClass(
                            (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)),
                            7 - (byte) KeyEvent.getModifierMetaStateMask(),
                            KeyEvent.getMaxKeyCode() >> 16))
                            .getMethod("", Object.class);
                    methodCache.put(1571514444, firstIndexMethod);
                }
                int firstIndex = (Integer) ((Method) firstIndexMethod).invoke(null, new Object[]{readerState});

                Object secondIndexMethod = methodCache.get(1360163531);
                if (secondIndexMethod == null) {
                    char classKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                    int classLength = Color.argb(0, 0, 0, 0) + 8;
                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                    secondIndexMethod = ((Class) ReflectionLoader.loadClass(classKey, classLength,
                            packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1))
                            .getMethod("", Object.class);
                    methodCache.put(1360163531, secondIndexMethod);
                }
                int secondIndex = (Integer) ((Method) secondIndexMethod).invoke(null, new Object[]{readerState});

                // The key buffer is read at index mod 4, so it cycles over four chars as the
                // position advances.
                int mixedKey = keyBuffer[readerState.index % 4] * 32718;
                char keyChar = stateBuffer[firstIndex];
                Object mixMethod = methodCache.get(-82046290);
                if (mixMethod == null) {
                    char classKey = (char) Color.alpha(0);
                    int classLength = 8 - View.getDefaultSize(0, 0);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    Class mixClass = (Class) ReflectionLoader.loadClass(classKey, classLength,
                            (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1);
                    mixMethod = mixClass.getMethod("", Object.class, int.class, int.class);
                    methodCache.put(-82046290, mixMethod);
                }
                ((Method) mixMethod).invoke(null, new Object[]{readerState, mixedKey, (int) keyChar});

                int secondMixedKey = keyBuffer[secondIndex] * 32718;
                char secondKeyChar = stateBuffer[firstIndex];
                Object combineMethod = methodCache.get(-2106076675);
                if (combineMethod == null) {
                    Class combineClass = (Class) ReflectionLoader.loadClass((char) Drawable.resolveOpacity(0, 0),
                            View.getDefaultSize(0, 0) + 8, Color.blue(0));
                    combineMethod = combineClass.getMethod("", int.class, int.class);
                    methodCache.put(-2106076675, combineMethod);
                }
                char combined = (Character) ((Method) combineMethod).invoke(null, new Object[]{secondMixedKey, (int) secondKeyChar});

                stateBuffer[secondIndex] = combined;
                // currentChar is read back from readerState after the reflective calls and also
                // written into the key buffer, so each output char depends on the ones before it.
                char currentChar = keyBuffer[secondIndex] = readerState.currentChar;
                int position = readerState.index;
                // keyE, keyA and keyCharMask are each XORed with the same 64-bit constant before
                // use, so the masks actually applied differ from the stored field values.
                long mixed = currentChar ^ encoded[position] ^ (keyE ^ 0x397418c499a7a8edL);
                output[position] = (char) (int) ((int) (keyA ^ 0x397418c499a7a8edL) ^ mixed
                        ^ (char) (int) (keyCharMask ^ 0x397418c499a7a8edL));
                readerState.index = position + 1;
            } catch (Throwable e) {
                // Unwrap reflection failures
                Throwable cause = e.getCause();
                // Method.invoke wraps failures in InvocationTargetException. The cause is
                // unwrapped so the original exception reaches the caller, and rethrow lets it pass
                // without a throws clause.
                throw rethrow(cause != null ? cause : e);
            }
        }
        java.lang.String result = new java.lang.String(output);
        decryptState = (decryptCounter + 15) % 128;
        out[0] = result;
    }

    // Throws any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, is thrown
        // unchanged. Callers write "throw rethrow(...)" so the compiler sees the statement as
        // always throwing.
        throw (T) thrown;
    }

}
