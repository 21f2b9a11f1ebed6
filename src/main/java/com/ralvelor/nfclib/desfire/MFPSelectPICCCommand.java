/*
 * Builds a MIFARE Prime command APDU and handles the card's reply. The header bytes are fixed, and
 * the data field is a hex string that decodeString produces at runtime. generateAPDU decodes that
 * text, turns it into bytes through the IUtility module and attaches it. handleResponse clears the
 * secure-messaging session, checks the response code and marks the command finished. Both
 * communication modes are plain and no authentication is needed. decodeString reads
 * ReflectionLoader.methodCache, cipherTable and gridWidthSeed, and the static initializer and
 * every overriding method rewrite callCounter and callState modulo 128.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.strings.cipher.CharCipherState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.interfaces.IUtility;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * Command object that the MIFARE Prime framework drives through generateAPDU, the
 * communication-mode queries and handleResponse, sharing only static state between instances.
 */
class MFPSelectPICCCommand
   extends AbstractMIFAREPrimeCommand
{
   /**
    * Written by decodeString as (decodeState + 65) % 128, so it stays in 0..127 once assigned.
    */
   private static int decodeCounter;
   /**
    * Starts at 1 and is rewritten inside the table-mapping loop and the equal-pair branch of
    * decodeString.
    */
   private static int decodeState = 1;
   /**
    * Grid seed that decodeString passes through the reflectively loaded char mapper to obtain the
    * grid width.
    */
   private static char gridWidthSeed;
   /**
    * Starts at 1; every command method replaces it with callState plus a fixed offset, modulo 128.
    */
   private static int callCounter = 1;
   /**
    * Character grid that decodeString maps char by char and then indexes with row * width +
    * column.
    */
   private static char[] cipherTable;
   /**
    * Decoded once during class initialisation and interned, so equal strings share one instance.
    */
   private static final String PICC_MF_NAME_HEX;
   /**
    * Set from callCounter at class load and by several command methods, always reduced modulo 128.
    */
   private static int callState;

   static
   {
      // Must run first, because decodeString reads cipherTable and gridWidthSeed and would see
      // null and zero without it.
      initCipherTable();
      // View.combineMeasuredStates(0, 0) ORs two zero states, so the key works out to 54 - 0 = 54.
      byte key = (byte) (54 - View.combineMeasuredStates(0, 0));
      long elapsedRealtime = SystemClock.elapsedRealtime();
      // The sign of the elapsed realtime is added to 13: a positive clock gives 1 + 13 = 14
      // characters to decode.
      int length = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 13;
      Object[] result = new Object[1];
      decodeString(key, "", length, result);
      PICC_MF_NAME_HEX = ((String) result[0]).intern();
      // With the initial callCounter of 1 this is 94, so callState becomes 94 and the odd-parity
      // branch below is not taken.
      int counter = callCounter + 93;
      callState = counter % 128;
      if (counter % 2 != 0)
      {
         throw null;
      }
   }

   /**
    * Resets the grid and its width seed; any change here changes every string decodeString
    * produces.
    */
   static void initCipherTable()
   {
      cipherTable = new char[]
         {};
      gridWidthSeed = '⾴';
   }

   /**
    * Decodes an obfuscated string with a character-grid substitution cipher
    * and stores the result in {@code result[0]}.
    */
   private static void decodeString(byte key, String encoded, int length, Object[] result)
   {
      try
      {
         Object source;
         // A non-null input is copied to a char array on both parity paths, and decodeCounter is
         // updated from decodeState either way.
         if (encoded != null)
         {
            int counter = decodeState + 65;
            decodeCounter = counter % 128;
            if (counter % 2 != 0)
            {
               source = encoded.toCharArray();
               // always throws ArithmeticException
               int trap = 36 / 0;
            }
            else
            {
               source = encoded.toCharArray();
            }
         }
         else
         {
            source = encoded;
         }
         char[] input = (char[]) source;
         CharCipherState state = new CharCipherState();
         char[] table = MFPSelectPICCCommand.cipherTable;
         Throwable error;
         // Any failure in a reflective call stores the Throwable and breaks out of this block,
         // skipping output assembly and reaching the rethrow code below.
         decoding:
         {
            // Every grid character is replaced by the result of a static one-int-argument method
            // found by reflection, giving the table actually used for lookups.
            if (table != null)
            {
               int tableLength = table.length;
               char[] mapped = new char[tableLength];
               for (int position = 0; position < tableLength; position++)
               {
                  int counter = decodeCounter + 19;
                  decodeState = counter % 128;
                  if (counter % 2 == 0)
                  {
                     char original = table[position];
                     char mappedChar;
                     try
                     {
                        Object[] args = {(int) original};
                        // The resolved Method is cached under a fixed integer key, so resolveClass
                        // and getMethod run only on the first lookup per key.
                        Map cache = ReflectionLoader.methodCache;
                        Object method = cache.get(1970897105);
                        if (method == null)
                        {
                           method = ((Class) ReflectionLoader.resolveClass((char) (ViewConfiguration.getTouchSlop() >> 8),
                                 (byte) KeyEvent.getModifierMetaStateMask() + 9,
                                 android.os.Process.myTid() >> 22)).getMethod("", int.class);
                           cache.put(1970897105, method);
                        }
                        mappedChar = (Character) ((Method) method).invoke(null, args);
                     }
                     catch (Throwable thrown)
                     {
                        error = thrown;
                        break decoding;
                     }
                     mapped[position] = mappedChar;
                  }
                  else
                  {
                     char original = table[position];
                     char mappedChar;
                     try
                     {
                        Object[] args = {(int) original};
                        Map cache = ReflectionLoader.methodCache;
                        Object method = cache.get(1970897105);
                        if (method == null)
                        {
                           char seedChar = (char) TextUtils.indexOf("", "", 0, 0);
                           long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                           float scrollFriction = ViewConfiguration.getScrollFriction();
                           method = ((Class) ReflectionLoader.resolveClass(seedChar,
                                 9 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                 1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)))
                                 .getMethod("", int.class);
                           cache.put(1970897105, method);
                        }
                        mappedChar = (Character) ((Method) method).invoke(null, args);
                     }
                     catch (Throwable thrown)
                     {
                        error = thrown;
                        break decoding;
                     }
                     mapped[position] = mappedChar;
                  }
               }
               // From here on, all grid indexing uses the mapped table, not the raw cipherTable.
               table = mapped;
            }
            // The grid width comes from the same cached mapper applied to gridWidthSeed, and it is
            // used as the row stride and column modulus below.
            char seed = gridWidthSeed;
            char width;
            try
            {
               Object[] args = {(int) seed};
               Map cache = ReflectionLoader.methodCache;
               Object method = cache.get(1970897105);
               if (method == null)
               {
                  method = ((Class) ReflectionLoader.resolveClass((char) ExpandableListView.getPackedPositionType(0L),
                        TextUtils.lastIndexOf("", '0', 0) + 9,
                        ViewConfiguration.getMinimumFlingVelocity() >> 16)).getMethod("", int.class);
                  cache.put(1970897105, method);
               }
               width = (Character) ((Method) method).invoke(null, args);
            }
            catch (Throwable thrown)
            {
               error = thrown;
               break decoding;
            }
            char[] output = new char[length];
            int pairEnd;
            // For an odd length the last character has no partner, so it is decoded alone by
            // subtracting the key; length 15 gives pairEnd 14 and output[14] = input[14] - key.
            if (length % 2 != 0)
            {
               pairEnd = length - 1;
               output[pairEnd] = (char) (input[pairEnd] - key);
            }
            else
            {
               pairEnd = length;
            }
            // Characters are decoded two at a time, with state.index advancing by 2 each round
            // until it reaches pairEnd.
            if (pairEnd > 1)
            {
               int next = 0;
               while (true)
               {
                  state.index = next;
                  int index = state.index;
                  if (index >= pairEnd)
                  {
                     break;
                  }
                  char first = input[index];
                  state.firstChar = first;
                  char second = input[index + 1];
                  state.secondChar = second;
                  // A pair of identical characters skips the grid lookup, and each one just has
                  // the key subtracted.
                  if (first == second)
                  {
                     decodeState = (decodeCounter + 19) % 128;
                     output[index] = (char) (first - key);
                     output[index + 1] = (char) (second - key);
                  }
                  else
                  {
                     Map cache;
                     int located;
                     try
                     {
                        // The helper receives the shared state object and the width in a fixed
                        // argument layout; it returns a value compared with state.firstColumn and
                        // sets the row and column fields of state read below.
                        Object[] args = new Object[13];
                        args[12] = state;
                        args[11] = (int) width;
                        args[10] = state;
                        args[9] = state;
                        args[8] = (int) width;
                        args[7] = state;
                        args[6] = state;
                        args[5] = (int) width;
                        args[4] = state;
                        args[3] = state;
                        args[2] = (int) width;
                        args[1] = state;
                        args[0] = state;
                        cache = ReflectionLoader.methodCache;
                        Object method = cache.get(1553005573);
                        if (method == null)
                        {
                           Class loaderClass = (Class) ReflectionLoader.resolveClass((char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                 (ViewConfiguration.getLongPressTimeout() >> 16) + 8,
                                 TextUtils.indexOf("", ""));
                           Class[] parameterTypes = new Class[13];
                           parameterTypes[0] = Object.class;
                           parameterTypes[1] = Object.class;
                           Class<Integer> intType = int.class;
                           parameterTypes[2] = intType;
                           parameterTypes[3] = Object.class;
                           parameterTypes[4] = Object.class;
                           parameterTypes[5] = intType;
                           parameterTypes[6] = Object.class;
                           parameterTypes[7] = Object.class;
                           parameterTypes[8] = intType;
                           parameterTypes[9] = Object.class;
                           parameterTypes[10] = Object.class;
                           parameterTypes[11] = intType;
                           parameterTypes[12] = Object.class;
                           method = loaderClass.getMethod("", parameterTypes);
                           cache.put(1553005573, method);
                        }
                        located = (Integer) ((Method) method).invoke(null, args);
                     }
                     catch (Throwable thrown)
                     {
                        error = thrown;
                        break decoding;
                     }
                     int firstColumn = state.firstColumn;
                     // When the returned value equals the first column, a second helper computes
                     // the first output position, and the second comes from secondRow * width +
                     // firstColumn.
                     if (located == firstColumn)
                     {
                        int firstPosition;
                        try
                        {
                           Object[] args = new Object[11];
                           args[10] = state;
                           args[9] = (int) width;
                           args[8] = state;
                           args[7] = (int) width;
                           args[6] = (int) width;
                           args[5] = state;
                           args[4] = state;
                           args[3] = (int) width;
                           args[2] = (int) width;
                           args[1] = state;
                           args[0] = state;
                           Object method = cache.get(-1703976148);
                           if (method == null)
                           {
                              char seedChar = (char) View.combineMeasuredStates(0, 0);
                              int offset = 8 - View.resolveSize(0, 0);
                              long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                              Class loaderClass = (Class) ReflectionLoader.resolveClass(seedChar, offset,
                                    (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
                              Class[] parameterTypes = new Class[11];
                              parameterTypes[0] = Object.class;
                              parameterTypes[1] = Object.class;
                              Class<Integer> intType = int.class;
                              parameterTypes[2] = intType;
                              parameterTypes[3] = intType;
                              parameterTypes[4] = Object.class;
                              parameterTypes[5] = Object.class;
                              parameterTypes[6] = intType;
                              parameterTypes[7] = intType;
                              parameterTypes[8] = Object.class;
                              parameterTypes[9] = intType;
                              parameterTypes[10] = Object.class;
                              method = loaderClass.getMethod("", parameterTypes);
                              cache.put(-1703976148, method);
                           }
                           firstPosition = (Integer) ((Method) method).invoke(null, args);
                        }
                        catch (Throwable thrown)
                        {
                           error = thrown;
                           break decoding;
                        }
                        int secondPosition = state.secondRow * width + state.firstColumn;
                        int target = state.index;
                        output[target] = table[firstPosition];
                        output[target + 1] = table[secondPosition];
                     }
                     else
                     {
                        int firstRow = state.firstRow;
                        int secondRow = state.secondRow;
                        if (firstRow == secondRow)
                        {
                           // Same row: both columns move one step left with wraparound; for width
                           // 5, column 0 becomes (0 + 5 - 1) % 5 = 4 and column 3 becomes 2.
                           int shiftedSecondColumn = state.secondColumn = (state.secondColumn + width - 1) % width;
                           int shiftedFirstColumn = state.firstColumn = (firstColumn + width - 1) % width;
                           int target = state.index;
                           output[target] = table[firstRow * width + shiftedSecondColumn];
                           output[target + 1] = table[secondRow * width + shiftedFirstColumn];
                        }
                        else
                        {
                           // Otherwise each character is read back at its own row and column as
                           // left in state by the helper call.
                           int secondPosition = secondRow * width + state.secondColumn;
                           int target = state.index;
                           output[target] = table[firstRow * width + firstColumn];
                           output[target + 1] = table[secondPosition];
                        }
                     }
                  }
                  next = state.index + 2;
               }
            }
            // A final XOR with 0x359a on every character, including the unpaired last one,
            // finishes the decoding before the String is built.
            for (int position = 0; position < length; position++)
            {
               output[position] ^= 0x359a;
            }
            result[0] = new String(output);
            return;
         }
         // Method.invoke wraps exceptions from the called method in InvocationTargetException, so
         // the underlying cause is rethrown when present.
         Throwable cause = error.getCause();
         if (cause != null)
         {
            throw cause;
         }
         throw error;
      }
      catch (Throwable thrown)
      {
         // Rethrows any Throwable unchanged, so checked exceptions leave this method without being
         // declared.
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduformat)
   {
      // Header bytes 0, 164, 4 and 0 are fixed; only the data field depends on the decoded string.
      MIFAREPrimeAPDU mifareprimeapdu = new MIFAREPrimeAPDU((byte) 0,

            (byte) 164,

            (byte) 4,

            (byte) 0);
      // The utility module is fetched before decoding so its hexStringToBytes can convert the
      // decoded text.
      IUtility utility = CustomModules.getUtility();
      // Color.argb(0, 0, 0, 0) packs four zero channels into 0, so the key is 54, the same as in
      // the static initializer.
      byte key = (byte) (54 - Color.argb(0, 0, 0, 0));
      int offset = TextUtils.indexOf("", '0', 0, 0);
      int length = offset + 15;
      Object[] result = new Object[1];
      decodeString(key, "", length, result);
      String name = ((String) result[0]).intern();
      // The decoded text is treated as hex and converted to bytes for the command data field.
      mifareprimeapdu.setCommandData(utility.hexStringToBytes(name));
      // Only callState is updated here, from callCounter plus 43, modulo 128.
      callState = (callCounter + 43) % 128;
      return mifareprimeapdu;
   }

   @Override
   public Object returnResponse()
   {
      // The counter work leaves callCounter at (callState + 117) % 128; the command itself
      // produces no response object and returns null.
      int current = callState;
      int counter = current + 35;
      callCounter = counter % 128;
      if (counter % 2 == 0)
      {
         throw null;
      }
      current += 117;
      callCounter = current % 128;
      return null;
   }

   @Override
   public MFPCard.CommunicationMode getCommandCommunicationMode(boolean flag)
   {
      callCounter = (callState + 123) % 128;
      // Commands go to the card without secure-messaging protection.
      MFPCard.CommunicationMode mode = MFPCard.CommunicationMode.Plain;
      int counter = callState + 81;
      callCounter = counter % 128;
      if (counter % 2 == 0)
      {
         // always throws ArithmeticException
         int trap = 22 / 0;
      }
      return mode;
   }

   @Override
   public MFPCard.CommunicationMode getResponseCommunicationMode(boolean flag)
   {
      callCounter = (callState + 109) % 128;
      // Responses are likewise expected in plain mode, regardless of the flag.
      MFPCard.CommunicationMode mode = MFPCard.CommunicationMode.Plain;
      callState = (callCounter + 115) % 128;
      return mode;
   }

   @Override
   public void handleResponse(ResponseAPDU responseapdu)
   {
      callCounter = (callState + 37) % 128;
      // The session is cleared before the response code is checked, so if that check throws, the
      // reset has already happened and setExecutionOver is not reached.
      MFPSecureMessagingManager.getIns().resetAuthStateAndClearSecureSessionData();
      Error.checkForISO7816Error(responseapdu.getResponseCode());
      // Marks the command complete only after the response code has passed the ISO 7816 check.
      setExecutionOver(true);
      int counter = callState + 91;
      callCounter = counter % 128;
      if (counter % 2 == 0)
      {
         throw null;
      }
   }

   @Override
   public boolean isAuthenticationRequired()
   {
      // Updates callState and then callCounter from it in one expression; the command itself never
      // requires prior authentication.
      callCounter = ((callState = (callCounter + 19) % 128) + 85) % 128;
      return false;
   }

   /**
    * The unchecked cast to T lets the compiler accept throwing any Throwable. Callers write throw
    * rethrowUnchecked(...) so the compiler sees the path end, though the method never returns.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
   {
      throw (T) thrown;
   }
}
