/*
 * Implements a MIFARE Prime command whose APDU has class byte -112 (0x90), instruction -89 (0xA7)
 * and zero parameters, with no header or data. Only the last frame is MACed in both directions, no
 * authentication is required, and no response object is returned. Its log tag and a log-message
 * prefix are built at run time by compute, which maps characters pairwise through a substitution
 * table and then XORs every character with 0x359A. The static initializer must call init before
 * compute, because compute reads cipherTable and gridWidthSeed. handleResponse checks the status
 * word, logs the response code through logDebug and marks the command finished.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.strings.cipher.CharCipherState;
import com.ralvelor.nfclib.interfaces.ILogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import unnamed.ReflectionLoader;

class MFPAbortTransactionIDCCommand extends AbstractMIFAREPrimeCommand {
   // Counters that drive opaque branch predicates.
   private static int decodeCounter;
   /**
    * Written next to decodeCounter inside compute; every update is taken modulo 128, so it stays
    * in 0..127.
    */
   private static int decodeShadow = 1;
   /**
    * Passed through the reflected char method in compute to give gridWidth, which drives all the
    * row and column arithmetic there.
    */
   private static char gridWidthSeed;
   /**
    * Substitution table for compute; each entry is mapped through the reflected char method before
    * use, so the stored form is never indexed directly.
    */
   private static char[] cipherTable;
   /**
    * Its parity, after adding a constant, picks branches in logDebug and the command methods;
    * every update is taken modulo 128.
    */
   private static int callCounter;
   /**
    * Assigned once in the static initializer from compute's output.
    */
   private static final String TAG;
   private static int callShadow;
   /**
    * Taken from the shared context singleton each time an instance is built.
    */
   private final ILogger mLogger = DESFireLightContext.getInstance().getLogger();

   static {
      callShadow = 1;
      // init must come first, because compute dereferences cipherTable and reads gridWidthSeed.
      init();
      // offset is subtracted from unpaired and equal-pair characters in compute, and length sets
      // the size of the decoded string.
      byte offset = (byte)(72 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
      int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 29;
      Object[] out = new Object[1];
      compute(offset, "", length, out);
      // compute leaves its String in out[0]; interning gives one shared instance.
      TAG = ((String)out[0]).intern();
      callShadow = (callCounter + 7) % 128;
   }

   /**
    * Sets the two statics that compute reads, so it must run before any compute call.
    */
   static void init() {
      cipherTable = new char[]{};
      gridWidthSeed = '\u2fb2';
   }

   // Decodes an obfuscated string through a digraph substitution table and stores it in out[0].
   private static void compute(byte offset, String encoded, int length, Object[] out) {
      // Any Throwable from the reflective steps goes to failure and leaves the labelled block. Its
      // cause is thrown if present, and the outer catch rethrows through sneakyThrow, so checked
      // exceptions escape without a throws clause.
      try {
         Object source;
         // A null string leaves input null.
         if(encoded != null) {
            decodeShadow = (decodeCounter + 5) % 128;
            source = encoded.toCharArray();
         } else {
            source = encoded;
         }

         char[] input = (char[])source;
         CharCipherState cipherState = new CharCipherState();
         char[] table = cipherTable;
         Throwable failure;
         decoding: {
            // With a null table the mapping loop is skipped and the later lookups index the null
            // table.
            if(table != null) {
               int tableLength = table.length;
               char[] decodedTable = new char[tableLength];
               int index = 0;
               // Each entry goes through the method cached under key 1970897105, so reflection
               // resolves it once per process and later calls reuse it.
               while(index < tableLength) {
                  int step = decodeCounter + 3;
                  decodeShadow = step % 128;
                  if(step % 2 == 0) {
                     char entry = table[index];
                     char decodedEntry;
                     try {
                        Object[] args = {(int)entry};
                        Map cache = ReflectionLoader.methodCache;
                        Object method = cache.get(1970897105);
                        // The first use resolves the method via ReflectionLoader and stores it;
                        // both branches and the gridWidth step share this cache key.
                        if(method == null) {
                           method = ((Class)ReflectionLoader.invokeCharMethod((char)(android.os.Process.myTid() >> 22),
                                   ExpandableListView.getPackedPositionType(0L) + 8,
                                   TextUtils.indexOf("", '0', 0) + 1)).getMethod("", int.class);
                           cache.put(1970897105, method);
                        }
                        decodedEntry = (Character)((Method)method).invoke(null, args);
                     } catch(Throwable thrown) {
                        failure = thrown;
                        break decoding;
                     }
                     decodedTable[index] = decodedEntry;
                     index %= 1;
                     continue;
                  }

                  char entry = table[index];
                  char decodedEntry;
                  try {
                     Object[] args = {(int)entry};
                     Map cache = ReflectionLoader.methodCache;
                     Object method = cache.get(1970897105);
                     if(method == null) {
                        char loaderKey = (char)(KeyEvent.getMaxKeyCode() >> 16);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        method = ((Class)ReflectionLoader.invokeCharMethod(loaderKey, 9 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                -1 - (byte)KeyEvent.getModifierMetaStateMask())).getMethod("", int.class);
                        cache.put(1970897105, method);
                     }
                     decodedEntry = (Character)((Method)method).invoke(null, args);
                  } catch(Throwable thrown) {
                     failure = thrown;
                     break decoding;
                  }
                  decodedTable[index] = decodedEntry;
                  index++;
               }

               table = decodedTable;
            }

            char widthSeed = gridWidthSeed;
            char gridWidth;
            try {
               Object[] args = {(int)widthSeed};
               Map cache = ReflectionLoader.methodCache;
               Object method = cache.get(1970897105);
               if(method == null) {
                  char loaderKey = (char)(ViewConfiguration.getTapTimeout() >> 16);
                  float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                  method = ((Class)ReflectionLoader.invokeCharMethod(loaderKey,
                          (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 8,
                          View.MeasureSpec.getMode(0))).getMethod("", int.class);
                  cache.put(1970897105, method);
               }
               gridWidth = (Character)((Method)method).invoke(null, args);
            } catch(Throwable thrown) {
               failure = thrown;
               break decoding;
            }

            // The output has exactly length characters, and input is read up to that length, so a
            // shorter input throws.
            char[] result = new char[length];
            int pairEnd;
            // An odd length leaves the last character unpaired, so it is only shifted by offset.
            // Example: length 5 gives pairEnd 4, pairs at 0 and 2, and character 4 shifted.
            if(length % 2 != 0) {
               decodeShadow = (decodeCounter + 69) % 128;
               pairEnd = length - 1;
               result[pairEnd] = (char)(input[pairEnd] - offset);
            } else {
               pairEnd = length;
            }

            // Pairs are processed only when there is at least one full pair.
            if(pairEnd > 1) {
               cipherState.pos = 0;

               while(true) {
                  int pos = cipherState.pos;
                  if(pos >= pairEnd) {
                     break;
                  }

                  decodeShadow = (decodeCounter + 35) % 128;
                  char first = input[pos];
                  cipherState.first = first;
                  char second = input[pos + 1];
                  cipherState.second = second;
                  // Equal characters in a pair skip the table and are only shifted by offset.
                  if(first == second) {
                     result[pos] = (char)(first - offset);
                     result[pos + 1] = (char)(second - offset);
                  } else {
                     Map cache;
                     int firstIndex;
                     try {
                        // The reflected method gets the shared cipherState and gridWidth. rowA,
                        // rowB, colA and colB are read from that state after this call, so it must
                        // run before those reads.
                        Object[] args = new Object[13];
                        args[12] = cipherState;
                        args[11] = (int)gridWidth;
                        args[10] = cipherState;
                        args[9] = cipherState;
                        args[8] = (int)gridWidth;
                        args[7] = cipherState;
                        args[6] = cipherState;
                        args[5] = (int)gridWidth;
                        args[4] = cipherState;
                        args[3] = cipherState;
                        args[2] = (int)gridWidth;
                        args[1] = cipherState;
                        args[0] = cipherState;
                        cache = ReflectionLoader.methodCache;
                        Object method = cache.get(1553005573);
                        if(method == null) {
                           Class loaded = (Class)ReflectionLoader.invokeCharMethod((char)(ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                   8 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                   ViewConfiguration.getLongPressTimeout() >> 16);
                           Class[] paramTypes = new Class[13];
                           paramTypes[0] = Object.class;
                           paramTypes[1] = Object.class;
                           Class<Integer> intType = int.class;
                           paramTypes[2] = intType;
                           paramTypes[3] = Object.class;
                           paramTypes[4] = Object.class;
                           paramTypes[5] = intType;
                           paramTypes[6] = Object.class;
                           paramTypes[7] = Object.class;
                           paramTypes[8] = intType;
                           paramTypes[9] = Object.class;
                           paramTypes[10] = Object.class;
                           paramTypes[11] = intType;
                           paramTypes[12] = Object.class;
                           method = loaded.getMethod("", paramTypes);
                           cache.put(1553005573, method);
                        }
                        firstIndex = (Integer)((Method)method).invoke(null, args);
                     } catch(Throwable thrown) {
                        failure = thrown;
                        break decoding;
                     }

                     int colA = cipherState.colA;
                     // When the returned index equals colA, a second reflected call gives the
                     // first character's table index, and the second character uses rowB *
                     // gridWidth + colA.
                     if(firstIndex == colA) {
                        int columnIndex;
                        try {
                           Object[] args = new Object[11];
                           args[10] = cipherState;
                           args[9] = (int)gridWidth;
                           args[8] = cipherState;
                           args[7] = (int)gridWidth;
                           args[6] = (int)gridWidth;
                           args[5] = cipherState;
                           args[4] = cipherState;
                           args[3] = (int)gridWidth;
                           args[2] = (int)gridWidth;
                           args[1] = cipherState;
                           args[0] = cipherState;
                           Object method = cache.get(-1703976148);
                           if(method == null) {
                              char loaderKey = (char)(MotionEvent.axisFromString("") + 1);
                              long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                              float complexToFloat = TypedValue.complexToFloat(0);
                              Class loaded = (Class)ReflectionLoader.invokeCharMethod(loaderKey,
                                      (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 7,
                                      complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                              Class[] paramTypes = new Class[11];
                              paramTypes[0] = Object.class;
                              paramTypes[1] = Object.class;
                              Class<Integer> intType = int.class;
                              paramTypes[2] = intType;
                              paramTypes[3] = intType;
                              paramTypes[4] = Object.class;
                              paramTypes[5] = Object.class;
                              paramTypes[6] = intType;
                              paramTypes[7] = intType;
                              paramTypes[8] = Object.class;
                              paramTypes[9] = intType;
                              paramTypes[10] = Object.class;
                              method = loaded.getMethod("", paramTypes);
                              cache.put(-1703976148, method);
                           }
                           columnIndex = (Integer)((Method)method).invoke(null, args);
                        } catch(Throwable thrown) {
                           failure = thrown;
                           break decoding;
                        }

                        int secondIndex = cipherState.rowB * gridWidth + cipherState.colA;
                        int at = cipherState.pos;
                        result[at] = table[columnIndex];
                        result[at + 1] = table[secondIndex];
                     } else {
                        int rowA = cipherState.rowA;
                        int rowB = cipherState.rowB;
                        // In the same row both columns move left by one and wrap; adding gridWidth
                        // - 1 before % keeps the value non-negative. Example: width 5, colB 0
                        // gives (0 + 4) % 5 = 4.
                        if(rowA == rowB) {
                           int shiftedB = cipherState.colB = (cipherState.colB + gridWidth - 1) % gridWidth;
                           int shiftedA = cipherState.colA = (colA + gridWidth - 1) % gridWidth;
                           int at = cipherState.pos;
                           result[at] = table[rowA * gridWidth + shiftedB];
                           result[at + 1] = table[rowB * gridWidth + shiftedA];
                           decodeCounter = (decodeShadow + 91) % 128;
                        } else {
                           int secondIndex = rowB * gridWidth + cipherState.colB;
                           int at = cipherState.pos;
                           result[at] = table[rowA * gridWidth + colA];
                           result[at + 1] = table[secondIndex];
                        }
                     }
                  }

                  // Moves to the next pair; the loop ends once pos reaches pairEnd.
                  cipherState.pos += 2;
               }
            }

            // The XOR covers every character, including the unpaired tail.
            for(int i = 0; i < length; i++) {
               decodeShadow = (decodeCounter + 77) % 128;
               result[i] ^= 0x359a;
            }

            out[0] = new String(result);
            return;
         }

         // Reached only through break decoding. Method.invoke wraps exceptions from the target, so
         // the cause is thrown when there is one.
         Throwable cause = failure.getCause();
         if(cause != null) {
            throw cause;
         }
         throw failure;
      } catch(Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Builds the tag on every call, using the counter's parity to choose one of two offset and
    * length pairs, then logs the message at DEBUG level.
    */
   private void logDebug(String message) {
      int step = callCounter + 31;
      callShadow = step % 128;
      ILogger logger;
      ILogger.LogLevel level;
      Object tag;
      if(step % 2 == 0) {
         logger = this.mLogger;
         level = ILogger.LogLevel.DEBUG;
         byte offset = (byte)(24 >> Color.alpha(0));
         int length = (android.os.Process.myTid() >> 102) * 68;
         Object[] out = new Object[1];
         compute(offset, "", length, out);
         tag = out[0];
      } else {
         logger = this.mLogger;
         level = ILogger.LogLevel.DEBUG;
         byte offset = (byte)(72 - Color.alpha(0));
         int length = 29 - (android.os.Process.myTid() >> 22);
         Object[] out = new Object[1];
         compute(offset, "", length, out);
         tag = out[0];
      }

      // The tag is interned before it is passed to the logger.
      logger.log(level, ((String)tag).intern(), message);
      int nextStep = callShadow + 125;
      callCounter = nextStep % 128;
      if(nextStep % 2 != 0) {
         int trap = 76 / 0;
      }
   }

   @Override
   public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat format) {
      // No command header or data is set, so the APDU carries only these four bytes.
      MIFAREPrimeAPDU apdu = new MIFAREPrimeAPDU((byte)-112, (byte)-89, (byte)0, (byte)0);
      callShadow = (callCounter + 53) % 128;
      return apdu;
   }

   @Override
   public MFPCard.CommunicationMode getCommandCommunicationMode(boolean isLast) {
      int step = callCounter;
      callShadow = (step + 7) % 128;
      if(isLast) {
         step += 3;
         callShadow = step % 128;
         MFPCard.CommunicationMode mode;
         if(step % 2 == 0) {
            mode = MFPCard.CommunicationMode.MAC;
            int trap = 43 / 0;
         } else {
            mode = MFPCard.CommunicationMode.MAC;
         }

         return mode;
      }

      return MFPCard.CommunicationMode.Plain;
   }

   @Override
   public MFPCard.CommunicationMode getResponseCommunicationMode(boolean isLast) {
      // The response side mirrors the command side: MAC on the last frame, plain otherwise.
      callShadow = (callCounter + 25) % 128;
      if(isLast) {
         return MFPCard.CommunicationMode.MAC;
      }

      MFPCard.CommunicationMode mode = MFPCard.CommunicationMode.Plain;
      callShadow = (callCounter + 107) % 128;
      return mode;
   }

   @Override
   public void handleResponse(ResponseAPDU response) {
      // The status word is checked before anything is logged or the command is marked finished.
      Error.checkForISO7816Error(response.getResponseCode());
      StringBuilder builder = new StringBuilder();
      // Builds a decoded prefix; the logged message is that prefix followed by Arrays.toString of
      // the response code.
      byte offset = (byte)(KeyEvent.normalizeMetaState(0) + 105);
      int length = 11 - Drawable.resolveOpacity(0, 0);
      Object[] out = new Object[1];
      compute(offset, "", length, out);
      this.logDebug(builder.append(((String)out[0]).intern()).append(Arrays.toString(response.getResponseCode())).toString());
      // Marks the command done after a single response.
      this.setExecutionOver(true);
      int step = callCounter + 113;
      callShadow = step % 128;
      if(step % 2 == 0) {
         int trap = 45 / 0;
      }
   }

   @Override
   public boolean isAuthenticationRequired() {
      // This command never needs authentication.
      callCounter = (callShadow + 81) % 128;
      return false;
   }

   @Override
   public Object returnResponse() {
      // The command produces no result object.
      callShadow = (callCounter + 101) % 128;
      return null;
   }

   /**
    * The cast to T is unchecked and erased, so any Throwable, checked or not, is rethrown as is;
    * the RuntimeException return type lets callers write throw sneakyThrow(...).
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
