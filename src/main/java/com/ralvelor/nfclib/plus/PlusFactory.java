/*
 * Entry point for the Plus card family: a licensed singleton that builds PlusCardImpl channels to
 * read a card's version bytes and judge them. getInstance returns the shared instance only when
 * LicenseManager reports a license, and otherwise throws NxpNfcLibException. isSupported and
 * getCardVersion each build a fresh card from the given modules and call getVersion, while
 * isValidResponse checks a byte array without touching any card. Message and log texts come from
 * decodeString, which turns a string and an integer seed into text using methods fetched through
 * ReflectionLoader together with the static cipherKey. Two pairs of static counters are advanced
 * modulo 128 across calls, and some branches depend on their parity.
 */
package com.ralvelor.nfclib.plus;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.protect.cipher.CharCursor;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.NotSupportedException;
import com.ralvelor.nfclib.exceptions.NxpNfcLibException;
import com.ralvelor.nfclib.interfaces.ILogger;
import com.ralvelor.nfclib.license.LicenseManager;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

public class PlusFactory {
   /**
    * Key mixed into every decoded value: added to a constant and subtracted on even counter steps,
    * XORed with another constant on odd ones. initCipherKey sets it from the static initializer.
    */
   private static long cipherKey;
   /**
    * With branchCounter, a pair of counters that methods advance by fixed steps modulo 128, so
    * both stay in 0..127; the parity of a step picks branches in getInstance and isSupported.
    */
   private static int branchState = 1;
   /**
    * With decodeCounter, the counter pair used only by decodeString, whose parity chooses the
    * unmasking rule for each character.
    */
   private static int decodeState;
   private static int decodeCounter = 1;
   /**
    * Shared instance, created by the first licensed getInstance call.
    */
   private static PlusFactory instance;
   private static int branchCounter;

   static {
      // cipherKey must be set before any decodeString call; branchCounter starts here at (1 + 99)
      // % 128 = 100.
      initCipherKey();
      AndroidCharacter.getMirror('0');
      instance = null;
      branchCounter = (branchState + 99) % 128;
   }

   public PlusFactory() {
   }

   // Decodes an obfuscated string with the given seed; the result is stored in out[0].
   private static void decodeString(String encoded, int seed, Object[] out) {
      try {
         int state = decodeState;
         decodeCounter = (state + 47) % 128;
         Object source;
         if (encoded != null) {
            state += 63;
            decodeCounter = state % 128;
            source = encoded.toCharArray();
         } else {
            source = encoded;
         }

         char[] chars = (char[]) source;
         CharCursor cursor = new CharCursor();
         cursor.seed = seed;
         int length = chars.length;
         long[] decoded = new long[length];
         cursor.index = 0;
         Throwable failure;

         // First pass: for each position, a cached reflected method turns the character and the
         // cursor into a long, which is unmasked with cipherKey and stored in decoded. The index
         // is never incremented in this method, so the loop relies on the second reflected call
         // moving cursor.index to reach the end.
         while (true) {
            int position = cursor.index;
            // After every character is unmasked, the second pass copies each long into a char and
            // still calls the index-moving method once per position.
            if (position >= chars.length) {
               char[] result = new char[length];
               cursor.index = 0;
               decodeState = (decodeCounter + 117) % 128;

               while (true) {
                  int resultPosition = cursor.index;
                  if (resultPosition >= chars.length) {
                     String text = new String(result);
                     decodeState = (decodeCounter + 33) % 128;
                     out[0] = text;
                     return;
                  }

                  // The narrowing cast keeps only the low 16 bits of each decoded long.
                  result[resultPosition] = (char) (int) decoded[resultPosition];

                  try {
                     Object[] args = new Object[2];
                     args[1] = cursor;
                     args[0] = cursor;
                     // Methods are looked up once and kept in ReflectionLoader.registry under a
                     // fixed integer key, so later calls skip loadClass and getMethod.
                     Map registry = ReflectionLoader.registry;
                     Object method = registry.get(1047182000);
                     if (method == null) {
                        char c = (char) (android.os.Process.myPid() >> 22);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        method = ((Class) ReflectionLoader.loadClass(c,
                              (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 8,
                              (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1))
                              .getMethod("", Object.class, Object.class);
                        registry.put(1047182000, method);
                     }

                     ((Method) method).invoke(null, args);
                  } catch (Throwable t) {
                     failure = t;
                     // A failure in the second pass leaves both loops with failure set.
                     break;
                  }
               }
               break;
            }

            int next = decodeState + 33;
            decodeCounter = next % 128;
            // The parity of decodeState + 33 picks the rule for this character: subtraction when
            // even, XOR when odd.
            if (next % 2 == 0) {
               char current = chars[position];
               Map registry;
               long value;
               try {
                  Object[] args = new Object[3];
                  args[2] = cursor;
                  args[1] = cursor;
                  args[0] = (int) current;
                  registry = ReflectionLoader.registry;
                  Object method = registry.get(2139151830);
                  if (method == null) {
                     method = ((Class) ReflectionLoader.loadClass((char) View.MeasureSpec.getMode(0),
                           7 - ExpandableListView.getPackedPositionChild(0L),
                           ViewConfiguration.getFadingEdgeLength() >> 16))
                           .getMethod("", int.class, Object.class, Object.class);
                     registry.put(2139151830, method);
                  }

                  value = (Long) ((Method) method).invoke(null, args);
               } catch (Throwable t) {
                  failure = t;
                  break;
               }

               // cipherKey - -C equals cipherKey + C, with wrap-around on long overflow; that sum
               // is subtracted from the value the reflected call returned.
               decoded[position] = value - (cipherKey - -1822893673656086327L);

               try {
                  Object[] args = new Object[2];
                  args[1] = cursor;
                  args[0] = cursor;
                  Object method = registry.get(1047182000);
                  if (method == null) {
                     method = ((Class) ReflectionLoader.loadClass((char) KeyEvent.getDeadChar(0, 0),
                           KeyEvent.normalizeMetaState(0) + 8, Drawable.resolveOpacity(0, 0)))
                           .getMethod("", Object.class, Object.class);
                     registry.put(1047182000, method);
                  }

                  ((Method) method).invoke(null, args);
                  // On success the loop moves to the next position; control only falls through to
                  // the break below after a failure.
                  continue;
               } catch (Throwable t) {
                  failure = t;
               }
            } else {
               char current = chars[position];
               Map registry;
               long value;
               try {
                  Object[] args = new Object[3];
                  args[2] = cursor;
                  args[1] = cursor;
                  args[0] = (int) current;
                  registry = ReflectionLoader.registry;
                  Object method = registry.get(2139151830);
                  if (method == null) {
                     char c = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                     float pointLength = PointF.length(0.0F, 0.0F);
                     method = ((Class) ReflectionLoader.loadClass(c, (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 8,
                           TextUtils.indexOf("", '0') + 1))
                           .getMethod("", int.class, Object.class, Object.class);
                     registry.put(2139151830, method);
                  }

                  value = (Long) ((Method) method).invoke(null, args);
               } catch (Throwable t) {
                  failure = t;
                  break;
               }

               // Applying the same XOR twice restores the input, so this rule is its own inverse.
               decoded[position] = value ^ (cipherKey ^ 0xE6B3C7DCA66C10C9L);

               try {
                  Object[] args = new Object[2];
                  args[1] = cursor;
                  args[0] = cursor;
                  Object method = registry.get(1047182000);
                  if (method == null) {
                     long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                     char c = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
                     int offset = 7 - TextUtils.lastIndexOf("", '0');
                     long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                     method = ((Class) ReflectionLoader.loadClass(c, offset,
                           -1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)))
                           .getMethod("", Object.class, Object.class);
                     registry.put(1047182000, method);
                  }

                  ((Method) method).invoke(null, args);
                  continue;
               } catch (Throwable t) {
                  failure = t;
               }
            }
            break;
         }

         // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
         // the cause is rethrown when there is one; otherwise the failure itself, for example from
         // getMethod or a cast, is thrown.
         Throwable cause = failure.getCause();
         if (cause != null) {
            throw cause;
         }
         throw failure;
      } catch (Throwable thrown) {
         // sneakyThrow lets checked throwables escape a method that declares none.
         throw sneakyThrow(thrown);
      }
   }

   static void initCipherKey() {
      // Calling this again only resets cipherKey to the same value.
      cipherKey = 2172003477488298345L;
   }

   public static PlusFactory getInstance() {
      // Worked step: starting from branchCounter 100, branchState becomes (100 + 59) % 128 = 31.
      branchState = (branchCounter + 59) % 128;
      // Without a license no instance is created or returned; the exception text comes from
      // decodeString.
      if (LicenseManager.isLicensed()) {
         PlusFactory current = instance;
         // Later licensed calls return the instance created by the first one.
         if (current == null) {
            PlusFactory factory = instance = new PlusFactory();
            int branch = branchState + 11;
            branchCounter = branch % 128;
            if (branch % 2 != 0) {
               throw null;
            }
            return factory;
         }

         return current;
      }

      // decodeString writes the message into out[0], which is then interned.
      int seed = 19121 - Color.green(0);
      Object[] out = new Object[1];
      decodeString("", seed, out);
      String message = ((String) out[0]).intern();
      throw new NxpNfcLibException(message);
   }

   public byte[] getCardVersion(CustomModules modules) {
      // A new card channel is built from modules on every call, and its version bytes are returned
      // without any check.
      byte[] version = (new PlusCardImpl(modules)).getVersion();
      branchState = (branchCounter + 101) % 128;
      return version;
   }

   public boolean isSupported(CustomModules modules) {
      // The method returns true only for a version response that passes every check below;
      // anything else leads to false or an exception.
      SecureApduChannel card = new PlusCardImpl(modules);
      check: {
         byte[] version;
         try {
            version = card.getVersion();
            // A null version, a wrong length or a mismatched first or second byte leaves the
            // labelled block for the false path.
            if (version == null) {
               break check;
            }

            // Only lengths 27 and 28 with first byte 4 and second byte 2 pass; for example, a
            // 28-byte array starting 4, 2 moves on to the fourth-byte test.
            if (version.length != 28 && version.length != 27 || version[0] != 4) {
               break check;
            }

            if (version[1] != 2) {
               break check;
            }
         } catch (NxpNfcLibException e) {
            // A library exception while reading the version is logged at ERROR with a decoded tag
            // and text, and the card is treated as unsupported instead of the exception being
            // rethrown.
            ILogger logger = modules.getLogger();
            ILogger.LogLevel level = ILogger.LogLevel.ERROR;
            int seed = 22768 - TextUtils.lastIndexOf("", '0', 0, 0);
            Object[] out = new Object[1];
            decodeString("", seed, out);
            String tag = ((String) out[0]).intern();
            seed = 7877 - ExpandableListView.getPackedPositionGroup(0L);
            Object[] textOut = new Object[1];
            decodeString("", seed, textOut);
            logger.log(level, tag, ((String) textOut[0]).intern());
            break check;
         } catch (IllegalArgumentException e) {
            // An IllegalArgumentException becomes NotSupportedException only when its message
            // contains a decoded marker text; any other message gives the false path.
            String message = e.getMessage();
            int seed = 34781 - Drawable.resolveOpacity(0, 0);
            Object[] out = new Object[1];
            decodeString("", seed, out);
            if (!message.contains(((String) out[0]).intern())) {
               break check;
            }

            seed = 15859 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
            Object[] reasonOut = new Object[1];
            decodeString("", seed, reasonOut);
            String reason = ((String) reasonOut[0]).intern();
            throw new NotSupportedException(reason);
         }

         // The accepted fourth byte depends on the parity of branchState + 91: an odd sum expects
         // 109 and an even sum expects 17.
         int branch = branchState + 91;
         branchCounter = branch % 128;
         if (branch % 2 != 0) {
            if (version[3] != 109) {
               break check;
            }
         } else if (version[3] != 17) {
            break check;
         }

         return true;
      }

      int branch = branchCounter + 111;
      branchState = branch % 128;
      if (branch % 2 == 0) {
         throw null;
      } else {
         return false;
      }
   }

   public boolean isValidResponse(byte[] response) {
      // The result depends only on the given bytes; no card I/O takes place.
      int branch = (branchCounter + 97) % 128;
      branchState = branch;
      // At least 4 bytes are needed: byte 0 is 4, byte 1 is 2 or -126 (0x82 unsigned), byte 2 is 1
      // or 2, and byte 3 is 34 or 66. For example, {4, 2, 1, 34} passes and {4, 2, 3, 34} fails on
      // byte 2.
      if (response != null && response.length >= 4 && response[0] == 4 && (response[1] == 2 || response[1] == -126) && (response[2] == 1 || response[2] == 2) && (response[3] == 34 || response[3] == 66)) {
         return true;
      } else {
         // Only the rejecting path advances branchCounter.
         branch += 77;
         branchCounter = branch % 128;
         return false;
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so the throwable is thrown unchanged; the
      // RuntimeException return type only lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
