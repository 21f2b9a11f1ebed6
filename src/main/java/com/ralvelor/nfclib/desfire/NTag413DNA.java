/*
 * Implements the NTAG 413 DNA card interface by checking arguments and then handing each card
 * operation to one NTag413DNAHelper, which the constructor sets to the ISO command set and the
 * NTAG413DNA card type. Error texts, logger tags, log messages and key strings are kept encoded
 * and are rebuilt on demand by two static decoders, decodeMaskedString and decodeLookupString.
 * Each decoder writes its result into a one-element Object array that the caller casts and
 * interns, and each resolves its helper methods through ReflectionLoader, caching them after the
 * first lookup. Most methods also advance the shared static counters decodeCount and rotationState
 * modulo 128 before and after delegating, and branch on their parity. These counters, like the
 * decoders' own cipherPhase and cipherRound, are static, so every instance of the class and every
 * caller updates the same values.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.cipher.state.ByteCursor;
import com.cipher.state.CharCipherState;
import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.KeyType;
import com.ralvelor.nfclib.ProtocolDetails;
import com.ralvelor.nfclib.exceptions.NotSupportedException;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.IAsymmetricCryptoGram;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.ILogger;
import com.ralvelor.nfclib.interfaces.IReader;
import com.ralvelor.nfclib.ndef.INdefMessage;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * Package-private card object built around one CustomModules instance. Every card command goes
 * through the helper created in the constructor. The logger, the crypto gram and the APDU handler
 * are fetched from CustomModules each time they are needed, not stored in fields.
 */
class NTag413DNA implements INTag413DNA {

   /**
    * Supplies the logger, the asymmetric crypto gram and the APDU handler. It is also passed to
    * the helper, so this object and the helper share the same modules.
    */
   private final CustomModules mCustomModules;
   /**
    * Runs all card commands. It is created and configured once in the constructor, before any
    * public method can reach it.
    */
   private final NTag413DNAHelper mNTag413DNAHelper;
   /**
    * Assigned exactly once in the static block from decodeMaskedString, after mPublicKey has been
    * decoded.
    */
   public static final String TAG;
   /**
    * Decoded and interned once in the static block. The decode call has to come after initStatics
    * because it reads the grid and key that initStatics assigns.
    */
   private static final String mPublicKey;
   // Flow counters toggled by every public method.
   private static int decodeCount = 1;
   /**
    * Partner of decodeCount. Each update sets one counter from the other plus a constant and
    * reduces the sum modulo 128, so once assigned it stays within 0..127. The class initializer
    * gives it the value 6.
    */
   private static int rotationState;
   // Counters used only by the string decoders.
   private static int cipherPhase;
   /**
    * Starts at 1 and is updated from cipherPhase by both decoders. It is always reduced modulo
    * 128.
    */
   private static int cipherRound = 1;
   /**
    * Passed to a reflected helper that turns it into the grid width used by the pairwise
    * substitution in decodeMaskedString.
    */
   private static char decodeKey;
   /**
    * Substitution grid for decodeMaskedString. It is remapped character by character through a
    * reflected helper into a new array on every decode, so the field itself is never changed by
    * decoding.
    */
   private static char[] itemsArray;
   /**
    * Read by decodeLookupString only when useByteInput is false. It then chooses the char input
    * over the int input.
    */
   private static boolean useCharInput;
   /**
    * When true, decodeLookupString decodes the byte input and ignores useCharInput.
    */
   private static boolean useByteInput;
   /**
    * Turned by a reflected helper into the single shift that decodeLookupString subtracts from
    * every looked-up character.
    */
   private static int mKey;
   /**
    * Lookup table for decodeLookupString. It is copied and remapped through a reflected helper on
    * each call before any index is read.
    */
   private static char[] keyCharacters;

   static {
      // Must come first. Both decoders read the grid, keys and flags that initStatics assigns.
      // Static initializers run in textual order, so decodeCount and cipherRound already hold 1 at
      // this point.
      initStatics();
      byte publicKeyMask = (byte) (TextUtils.lastIndexOf("", '0') + 99);
      int publicKeyLength = 114 - TextUtils.indexOf("", "", 0, 0);
      Object[] publicKeyOut = new Object[1];
      // The decoder returns nothing and stores its string in publicKeyOut[0], so the array needs
      // its single slot allocated before the call.
      decodeMaskedString(publicKeyMask, publicKeyLength, "", publicKeyOut);
      mPublicKey = ((String) publicKeyOut[0]).intern();
      byte tagMask = (byte) (110 - (android.os.Process.myTid() >> 22));
      float maxVolume = AudioTrack.getMaxVolume();
      int tagLength = 11 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
      Object[] tagOut = new Object[1];
      // Reuses the same decoder as the key above, with its own mask and length, so TAG is fixed
      // before any instance method can log with it.
      decodeMaskedString(tagMask, tagLength, "", tagOut);
      TAG = ((String) tagOut[0]).intern();

      // With decodeCount still at its initial 1, next is 6. rotationState therefore starts at 6,
      // and the parity test below sees an even number.
      int next = decodeCount + 5;
      rotationState = next % 128;
      if ((next % 2) != 0) {
         int result = 35 / 0;
      }
   }

   /**
    * Prepares the helper before this object can be used. Setting the ISO command set and the
    * NTAG413DNA type here means no public method has to set them again.
    */
   NTag413DNA(CustomModules customModules) {
      this.mCustomModules = customModules;
      mNTag413DNAHelper = new NTag413DNAHelper(mCustomModules);
      mNTag413DNAHelper.setCommandSet(IDESFireEV1.CommandSet.ISO);
      mNTag413DNAHelper.mType = CardType.NTAG413DNA;
   }

   /**
    * Assigns the decoder tables, keys and input flags. It is called from the static block ahead of
    * any decode. Calling it again would reset these values but not the four counters.
    */
   static void initStatics() {
      keyCharacters = new char[]{};
      mKey = -1331297463;
      useCharInput = true;
      useByteInput = true;
      itemsArray = new char[]{};
      decodeKey = 0x2fbf;
   }

   /**
    * Decodes a string by pairwise substitution through a character grid, followed by an XOR mask.
    * The result is stored in {@code out[0]}.
    */
   private static void decodeMaskedString(byte mask, int length, String input, Object[] out) {
      try {
         Object source;
         // Only a non-null input advances cipherRound and is split into characters. A null input
         // leaves chars null.
         if (input != null) {
            cipherRound = (cipherPhase + 77) % 128;
            source = input.toCharArray();
         } else {
            source = input;
         }
         char[] chars = (char[]) source;
         ByteCursor cursor = new ByteCursor();
         char[] table = itemsArray;
         Throwable failure;
         // Every failure inside this labeled block saves the throwable and breaks out. Normal
         // completion stores the string and returns before the rethrow code after the block.
         decoding: {
            // A new remapped copy of the grid is built on each call, so repeated decodes always
            // start from the same itemsArray contents. A null grid is used unchanged.
            if (table != null) {
               int tableLength = table.length;
               char[] mapped = new char[tableLength];
               for (int i = 0; i < tableLength; i++) {
                  char c = table[i];
                  char mappedChar;
                  try {
                     Object[] args = {(int) c};
                     Map methodCache = ReflectionLoader.methodCache;
                     // The reflected method is looked up once and stored in
                     // ReflectionLoader.methodCache under a fixed key. Later iterations and later
                     // calls reuse the cached Method instead of loading the class again.
                     Object method = methodCache.get(1970897105);
                     if (method == null) {
                        float pointLength = PointF.length(0.0F, 0.0F);
                        method = ((Class) ReflectionLoader.loadClass((char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                              ExpandableListView.getPackedPositionGroup(0L) + 8,
                              ViewConfiguration.getFadingEdgeLength() >> 16)).getMethod("", int.class);
                        methodCache.put(1970897105, method);
                     }
                     // Each grid character is passed as an int, and the Character the method
                     // returns takes its place in the remapped grid.
                     mappedChar = (Character) ((Method) method).invoke(null, args);
                  } catch (Throwable e) {
                     failure = e;
                     break decoding;
                  }
                  mapped[i] = mappedChar;
               }
               table = mapped;
            }
            char key = decodeKey;
            char gridSize;
            try {
               Object[] args = {(int) key};
               Map methodCache = ReflectionLoader.methodCache;
               Object method = methodCache.get(1970897105);
               if (method == null) {
                  char classKey = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                  float maxVolume = AudioTrack.getMaxVolume();
                  method = ((Class) ReflectionLoader.loadClass(classKey, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 7,
                        ViewConfiguration.getKeyRepeatDelay() >> 16)).getMethod("", int.class);
                  methodCache.put(1970897105, method);
               }
               // The result is used as the grid width. Every row and column computation below
               // multiplies by it or reduces modulo it.
               gridSize = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
               failure = e;
               break decoding;
            }
            char[] result = new char[length];
            int pairedLength;
            // An odd length leaves a trailing character that has no partner. It is decoded alone
            // by subtracting the mask, and only the first length - 1 characters go through
            // pairing. For example, length 7 gives pairedLength 6, and result[6] is chars[6] -
            // mask.
            if (length % 2 != 0) {
               pairedLength = length - 1;
               result[pairedLength] = (char) (chars[pairedLength] - mask);
            } else {
               pairedLength = length;
            }
            // A pairedLength of 0 skips pairing entirely, so a one-character result comes only
            // from the single-character step and the final XOR.
            if (pairedLength > 1) {
               cursor.index = 0;
               while (true) {
                  int index = cursor.index;
                  if (index >= pairedLength) {
                     break;
                  }
                  // cipherRound takes this value, and the same phase is carried into the
                  // identical-pair branch, where it decides the parity.
                  int phase = (cipherPhase + 71) % 128;
                  cipherRound = phase;
                  char first = chars[index];
                  cursor.first = first;
                  char second = chars[index + 1];
                  cursor.second = second;
                  // Identical characters skip the grid. When phase + 93 is even, each character
                  // has the mask subtracted. For example, cipherPhase 0 gives phase 71, then 164,
                  // which is even, and cipherPhase becomes 36.
                  if (first == second) {
                     phase += 93;
                     cipherPhase = phase % 128;
                     if (phase % 2 != 0) {
                        result[index] = (char) (first + mask);
                        result[index >> 1] = (char) (second * mask);
                     } else {
                        result[index] = (char) (first - mask);
                        result[index + 1] = (char) (second - mask);
                     }
                  } else {
                     Map methodCache;
                     int pairColumn;
                     try {
                        // The helper takes the shared cursor in every Object slot and the grid
                        // width in every int slot. Its int result is then compared with
                        // cursor.secondColumn to choose the substitution rule.
                        Object[] args = new Object[13];
                        args[12] = cursor;
                        args[11] = (int) gridSize;
                        args[10] = cursor;
                        args[9] = cursor;
                        args[8] = (int) gridSize;
                        args[7] = cursor;
                        args[6] = cursor;
                        args[5] = (int) gridSize;
                        args[4] = cursor;
                        args[3] = cursor;
                        args[2] = (int) gridSize;
                        args[1] = cursor;
                        args[0] = cursor;
                        methodCache = ReflectionLoader.methodCache;
                        Object method = methodCache.get(1553005573);
                        if (method == null) {
                           char classKey = (char) Color.green(0);
                           long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                           Class loaded = (Class) ReflectionLoader.loadClass(classKey,
                                 8 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                                 android.os.Process.getThreadPriority(0) + 20 >> 6);
                           Class[] types = new Class[13];
                           types[0] = Object.class;
                           types[1] = Object.class;
                           Class<Integer> intType = int.class;
                           types[2] = intType;
                           types[3] = Object.class;
                           types[4] = Object.class;
                           types[5] = intType;
                           types[6] = Object.class;
                           types[7] = Object.class;
                           types[8] = intType;
                           types[9] = Object.class;
                           types[10] = Object.class;
                           types[11] = intType;
                           types[12] = Object.class;
                           method = loaded.getMethod("", types);
                           methodCache.put(1553005573, method);
                        }
                        // This lookup is also cached by key, so the class and its 13-parameter
                        // signature are resolved only on the first pair that reaches this branch.
                        pairColumn = (Integer) ((Method) method).invoke(null, args);
                     } catch (Throwable e) {
                        failure = e;
                        break decoding;
                     }
                     int secondColumn = cursor.secondColumn;
                     // Matching columns: a second reflected call supplies the grid index for the
                     // first output. The second output is read at secondRow * gridSize +
                     // secondColumn; for example, gridSize 5, row 2 and column 3 give index 13.
                     if (pairColumn == secondColumn) {
                        int tableIndex;
                        try {
                           Object[] args = new Object[11];
                           args[10] = cursor;
                           args[9] = (int) gridSize;
                           args[8] = cursor;
                           args[7] = (int) gridSize;
                           args[6] = (int) gridSize;
                           args[5] = cursor;
                           args[4] = cursor;
                           args[3] = (int) gridSize;
                           args[2] = (int) gridSize;
                           args[1] = cursor;
                           args[0] = cursor;
                           Object method = methodCache.get(-1703976148);
                           if (method == null) {
                              char classKey = (char) Color.green(0);
                              int classOffset = 7 - ImageFormat.getBitsPerPixel(0);
                              float pointLength = PointF.length(0.0F, 0.0F);
                              Class loaded = (Class) ReflectionLoader.loadClass(classKey, classOffset,
                                    pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                              Class[] types = new Class[11];
                              types[0] = Object.class;
                              types[1] = Object.class;
                              Class<Integer> intType = int.class;
                              types[2] = intType;
                              types[3] = intType;
                              types[4] = Object.class;
                              types[5] = Object.class;
                              types[6] = intType;
                              types[7] = intType;
                              types[8] = Object.class;
                              types[9] = intType;
                              types[10] = Object.class;
                              method = loaded.getMethod("", types);
                              methodCache.put(-1703976148, method);
                           }
                           tableIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                           failure = e;
                           break decoding;
                        }
                        int secondIndex = cursor.secondRow * gridSize + cursor.secondColumn;
                        int position = cursor.index;
                        result[position] = table[tableIndex];
                        result[position + 1] = table[secondIndex];
                     } else {
                        int firstRow = cursor.firstRow;
                        int secondRow = cursor.secondRow;
                        // Same row: each column moves one place left, wrapping around. Adding
                        // gridSize - 1 before the modulo keeps the value non-negative. With
                        // gridSize 5, column 0 becomes 4 and column 3 becomes 2, and the new
                        // columns are written back into the cursor.
                        if (firstRow == secondRow) {
                           cipherPhase = (cipherRound + 101) % 128;
                           int firstColumn = cursor.firstColumn = (cursor.firstColumn + gridSize - 1) % gridSize;
                           int shiftedSecondColumn = cursor.secondColumn = (secondColumn + gridSize - 1) % gridSize;
                           int position = cursor.index;
                           result[position] = table[firstRow * gridSize + firstColumn];
                           result[position + 1] = table[secondRow * gridSize + shiftedSecondColumn];
                        } else {
                           int secondIndex = secondRow * gridSize + cursor.firstColumn;
                           int position = cursor.index;
                           result[position] = table[firstRow * gridSize + secondColumn];
                           result[position + 1] = table[secondIndex];
                        }
                     }
                  }
                  // Pairs advance by two and the loop stops at pairedLength, so an odd trailing
                  // character written earlier is never overwritten.
                  cursor.index += 2;
               }
            }
            // Every position, including a lone trailing character, is XORed with the same constant
            // last. Both substitution paths therefore produce an intermediate value that this mask
            // turns into the final character.
            for (int i = 0; i < length; i++) {
               cipherRound = (cipherPhase + 37) % 128;
               result[i] ^= 0x359a;
            }
            out[0] = new String(result);
            return;
         }
         // Throwables from the reflected calls usually arrive wrapped, so the cause is thrown when
         // it exists. Otherwise the saved throwable itself is thrown.
         Throwable cause = failure.getCause();
         if (cause != null) {
            throw cause;
         }
         throw failure;
      } catch (Throwable undeclared) {
         // Checked exceptions from reflection leave through sneakyThrow. The method needs no
         // throws clause, and callers see the original throwable type.
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Decodes a string by reversed lookup in a character table, reading the input from chars,
    * ints or bytes depending on the static flags. The result is stored in {@code out[0]}.
    */
   private static void decodeLookupString(int offset, String charInput, int[] intInput, String byteInput, Object[] out) {
      try {
         Object byteSource = byteInput;
         // Only a non-null byteInput is converted to bytes. getBytes with a charset name can throw
         // UnsupportedEncodingException, which reaches the caller through the outer catch and
         // sneakyThrow.
         if (byteInput != null) {
            cipherPhase = (cipherRound + 37) % 128;
            byteSource = byteInput.getBytes("");
            cipherPhase = (cipherRound + 51) % 128;
         }
         byte[] bytes = (byte[]) byteSource;
         // A null charInput leaves chars null. The char path below is reached only when
         // useByteInput is false and useCharInput is true.
         char[] chars = (char[]) (charInput != null ? charInput.toCharArray() : charInput);
         CharCipherState state = new CharCipherState();
         char[] table = keyCharacters;
         Throwable failure;
         decoding: {
            // As in decodeMaskedString, a new remapped table is built on every call, leaving
            // keyCharacters untouched.
            if (table != null) {
               cipherPhase = (cipherRound + 27) % 128;
               int tableLength = table.length;
               char[] mapped = new char[tableLength];
               for (int i = 0; i < tableLength; i++) {
                  char c = table[i];
                  char mappedChar;
                  try {
                     Object[] args = {(int) c};
                     Map methodCache = ReflectionLoader.methodCache;
                     Object method = methodCache.get(1970807732);
                     if (method == null) {
                        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                        char classKey = (char) (packedPosition < 0L ? -1
                              : packedPosition == 0L ? 0 : 1);
                        int classOffset = 8 - Color.argb(0, 0, 0, 0);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        method = ((Class) ReflectionLoader.loadClass(classKey, classOffset,
                              1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)))
                              .getMethod("", int.class);
                        methodCache.put(1970807732, method);
                     }
                     mappedChar = (Character) ((Method) method).invoke(null, args);
                  } catch (Throwable e) {
                     failure = e;
                     break decoding;
                  }
                  mapped[i] = mappedChar;
               }
               table = mapped;
            }
            // One shift is computed per call, and every output character of whichever input path
            // runs has it subtracted.
            int keyValue = mKey;
            int shift;
            try {
               Object[] args = {keyValue};
               Map methodCache = ReflectionLoader.methodCache;
               Object method = methodCache.get(1970867314);
               if (method == null) {
                  char classKey = (char) View.resolveSize(0, 0);
                  int classOffset = TextUtils.indexOf("", '0', 0, 0) + 9;
                  float maxVolume = AudioTrack.getMaxVolume();
                  method = ((Class) ReflectionLoader.loadClass(classKey, classOffset, 1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)))
                        .getMethod("", int.class);
                  methodCache.put(1970867314, method);
               }
               shift = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
               failure = e;
               break decoding;
            }
            // Input choice: useByteInput takes precedence. Otherwise useCharInput selects the
            // chars, and when both flags are false the int array is read. initStatics sets both
            // flags true, so the byte path runs unless the flags are changed.
            if (!useByteInput) {
               if (useCharInput) {
                  char[] result = new char[state.length = chars.length];
                  state.index = 0;
                  while (true) {
                     int index = state.index;
                     int length = state.length;
                     if (index >= length) {
                        out[0] = new String(result);
                        return;
                     }
                     cipherRound = (cipherPhase + 81) % 128;
                     // Input is read from back to front, and each code has offset subtracted
                     // before it indexes the table. For a three-character input, result[0] comes
                     // from chars[2], result[1] from chars[1] and result[2] from chars[0].
                     result[index] = (char) (table[chars[length - 1 - index] - offset] - shift);
                     // Advances the state's index
                     try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Map methodCache = ReflectionLoader.methodCache;
                        Object method = methodCache.get(1470828722);
                        if (method == null) {
                           long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                           method = ((Class) ReflectionLoader.loadClass((char) (packedPosition < 0L ? -1
                                 : packedPosition == 0L ? 0 : 1),
                                 8 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                 ViewConfiguration.getKeyRepeatTimeout() >> 16))
                                 .getMethod("", Object.class, Object.class);
                           methodCache.put(1470828722, method);
                        }
                        ((Method) method).invoke(null, args);
                     } catch (Throwable e) {
                        failure = e;
                        break decoding;
                     }
                  }
               }
               // The int path mirrors the char path, reversing the input and subtracting offset.
               // It advances state.index directly instead of through a reflected helper.
               char[] result = new char[state.length = intInput.length];
               state.index = 0;
               while (true) {
                  int index = state.index;
                  int length = state.length;
                  if (index >= length) {
                     break;
                  }
                  result[index] = (char) (table[intInput[length - 1 - index] - offset] - shift);
                  state.index = index + 1;
               }
               out[0] = new String(result);
               return;
            }
            // The byte path adds offset instead of subtracting it. Java bytes are signed, so a
            // byte of -3 with offset 127 indexes table[124].
            char[] result = new char[state.length = bytes.length];
            state.index = 0;
            while (true) {
               int index = state.index;
               int length = state.length;
               if (index >= length) {
                  out[0] = new String(result);
                  return;
               }
               result[index] = (char) (table[bytes[length - 1 - index] + offset] - shift);
               // Advances the state's index
               try {
                  Object[] args = new Object[2];
                  args[1] = state;
                  args[0] = state;
                  Map methodCache = ReflectionLoader.methodCache;
                  Object method = methodCache.get(1470828722);
                  if (method == null) {
                     method = ((Class) ReflectionLoader.loadClass((char) (-1 - android.os.Process.getGidForName("")),
                           TextUtils.lastIndexOf("", '0', 0) + 9, MotionEvent.axisFromString("") + 1))
                           .getMethod("", Object.class, Object.class);
                     methodCache.put(1470828722, method);
                  }
                  ((Method) method).invoke(null, args);
               } catch (Throwable e) {
                  failure = e;
                  // This break leaves the while loop, and nothing follows the loop inside the
                  // labeled block. The saved failure therefore still reaches the rethrow code
                  // below.
                  break;
               }
               cipherRound = (cipherPhase + 51) % 128;
            }
         }
         Throwable cause = failure.getCause();
         if (cause != null) {
            throw cause;
         }
         throw failure;
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Logs at DEBUG level under a tag decoded on each call. The branch depends on the parity of
    * rotationState + 83; for example, a rotationState of 6 gives 89, which is odd, so the second
    * branch runs and decodeCount becomes 89.
    */
   private void logDebug(String message) {
      int next = rotationState + 83;
      decodeCount = next % 128;
      ILogger logger;
      ILogger.LogLevel level;
      Object tag;
      if (next % 2 == 0) {
         logger = mCustomModules.getLogger();
         level = ILogger.LogLevel.DEBUG;
         byte mask = (byte) (22 % (ViewConfiguration.getFadingEdgeLength() - 48));
         int length = (ViewConfiguration.getMinimumFlingVelocity() - 50) * 70;
         Object[] out = new Object[1];
         decodeMaskedString(mask, length, "", out);
         tag = out[0];
      } else {
         logger = mCustomModules.getLogger();
         level = ILogger.LogLevel.DEBUG;
         byte mask = (byte) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 110);
         int length = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 10;
         Object[] out = new Object[1];
         decodeMaskedString(mask, length, "", out);
         tag = out[0];
      }
      // The logger is taken from mCustomModules at call time, so a logger replaced in the modules
      // is used by the next message.
      logger.log(level, ((String) tag).intern(), message);
      decodeCount = (rotationState + 109) % 128;
   }

   /**
    * Same logging pattern as logDebug, but it starts from decodeCount + 25 and finishes with its
    * own parity test on rotationState + 81. changeFileSettings uses it to record the serialized
    * settings.
    */
   private void addDebugLog(String message) {
      int next = decodeCount + 25;
      rotationState = next % 128;
      ILogger logger;
      ILogger.LogLevel level;
      Object tag;
      if (next % 2 != 0) {
         logger = mCustomModules.getLogger();
         level = ILogger.LogLevel.DEBUG;
         byte mask = (byte) (TextUtils.getTrimmedLength("") + 19);
         long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
         int length = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 88;
         Object[] out = new Object[1];
         decodeMaskedString(mask, length, "", out);
         tag = out[0];
      } else {
         logger = mCustomModules.getLogger();
         level = ILogger.LogLevel.DEBUG;
         byte mask = (byte) (110 - TextUtils.getTrimmedLength(""));
         long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
         int length = 10 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
         Object[] out = new Object[1];
         decodeMaskedString(mask, length, "", out);
         tag = out[0];
      }
      logger.log(level, ((String) tag).intern(), message);
      int after = rotationState + 81;
      decodeCount = after % 128;
      if (after % 2 == 0) {
         throw null;
      }
   }

   @Override
   public void authenticateFirst(final int keyNumber, final IKeyData keyData, final byte[] pcdCapabilities) {
      rotationState = (decodeCount + 67) % 128;
      if (keyData == null) {
         byte mask = (byte) (40 - ExpandableListView.getPackedPositionGroup(0L));
         int length = View.MeasureSpec.getMode(0) + 18;
         Object[] out = new Object[1];
         decodeMaskedString(mask, length, "", out);
         throw new UsageException(((String) out[0]).intern());
      }
      // The range is inclusive: 0, 1 and 2 pass, while -1 or 3 fail here before the helper is
      // called.
      if (keyNumber < 0 || keyNumber > 2) {
         byte mask = (byte) (55 - View.MeasureSpec.getSize(0));
         int length = (ViewConfiguration.getTapTimeout() >> 16) + 60;
         Object[] out = new Object[1];
         decodeMaskedString(mask, length, "", out);
         throw new UsageException(((String) out[0]).intern());
      }
      mNTag413DNAHelper.authenticateEV2First(keyNumber, keyData, pcdCapabilities);
      int after = decodeCount + 39;
      rotationState = after % 128;
      if (after % 2 != 0) {
         throw null;
      }
   }

   @Override
   public void authenticateNonFirst(final int keyNumber, final IKeyData keyData) {
      int next = decodeCount + 109;
      rotationState = next % 128;
      if (next % 2 != 0) {
         throw null;
      }
      if (keyData == null) {
         long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
         byte mask = (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 39);
         int length = 18 - (ViewConfiguration.getScrollBarSize() >> 8);
         Object[] out = new Object[1];
         decodeMaskedString(mask, length, "", out);
         throw new UsageException(((String) out[0]).intern());
      }
      if (keyNumber < 0 || keyNumber > 2) {
         byte mask = (byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 55);
         int length = Drawable.resolveOpacity(0, 0) + 60;
         Object[] out = new Object[1];
         decodeMaskedString(mask, length, "", out);
         throw new UsageException(((String) out[0]).intern());
      }
      mNTag413DNAHelper.authenticateEV2NonFirst(keyNumber, keyData);
      rotationState = (decodeCount + 77) % 128;
   }

   @Override
   @Deprecated
   public void authenticateNonFirst(final int keyNumber, final IKeyData keyData, final byte[] pcdCapabilities) {
      int next = rotationState + 97;
      decodeCount = next % 128;
      if (next % 2 == 0) {
         this.authenticateNonFirst(keyNumber, keyData);
         throw null;
      }
      this.authenticateNonFirst(keyNumber, keyData);

      int after = decodeCount + 11;
      rotationState = after % 128;
      if (after % 2 != 0) {
         int result = 5 / 0;
      }
   }

   @Override
   public void changeFileSettings(final int fileNumber,
                                  final NTag413DNAFileSettings settings) {
      int localRotation = rotationState;
      decodeCount = (localRotation + 53) % 128;
      if (fileNumber != 1 && fileNumber != 2) {
         long threadTime = SystemClock.currentThreadTimeMillis();
         int length = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 126;
         Object[] out = new Object[1];
         decodeLookupString(length, null, null, "", out);
         throw new UsageException(((String) out[0]).intern());
      }
      if (settings == null) {
         int length = 126 - TextUtils.indexOf("", '0', 0);
         Object[] out = new Object[1];
         decodeLookupString(length, null, null, "", out);
         throw new UsageException(((String) out[0]).intern());
      }
      // The secure dynamic messaging check applies to file 1 only. File 2 passes any non-null
      // settings on to the helper.
      if (fileNumber == 1) {
         localRotation += 53;
         decodeCount = localRotation % 128;
         if (settings.isSecureDynamicMessagingEnable()) {
            byte mask = (byte) (111 - Color.blue(0));
            int length = 65 - KeyEvent.getDeadChar(0, 0);
            Object[] out = new Object[1];
            decodeMaskedString(mask, length, "", out);
            throw new UsageException(((String) out[0]).intern());
         }
      }
      // The settings are serialized once. The same bytes feed both the hex log line and the helper
      // call, so the log shows exactly what is sent.
      byte[] settingsBytes = settings.toByteArray();
      StringBuilder builder = new StringBuilder();
      float minVolume = AudioTrack.getMinVolume();
      int length = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 127;
      Object[] out = new Object[1];
      decodeLookupString(length, null, null, "", out);
      addDebugLog(builder.append(((String) out[0]).intern()).append(CustomModules.getUtility().bytesToHexString(settingsBytes)).toString());
      mNTag413DNAHelper.changeFileSettings(fileNumber, settingsBytes);
   }

   @Override
   public void changeKey(final int keyNumber, final byte[] oldKey, final byte[] newKey,
                         final byte newKeyVersion) {
      rotationState = (decodeCount + 111) % 128;
      if (keyNumber < 0 || keyNumber > 2) {
         long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
         byte mask = (byte) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 55);
         long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
         int length = 61 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
         Object[] out = new Object[1];
         decodeMaskedString(mask, length, "", out);
         throw new UsageException(((String) out[0]).intern());
      }
      mNTag413DNAHelper.changeKey(keyNumber, KeyType.AES128, oldKey, newKey, newKeyVersion);

      decodeCount = (rotationState + 43) % 128;
   }

   @Override
   public boolean doAsymmetricOriginalityCheck(final byte[] data) {
      StringBuilder builder = new StringBuilder();
      int inputLength = ExpandableListView.getPackedPositionChild(0L) + 128;
      Object[] inputOut = new Object[1];
      decodeLookupString(inputLength, null, null, "", inputOut);
      logDebug(builder.append(((String) inputOut[0]).intern()).append(CustomModules.getUtility().bytesToHexString(data)).toString());
      // The input is logged before this check, so a null data value is logged through
      // bytesToHexString before the UsageException is raised.
      if (data == null || data.length == 0) {
         byte emptyMask = (byte) (TextUtils.indexOf("", "", 0) + 8);
         int emptyLength = KeyEvent.keyCodeFromString("") + 15;
         Object[] emptyOut = new Object[1];
         decodeMaskedString(emptyMask, emptyLength, "", emptyOut);
         logDebug(((String) emptyOut[0]).intern());
         int errorLength = 126 - ImageFormat.getBitsPerPixel(0);
         Object[] errorOut = new Object[1];
         decodeLookupString(errorLength, null, null, "", errorOut);
         throw new UsageException(((String) errorOut[0]).intern());
      }
      // readSignature sends a card command, so this check contacts the card once even when it
      // returns false afterwards.
      final byte[] signature = readSignature();
      if (signature != null) {
         decodeCount = (rotationState + 119) % 128;
         if (signature.length != 0) {
            IAsymmetricCryptoGram gram = mCustomModules.getCrypto().getAsymmetricCryptoGram();
            byte keyMask = (byte) ((ViewConfiguration.getTapTimeout() >> 16) + 98);
            int keyLength = Drawable.resolveOpacity(0, 0) + 114;
            Object[] keyOut = new Object[1];
            decodeMaskedString(keyMask, keyLength, "", keyOut);
            final boolean verified = gram.verify(((String) keyOut[0]).intern(), signature, data);
            StringBuilder resultBuilder = new StringBuilder();
            int resultLength = View.resolveSizeAndState(0, 0, 0) + 127;
            Object[] resultOut = new Object[1];
            decodeLookupString(resultLength, null, null, "", resultOut);
            this.logDebug(resultBuilder.append(((String) resultOut[0]).intern()).append(verified).toString());

            decodeCount = (rotationState + 117) % 128;
            return verified;
         }
      }
      int missingLength = 127 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
      Object[] missingOut = new Object[1];
      decodeLookupString(missingLength, null, null, "", missingOut);
      logDebug(((String) missingOut[0]).intern());
      return false;
   }

   @Override
   public boolean doOriginalityCheck() {
      rotationState = (decodeCount + 33) % 128;
      byte[] uid = getUID();
      if (uid != null) {
         rotationState = (decodeCount + 109) % 128;
         if (uid.length == 0) {
            uid = Arrays.copyOfRange(getVersion(), 14, 21);
         }
      } else {
         uid = Arrays.copyOfRange(getVersion(), 14, 21);
      }
      IAsymmetricCryptoGram gram = mCustomModules.getCrypto().getAsymmetricCryptoGram();
      byte mask = (byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 98);
      int length = (byte) KeyEvent.getModifierMetaStateMask() + 115;
      Object[] out = new Object[1];
      decodeMaskedString(mask, length, "", out);
      // The key string is decoded fresh for this call, and readSignature is read here as well, so
      // the call makes up to three card requests: UID, possibly version, and signature.
      boolean verified = gram.verify(((String) out[0]).intern(), readSignature(), uid);
      rotationState = (decodeCount + 105) % 128;
      return verified;
   }

   @Override
   public INTag413DNA.CardDetails getCardDetails() {
      // GetVersion is requested before the reader is queried, so the card command runs even when
      // no reader info is available.
      byte[] version = getVersion();
      final INTag413DNA.CardDetails details = new INTag413DNA.CardDetails();
      details.cardName = getType().toString();
      details.deliveryType = getDeliveryType();
      IReader reader = getReader();
      if (reader != null) {
         ProtocolDetails protocol = reader.getTagInfo();
         if (protocol != null) {
            int next = decodeCount + 111;
            rotationState = next % 128;
            if (next % 2 != 0) {
               details.uid = protocol.uid;
               details.atqa = protocol.atqa;
               details.historicalBytes = protocol.historicalBytes;
               details.sak = protocol.sak;
               details.maxTranscieveLength = protocol.maxTransceiveLength;
               throw null;
            }
            details.uid = protocol.uid;
            details.atqa = protocol.atqa;
            details.historicalBytes = protocol.historicalBytes;
            details.sak = protocol.sak;
            details.maxTranscieveLength = protocol.maxTransceiveLength;
         }
      }
      if (version != null) {
         details.vendorID = version[0];
         details.majorVersion = version[3];
         details.minorVersion = version[4];
         if (version[5] == 15) {
            decodeCount = (rotationState + 123) % 128;
            details.totalMemory = 160;
         }
      }
      return details;
   }

   @Override
   public String getDeliveryType() {
      int next = rotationState + 85;
      decodeCount = next % 128;
      if (next % 2 == 0) {
         int length = 115 >>> TextUtils.indexOf("", "", 0, 0);
         Object[] out = new Object[1];
         decodeLookupString(length, null, null, "", out);
         return ((String) out[0]).intern();
      }
      int length = 127 - TextUtils.indexOf("", "", 0, 0);
      Object[] out = new Object[1];
      decodeLookupString(length, null, null, "", out);
      return ((String) out[0]).intern();
   }

   @Override
   public NTag413DNAFileSettings getFileSettings(final int fileNumber) {
      if (fileNumber != 1) {
         int next = rotationState + 87;
         decodeCount = next % 128;
         if (fileNumber != 2) {
            int length = (ViewConfiguration.getLongPressTimeout() >> 16) + 127;
            Object[] out = new Object[1];
            decodeLookupString(length, null, null, "", out);
            throw new UsageException(((String) out[0]).intern());
         }
      }
      final NTag413DNAFileSettings fileSettingsForNtag413DNA = mNTag413DNAHelper
            .getFileSettingsForNtag413DNA(fileNumber);

      int after = decodeCount + 51;
      rotationState = after % 128;
      if (after % 2 != 0) {
         throw null;
      }
      return fileSettingsForNtag413DNA;
   }


   @Override
   public byte getKeyVersion(final int keyNumber) {
      if (keyNumber >= 0) {
         int next = rotationState + 53;
         decodeCount = next % 128;
         if (next % 2 == 0 ? keyNumber <= 2 : keyNumber <= 2) {
            byte keyVersionForNT = mNTag413DNAHelper.getKeyVersionFor((byte) keyNumber);
            int after = decodeCount + 47;
            rotationState = after % 128;
            if (after % 2 != 0) {
               int result = 25 / 0;
            }
            return keyVersionForNT;
         }
      }
      int length = View.resolveSize(0, 0) + 127;
      Object[] out = new Object[1];
      decodeLookupString(length, null, null, "", out);
      throw new UsageException(((String) out[0]).intern());
   }


   @Override
   public byte[] getManufacturerUID() {
      byte mask = (byte) ((ViewConfiguration.getTouchSlop() >> 8) + 33);
      int length = TextUtils.indexOf("", "") + 67;
      Object[] out = new Object[1];
      decodeMaskedString(mask, length, "", out);
      throw new NotSupportedException(((String) out[0]).intern());
   }

   @Override
   public int getNFCCounters(final int fileNumber) {
      if (fileNumber != 1) {
         rotationState = (decodeCount + 99) % 128;
         if (fileNumber != 2) {
            int length = TextUtils.indexOf("", '0', 0) + 128;
            Object[] out = new Object[1];
            decodeLookupString(length, null, null, "", out);
            throw new UsageException(((String) out[0]).intern());
         }
      }
      final int ntagCounter = mNTag413DNAHelper.getNFCCounter(fileNumber);
      rotationState = (decodeCount + 109) % 128;
      return ntagCounter;
   }

   @Override
   public IReader getReader() {
      int next = decodeCount + 49;
      rotationState = next % 128;
      if (next % 2 != 0) {
         mCustomModules.getApduHandler().getReader();
         throw null;
      }
      IReader reader = mCustomModules.getApduHandler().getReader();
      rotationState = (decodeCount + 63) % 128;
      return reader;
   }

   @Override
   public int getTotalMemory() {
      int next = rotationState + 13;
      int nextModulo = next % 128;
      decodeCount = nextModulo;
      int returnValue = 160;
      nextModulo += 99;
      rotationState = nextModulo % 128;
      return returnValue;
   }

   @Override
   public CardType getType() {
      int next = rotationState + 25;
      decodeCount = next % 128;
      if (next % 2 == 0) {
         CardType cardType = CardType.NTAG413DNA;
         int result = 83 / 0;
         return cardType;
      } else {
         return CardType.NTAG413DNA;
      }
   }

   @Override
   public byte[] getUID() {
      rotationState = (decodeCount + 111) % 128;
      byte[] uid = mNTag413DNAHelper.getUID();
      int after = decodeCount + 13;
      rotationState = after % 128;
      if (after % 2 != 0) {
         throw null;
      }
      return uid;
   }

   @Override
   public byte[] getVersion() {
      int next = rotationState + 3;
      decodeCount = next % 128;
      if (next % 2 == 0) {
         mNTag413DNAHelper.getVersion();
         throw null;
      }
      byte[] version = mNTag413DNAHelper.getVersion();
      int after = decodeCount + 85;
      rotationState = after % 128;
      if (after % 2 != 0) {
         throw null;
      }
      return version;
   }

   @Override
   public boolean isNXP() {
      rotationState = (decodeCount + 85) % 128;
      boolean nxp = mNTag413DNAHelper.isNXP();
      int after = rotationState + 17;
      decodeCount = after % 128;
      if (after % 2 == 0) {
         throw null;
      }
      return nxp;
   }

   @Override
   public byte[] readBinary(final byte[] fileId, final int offset, final int length) {
      int next = decodeCount + 115;
      rotationState = next % 128;
      if (next % 2 != 0) {
         byte[] binary = mNTag413DNAHelper.readBinary(fileId, offset, length);
         int result = 24 / 0;
         return binary;
      }
      return mNTag413DNAHelper.readBinary(fileId, offset, length);
   }

   @Override
   public final byte[] readData(final int fileNumber, final int offset, final int length) {
      rotationState = (decodeCount + 55) % 128;
      ILogger logger = mCustomModules.getLogger();
      ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
      byte tagMask = (byte) (110 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
      long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
      int tagLength = 10 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
      Object[] tagOut = new Object[1];
      decodeMaskedString(tagMask, tagLength, "", tagOut);
      String tag = ((String) tagOut[0]).intern();
      byte messageMask = (byte) (15 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
      int messageLength = KeyEvent.keyCodeFromString("") + 25;
      Object[] messageOut = new Object[1];
      decodeMaskedString(messageMask, messageLength, "", messageOut);
      logger.log(level, tag, ((String) messageOut[0]).intern());
      byte[] readBytes = mNTag413DNAHelper.readData(fileNumber, offset, length);
      int after = decodeCount + 117;
      rotationState = after % 128;
      if (after % 2 != 0) {
         throw null;
      }
      return readBytes;
   }


   @Override
   public INdefMessage readNDEF() {
      int next = decodeCount + 7;
      rotationState = next % 128;
      INdefMessage readNDEF;
      if (next % 2 != 0) {
         readNDEF = mNTag413DNAHelper.readNDEF();
         int result = 81 / 0;
      } else {
         readNDEF = mNTag413DNAHelper.readNDEF();
      }
      int after = decodeCount + 31;
      rotationState = after % 128;
      if (after % 2 != 0) {
         throw null;
      }
      return readNDEF;
   }

   @Override
   public byte[] readSignature() {
      rotationState = (decodeCount + 125) % 128;
      byte[] signature = mNTag413DNAHelper.readSignature();
      decodeCount = (rotationState + 67) % 128;
      return signature;
   }


   @Override
   public void select(final byte selectionControl, final boolean selectFirst, final byte[] fileId) {
      int next = decodeCount + 17;
      rotationState = next % 128;
      int parity = next % 2;
      mNTag413DNAHelper.select(selectionControl, false, fileId);
      rotationState = (decodeCount + 3) % 128;
   }


   @Override
   public void setConfiguration(final NTAG413DNAConfigurationSettings configurationSettings) {
      int next = decodeCount + 69;
      rotationState = next % 128;
      if (next % 2 != 0) {
         mNTag413DNAHelper.setConfiguration(configurationSettings);
         throw null;
      }
      mNTag413DNAHelper.setConfiguration(configurationSettings);
   }


   @Override
   public void updateBinary(final byte[] fileId, final int offset, final byte[] data) {
      int next = decodeCount + 83;
      rotationState = next % 128;
      if (next % 2 != 0) {
         mNTag413DNAHelper.updateBinary(fileId, offset, data);
         throw null;
      }
      mNTag413DNAHelper.updateBinary(fileId, offset, data);
   }


   @Override
   public boolean verifySecureDynamicMessagingMac(final byte[] first, final byte[] second, final byte[] third, final byte[] fourth, final byte[] fifth) {
      int localCount = decodeCount;
      rotationState = (localCount + 67) % 128;
      if (second != null) {
         localCount += 37;
         rotationState = localCount % 128;
         if (second.length == 0) {
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int length = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 126;
            Object[] out = new Object[1];
            decodeLookupString(length, null, null, "", out);
            throw new UsageException(((String) out[0]).intern());
         }
      }
      if (third != null && third.length == 0) {
         int length = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127;
         Object[] out = new Object[1];
         decodeLookupString(length, null, null, "", out);
         throw new UsageException(((String) out[0]).intern());
      }
      if (fourth == null) {
         long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
         int length = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 127;
         Object[] out = new Object[1];
         decodeLookupString(length, null, null, "", out);
         throw new UsageException(((String) out[0]).intern());
      }
      if (fifth != null) {
         decodeCount = (rotationState + 49) % 128;
         if (fifth.length != 0) {
            // Only arguments that pass every check above reach the helper, which computes the
            // result that is returned.
            return mNTag413DNAHelper.verifySecureDynamicMessagingMac(first, second, third, fourth, fifth);
         }
      }
      StringBuilder builder = new StringBuilder();
      byte mask = (byte) (49 - ImageFormat.getBitsPerPixel(0));
      int length = 17 - TextUtils.lastIndexOf("", '0', 0, 0);
      Object[] out = new Object[1];
      decodeMaskedString(mask, length, "", out);
      throw new UsageException(builder.append(((String) out[0]).intern()).append(Arrays.toString(fifth)).toString());
   }

   @Override
   public final void writeData(final int fileNumber, final int offset, final byte[] data) {
      decodeCount = (rotationState + 7) % 128;
      ILogger logger = mCustomModules.getLogger();
      ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
      float scrollFriction = ViewConfiguration.getScrollFriction();
      byte tagMask = (byte) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 109);
      int tagLength = 58 - AndroidCharacter.getMirror('0');
      Object[] tagOut = new Object[1];
      decodeMaskedString(tagMask, tagLength, "", tagOut);
      String tag = ((String) tagOut[0]).intern();
      int messageLength = 126 - MotionEvent.axisFromString("");
      Object[] messageOut = new Object[1];
      decodeLookupString(messageLength, null, null, "", messageOut);
      logger.log(level, tag, ((String) messageOut[0]).intern());
      mNTag413DNAHelper.writeData(fileNumber, offset, data);

      int after = rotationState + 123;
      decodeCount = after % 128;
      if (after % 2 == 0) {
         throw null;
      }
   }

   @Override
   public void writeNDEF(final INdefMessage message) {
      decodeCount = (rotationState + 3) % 128;
      ILogger logger = mCustomModules.getLogger();
      ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
      byte tagMask = (byte) (110 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
      int tagLength = TextUtils.lastIndexOf("", '0', 0) + 11;
      Object[] tagOut = new Object[1];
      decodeMaskedString(tagMask, tagLength, "", tagOut);
      String tag = ((String) tagOut[0]).intern();
      float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
      byte messageMask = (byte) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 23);
      int messageLength = 9 - View.resolveSizeAndState(0, 0, 0);
      Object[] messageOut = new Object[1];
      decodeMaskedString(messageMask, messageLength, "", messageOut);
      logger.log(level, tag, ((String) messageOut[0]).intern());
      mNTag413DNAHelper.writeNDEF(message);
      decodeCount = (rotationState + 35) % 128;
   }

   @Override
   public byte[] readData(final int fileNumber, final int offset, final int length,
                          final INTag413DNA.CommunicationMode mode, final int readLength) {
      rotationState = (decodeCount + 43) % 128;
      ILogger logger = mCustomModules.getLogger();
      ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
      byte tagMask = (byte) (110 - (ViewConfiguration.getLongPressTimeout() >> 16));
      int tagLength = ExpandableListView.getPackedPositionType(0L) + 10;
      Object[] tagOut = new Object[1];
      decodeMaskedString(tagMask, tagLength, "", tagOut);
      String tag = ((String) tagOut[0]).intern();
      byte messageMask = (byte) (15 - Drawable.resolveOpacity(0, 0));
      int messageLength = Gravity.getAbsoluteGravity(0, 0) + 25;
      Object[] messageOut = new Object[1];
      decodeMaskedString(messageMask, messageLength, "", messageOut);
      logger.log(level, tag, ((String) messageOut[0]).intern());
      byte[] readBytes = mNTag413DNAHelper.readData(fileNumber, offset, length, mode, readLength);
      int after = rotationState + 85;
      decodeCount = after % 128;
      if (after % 2 == 0) {
         int result = 33 / 0;
      }
      return readBytes;
   }

   @Override
   public void writeData(final int fileNumber, final int offset, final byte[] data,
                         final INTag413DNA.CommunicationMode mode) {
      rotationState = (decodeCount + 83) % 128;
      ILogger logger = mCustomModules.getLogger();
      ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
      byte tagMask = (byte) ((ViewConfiguration.getPressedStateDuration() >> 16) + 110);
      int tagLength = TextUtils.indexOf("", '0', 0, 0) + 11;
      Object[] tagOut = new Object[1];
      decodeMaskedString(tagMask, tagLength, "", tagOut);
      String tag = ((String) tagOut[0]).intern();
      int messageLength = (ViewConfiguration.getEdgeSlop() >> 16) + 127;
      Object[] messageOut = new Object[1];
      decodeLookupString(messageLength, null, null, "", messageOut);
      logger.log(level, tag, ((String) messageOut[0]).intern());
      mNTag413DNAHelper.writeData(fileNumber, offset, data, mode);

      rotationState = (decodeCount + 37) % 128;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so the original throwable object is thrown unchanged.
      // The declared RuntimeException return type lets callers write throw sneakyThrow(...) so the
      // compiler treats the path as ending.
      throw (T) thrown;
   }

}
