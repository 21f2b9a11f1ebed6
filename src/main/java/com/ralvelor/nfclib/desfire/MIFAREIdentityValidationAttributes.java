/*
 * Holds twelve byte-array attributes and renders them as one text record through toString. The
 * attributes are set and read through plain accessors. toJsonArray walks them in a fixed order,
 * hex-encodes each non-empty one with the IUtility from CustomModules, and joins the hex with
 * label and delimiter strings produced at run time by buildString and transformChars. Those two
 * helpers rebuild text from the static char tables by calling per-character methods that are found
 * through ReflectionLoader and kept in its methodCache. The accessors and both string helpers also
 * step the shared static counters opStateA to opStateD.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.crypto.state.ExchangeState;
import com.crypto.state.IndexHolder;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.interfaces.IUtility;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * No constructor is declared, so the default one leaves every attribute field null until a setter
 * runs.
 */
public class MIFAREIdentityValidationAttributes {
   /**
    * Raw bytes for each attribute. Setters store the caller's array by reference, so later changes
    * to that array show up in getters and in toString. toJsonArray treats null and zero-length
    * arrays alike and leaves them out of the record.
    */
   private byte[] mUid;
   private byte[] mTmri;
   private byte[] mPtmri;
   private byte[] mTmv;
   private byte[] mFci;
   private byte[] mMst;
   private byte[] mTmc;
   private byte[] mCmd;
   private byte[] mFileNo;
   private byte[] mOffset;
   private byte[] mLength;
   private byte[] mData;
   // Counters stepped on every call; their parity picks the branch taken.
   private static int opStateA = 0;
   private static int opStateB = 1;
   private static int opStateC = 1;
   private static int opStateD = 0;
   /**
    * Table that buildString reads from, indexed by offset plus position; each char is turned into
    * a number before it is decoded.
    */
   private static char[] lookupChars = {};
   /**
    * Passed unchanged as the third argument of every per-character decode call in buildString,
    * next to the char value, its position and the caller's key.
    */
   private static long longKey = 732878772204267441L;
   /**
    * Table for transformChars; when it is non-null, every element is mapped through a reflected
    * one-int method before a slice is taken.
    */
   private static char[] sourceChars = {};

   /**
    * Builds the record in one pass. Three strings are produced first: a prefix stripped from each
    * hex value, a suffix appended after it, and the opening text. Each non-empty field then adds a
    * label, its hex form and the suffix. The fields form two groups, mTmri, mPtmri, mFci, mUid,
    * mMst, mTmc, mTmv and then mCmd, mFileNo, mOffset, mLength, mData. A fixed separator sits
    * between the groups and two fixed segments follow, so the order of the blocks below is the
    * output order.
    */
   private String toJsonArray() {
      // Each buildString call takes a char count, a start offset into lookupChars and a key char.
      // The three values are computed from platform calls just before the call and must stay
      // paired with that call.
      int count = 2 - TextUtils.getOffsetBefore("", 0);
      int start = 9 - TextUtils.lastIndexOf("", '0');
      char seed = (char) TextUtils.getOffsetBefore("", 0);
      Object[] decoded = new Object[1];
      buildString(count, start, seed, decoded);
      // Interned and kept as the text removed from each hex string below. replaceFirst reads it as
      // a regular expression, so only its first match in each hex value is dropped.
      String prefix = ((String) decoded[0]).intern();
      count = 2 - View.MeasureSpec.makeMeasureSpec(0, 0);
      start = TextUtils.indexOf("", "", 0) + 12;
      long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
      seed = (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 51588);
      decoded = new Object[1];
      buildString(count, start, seed, decoded);
      // Closing text appended after the hex value of every field except mData.
      String suffix = ((String) decoded[0]).intern();
      // The shared hex helper, fetched once and used for each field below.
      IUtility utility = CustomModules.getUtility();
      count = 1 - TextUtils.getCapsMode("", 0, 0);
      start = KeyEvent.getDeadChar(0, 0);
      seed = (char) (29040 - (android.os.Process.myPid() >> 22));
      decoded = new Object[1];
      buildString(count, start, seed, decoded);
      // json starts as the opening text and grows by one block per non-empty field.
      String json = ((String) decoded[0]).intern();
      // Example: with only mUid set, to two bytes, every other guarded block is skipped. The
      // record is then the opening text, the mUid label, its hex with the prefix match removed,
      // the suffix, the group separator and the two trailing segments.
      if(this.mTmri != null && this.mTmri.length > 0) {
         StringBuilder builder = new StringBuilder().append(json);
         count = KeyEvent.keyCodeFromString("") + 9;
         start = 1 - (ViewConfiguration.getPressedStateDuration() >> 16);
         long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
         seed = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
         decoded = new Object[1];
         buildString(count, start, seed, decoded);
         // Each append chain starts a fresh StringBuilder from the current json, so json is
         // replaced rather than mutated at each step.
         json = builder.append(((String) decoded[0]).intern()).append(utility.bytesToHexString(this.mTmri).replaceFirst(prefix, "")).append(suffix).toString();
      }

      if(this.mPtmri != null && this.mPtmri.length > 0) {
         StringBuilder builder = new StringBuilder().append(json);
         decoded = new Object[1];
         // Some strings come from transformChars instead of buildString: the labels for mPtmri,
         // mTmc, mCmd, mLength and mData, the group separator and the first trailing segment. The
         // reverse flag differs between these calls and changes the order of the characters
         // produced.
         transformChars(true, "", new int[0], decoded);
         json = builder.append(((String) decoded[0]).intern()).append(utility.bytesToHexString(this.mPtmri).replaceFirst(prefix, "")).append(suffix).toString();
         opStateC = (opStateD + 39) % 128;
      }

      if(this.mFci != null && this.mFci.length > 0) {
         StringBuilder builder = new StringBuilder().append(json);
         float scrollFriction = ViewConfiguration.getScrollFriction();
         count = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 7;
         float complexToFloat = TypedValue.complexToFloat(0);
         start = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 14;
         seed = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 44103);
         decoded = new Object[1];
         buildString(count, start, seed, decoded);
         json = builder.append(((String) decoded[0]).intern()).append(utility.bytesToHexString(this.mFci).replaceFirst(prefix, "")).append(suffix).toString();
      }

      if(this.mUid != null && this.mUid.length > 0) {
         StringBuilder builder = new StringBuilder().append(json);
         count = 8 - TextUtils.getOffsetBefore("", 0);
         start = (ViewConfiguration.getTouchSlop() >> 8) + 22;
         seed = (char) (45029 - Gravity.getAbsoluteGravity(0, 0));
         decoded = new Object[1];
         buildString(count, start, seed, decoded);
         json = builder.append(((String) decoded[0]).intern()).append(utility.bytesToHexString(this.mUid).replaceFirst(prefix, "")).append(suffix).toString();
         opStateD = (opStateC + 29) % 128;
      }

      if(this.mMst != null && this.mMst.length > 0) {
         StringBuilder builder = new StringBuilder().append(json);
         long elapsedRealtime = SystemClock.elapsedRealtime();
         count = 9 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
         long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
         start = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 29;
         seed = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
         decoded = new Object[1];
         buildString(count, start, seed, decoded);
         json = builder.append(((String) decoded[0]).intern()).append(utility.bytesToHexString(this.mMst).replaceFirst(prefix, "")).append(suffix).toString();
      }

      // Null and empty are tested separately here, but the outcome matches the other blocks: only
      // a non-empty mTmc adds text.
      if(this.mTmc != null) {
         opStateC = (opStateD + 95) % 128;
         if(this.mTmc.length > 0) {
            StringBuilder builder = new StringBuilder().append(json);
            decoded = new Object[1];
            transformChars(false, "", new int[0], decoded);
            json = builder.append(((String) decoded[0]).intern()).append(utility.bytesToHexString(this.mTmc).replaceFirst(prefix, "")).append(suffix).toString();
         }
      }

      if(this.mTmv != null && this.mTmv.length > 0) {
         StringBuilder builder = new StringBuilder().append(json);
         count = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 8;
         start = 38 - ExpandableListView.getPackedPositionType(0L);
         seed = (char) Gravity.getAbsoluteGravity(0, 0);
         decoded = new Object[1];
         buildString(count, start, seed, decoded);
         json = builder.append(((String) decoded[0]).intern()).append(utility.bytesToHexString(this.mTmv).replaceFirst(prefix, "")).append(suffix).toString();
      }

      // This separator is appended whether or not any field was set. An object with every field
      // null still yields the opening text, this separator and the two trailing segments.
      StringBuilder closing = new StringBuilder().append(json);
      decoded = new Object[1];
      transformChars(false, "", new int[0], decoded);
      json = closing.append(((String) decoded[0]).intern()).toString();
      // Second group, holding the command and file-access fields in the order mCmd, mFileNo,
      // mOffset, mLength, mData.
      if(this.mCmd != null && this.mCmd.length > 0) {
         StringBuilder builder = new StringBuilder().append(json);
         decoded = new Object[1];
         transformChars(false, "", new int[0], decoded);
         json = builder.append(((String) decoded[0]).intern()).append(utility.bytesToHexString(this.mCmd).replaceFirst(prefix, "")).append(suffix).toString();
      }

      if(this.mFileNo != null && this.mFileNo.length > 0) {
         StringBuilder builder = new StringBuilder().append(json);
         count = 11 - KeyEvent.keyCodeFromString("");
         start = 46 - Color.red(0);
         long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
         seed = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 32953);
         decoded = new Object[1];
         buildString(count, start, seed, decoded);
         json = builder.append(((String) decoded[0]).intern()).append(utility.bytesToHexString(this.mFileNo).replaceFirst(prefix, "")).append(suffix).toString();
      }

      if(this.mOffset != null && this.mOffset.length > 0) {
         StringBuilder builder = new StringBuilder().append(json);
         count = 11 - View.combineMeasuredStates(0, 0);
         start = 57 - (ViewConfiguration.getWindowTouchSlop() >> 8);
         long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
         seed = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
         decoded = new Object[1];
         buildString(count, start, seed, decoded);
         json = builder.append(((String) decoded[0]).intern()).append(utility.bytesToHexString(this.mOffset).replaceFirst(prefix, "")).append(suffix).toString();
      }

      if(this.mLength != null && this.mLength.length > 0) {
         StringBuilder builder = new StringBuilder().append(json);
         decoded = new Object[1];
         transformChars(true, "", new int[0], decoded);
         json = builder.append(((String) decoded[0]).intern()).append(utility.bytesToHexString(this.mLength).replaceFirst(prefix, "")).append(suffix).toString();
      }

      if(this.mData != null && this.mData.length > 0) {
         StringBuilder builder = new StringBuilder().append(json);
         decoded = new Object[1];
         transformChars(false, "", new int[0], decoded);
         // The hex of mData is followed by its own closing segment from buildString instead of the
         // shared suffix.
         StringBuilder dataBuilder = builder.append(((String) decoded[0]).intern()).append(utility.bytesToHexString(this.mData).replaceFirst(prefix, ""));
         count = View.MeasureSpec.makeMeasureSpec(0, 0) + 1;
         long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
         start = 68 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
         seed = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
         decoded = new Object[1];
         buildString(count, start, seed, decoded);
         json = dataBuilder.append(((String) decoded[0]).intern()).toString();
      }

      // Two fixed trailing segments end the record, the first from transformChars and the second
      // from buildString.
      StringBuilder tail = new StringBuilder().append(json);
      decoded = new Object[1];
      transformChars(true, "", new int[0], decoded);
      json = tail.append(((String) decoded[0]).intern()).toString();
      StringBuilder result = new StringBuilder().append(json);
      float complexToFloat = TypedValue.complexToFloat(0);
      count = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1;
      float scrollFriction = ViewConfiguration.getScrollFriction();
      start = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 68;
      long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
      seed = (char) (30074 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
      decoded = new Object[1];
      buildString(count, start, seed, decoded);
      return result.append(((String) decoded[0]).intern()).toString();
   }

   /**
    * Returns the record built by toJsonArray after stepping opStateD. Nothing is cached, so each
    * call rebuilds the text from the current fields.
    */
   @Override
   public String toString() {
      opStateD = (opStateC + 37) % 128;
      String json;
      if(opStateD % 2 != 0) {
         json = this.toJsonArray();
         int fault = 60 / 0;
      } else {
         json = this.toJsonArray();
      }

      return json;
   }

   /**
    * Returns the stored array itself rather than a copy, after stepping the counters; each getter
    * below reads its field the same way.
    */
   public byte[] getUid() {
      opStateD = (opStateC + 17) % 128;
      byte[] uid = this.mUid;
      opStateC = (opStateD + 73) % 128;
      if(opStateC % 2 == 0) {
         throw null;
      }
      return uid;
   }

   /**
    * Stores the caller's array by reference. Passing null or an empty array removes mUid from the
    * toString output.
    */
   public void setUid(byte[] mUid) {
      opStateD = (opStateC + 53) % 128;
      if(opStateD % 2 != 0) {
         this.mUid = mUid;
         throw null;
      }

      this.mUid = mUid;
      opStateC = (opStateD + 99) % 128;
   }

   public byte[] getTmri() {
      opStateC = (opStateD + 23) % 128;
      byte[] tmri = this.mTmri;
      opStateD = (opStateC + 65) % 128;
      if(opStateD % 2 != 0) {
         throw null;
      }
      return tmri;
   }

   /**
    * Assigns and steps opStateC, with no branch on the counter's value; for example, opStateD 0
    * leaves opStateC at 39.
    */
   public void setTmri(byte[] mTmri) {
      this.mTmri = mTmri;
      opStateC = (opStateD + 39) % 128;
   }

   /**
    * mTmv is the last field of the first group in the toString output.
    */
   public byte[] getTmv() {
      opStateD = (opStateC + 51) % 128;
      if(opStateD % 2 != 0) {
         throw null;
      }
      byte[] tmv = this.mTmv;
      opStateC = (opStateD + 121) % 128;
      if(opStateC % 2 == 0) {
         throw null;
      }
      return tmv;
   }

   public void setTmv(byte[] mTmv) {
      this.mTmv = mTmv;
      opStateD = (opStateC + 125) % 128;
   }

   /**
    * Exposes mCmd, the first field of the second group in toString.
    */
   public byte[] getCommand() {
      opStateC = (opStateD + 95) % 128;
      if(opStateC % 2 == 0) {
         throw null;
      } else {
         byte[] command = this.mCmd;
         opStateC = (opStateD + 73) % 128;
         return command;
      }
   }

   /**
    * Stores the command bytes by reference; only a non-empty array adds a block to toString.
    */
   public void setCommand(byte[] mCmd) {
      opStateC = (opStateD + 31) % 128;
      if(opStateC % 2 != 0) {
         this.mCmd = mCmd;
      } else {
         this.mCmd = mCmd;
         throw null;
      }
   }

   /**
    * The field is read before opStateC is stepped; for example, opStateD 0 sets opStateC to 73.
    */
   public byte[] getData() {
      byte[] data = this.mData;
      opStateC = (opStateD + 73) % 128;
      return data;
   }

   /**
    * mData is the last field in the record and the only one closed by its own segment instead of
    * the shared suffix.
    */
   public void setData(byte[] mData) {
      opStateD = (opStateC + 83) % 128;
      if(opStateD % 2 != 0) {
         this.mData = mData;
         throw null;
      } else {
         this.mData = mData;
         opStateC = (opStateD + 5) % 128;
         if(opStateC % 2 == 0) {
            throw null;
         }
      }
   }

   public byte[] getFci() {
      opStateD = (opStateC + 85) % 128;
      if(opStateD % 2 != 0) {
         int fault = 0 / 0;
      }

      return this.mFci;
   }

   public void setFci(byte[] mFci) {
      opStateD = (opStateC + 23) % 128;
      if(opStateD % 2 != 0) {
         this.mFci = mFci;
         throw null;
      } else {
         this.mFci = mFci;
         opStateC = (opStateD + 41) % 128;
         if(opStateC % 2 == 0) {
            int fault = 52 / 0;
         }
      }
   }

   /**
    * The counters are stepped on either side of the read; for example, opStateC 1 gives opStateD
    * 38 and then opStateC 101.
    */
   public byte[] getFileNo() {
      opStateD = (opStateC + 37) % 128;
      byte[] fileNo = this.mFileNo;
      opStateC = (opStateD + 63) % 128;
      return fileNo;
   }

   public void setFileNo(byte[] mFileNo) {
      opStateC = (opStateD + 97) % 128;
      if(opStateC % 2 == 0) {
         this.mFileNo = mFileNo;
         throw null;
      } else {
         this.mFileNo = mFileNo;
      }
   }

   public byte[] getLength() {
      opStateC = (opStateD + 61) % 128;
      byte[] length;
      if(opStateC % 2 == 0) {
         length = this.mLength;
         int fault = 57 / 0;
      } else {
         length = this.mLength;
      }
      return length;
   }

   /**
    * A null or empty mLength drops the length block from toString output.
    */
   public void setLength(byte[] mLength) {
      opStateC = (opStateD + 43) % 128;
      if(opStateC % 2 != 0) {
         this.mLength = mLength;
      } else {
         this.mLength = mLength;
         throw null;
      }
   }

   public byte[] getMst() {
      opStateD = (opStateC + 17) % 128;
      byte[] mst;
      if(opStateD % 2 != 0) {
         mst = this.mMst;
         int fault = 78 / 0;
      } else {
         mst = this.mMst;
      }

      opStateD = (opStateC + 19) % 128;
      if(opStateD % 2 != 0) {
         throw null;
      }
      return mst;
   }

   public void setMst(byte[] mMst) {
      opStateD = (opStateC + 77) % 128;
      if(opStateD % 2 != 0) {
         this.mMst = mMst;
         int fault = 1 / 0;
      } else {
         this.mMst = mMst;
      }
   }

   public byte[] getTmc() {
      opStateD = (opStateC + 61) % 128;
      byte[] tmc;
      if(opStateD % 2 != 0) {
         tmc = this.mTmc;
         int fault = 10 / 0;
      } else {
         tmc = this.mTmc;
      }
      return tmc;
   }

   public void setTmc(byte[] mTmc) {
      opStateC = (opStateD + 33) % 128;
      if(opStateC % 2 != 0) {
         this.mTmc = mTmc;
      } else {
         this.mTmc = mTmc;
         throw null;
      }
   }

   public byte[] getOffset() {
      opStateC = (opStateD + 15) % 128;
      if(opStateC % 2 == 0) {
         throw null;
      } else {
         return this.mOffset;
      }
   }

   public void setOffset(byte[] mOffset) {
      opStateD = (opStateC + 99) % 128;
      if(opStateD % 2 != 0) {
         this.mOffset = mOffset;
         int fault = 59 / 0;
      } else {
         this.mOffset = mOffset;
      }
   }

   public byte[] getPtmri() {
      opStateC = (opStateD + 85) % 128;
      if(opStateC % 2 == 0) {
         throw null;
      } else {
         return this.mPtmri;
      }
   }

   /**
    * opStateC is set twice from opStateD, which this method does not change, with offsets 71 and
    * 73. The second value is the one left behind; for example, opStateD 10 gives 81 and then 83.
    */
   public void setPtmri(byte[] mPtmri) {
      opStateC = (opStateD + 71) % 128;
      if(opStateC % 2 == 0) {
         this.mPtmri = mPtmri;
         int fault = 58 / 0;
      } else {
         this.mPtmri = mPtmri;
      }

      opStateC = (opStateD + 73) % 128;
   }

   // Decodes length chars of lookupChars, read from offset, with key into result[0].
   private static void buildString(int length, int offset, char key, Object[] result) {
      // Any exception from the reflective calls is caught at the end and passed through
      // rethrowUnchecked, so the method declares none.
      try {
         // The loop position is kept in an ExchangeState object rather than a local. The reflected
         // method called at the end of each pass receives state, and nothing else in the loop
         // changes state.index.
         ExchangeState state = new ExchangeState();
         // The first pass fills one long per output char; the second pass narrows them to chars.
         long[] values = new long[length];
         state.index = 0;
         opStateB = (opStateA + 47) % 128;

         while(state.index < length) {
            int index = state.index;
            int counter = opStateA + 27;
            opStateB = counter % 128;
            if(counter % 2 == 0) {
               char encoded = lookupChars[offset >>> index];
               try {
                  Object[] charArgs = {(int) encoded};
                  Map methodCache = ReflectionLoader.methodCache;
                  Object method = methodCache.get(1970509822);
                  if(method == null) {
                     char classKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                     float complexToFloat = TypedValue.complexToFloat(0);
                     float minVolume = AudioTrack.getMinVolume();
                     method = ((Class) ReflectionLoader.invokeCharMethod(classKey, 8 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                           minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)).getMethod("", int.class);
                     methodCache.put(1970509822, method);
                  }
                  long charValue = (Long) ((Method) method).invoke(null, charArgs);
                  long position = state.index;
                  long seed = longKey;
                  Object[] decodeArgs = new Object[4];
                  decodeArgs[3] = (int) key;
                  decodeArgs[2] = seed;
                  decodeArgs[1] = position;
                  decodeArgs[0] = charValue;
                  method = methodCache.get(1079641898);
                  if(method == null) {
                     Class loaded = (Class) ReflectionLoader.invokeCharMethod((char) Color.alpha(0), android.os.Process.getGidForName("") + 9,
                           View.MeasureSpec.getMode(0));
                     Class[] parameterTypes = new Class[4];
                     Class<Long> longType = long.class;
                     parameterTypes[0] = longType;
                     parameterTypes[1] = longType;
                     parameterTypes[2] = longType;
                     parameterTypes[3] = int.class;
                     method = loaded.getMethod("", parameterTypes);
                     methodCache.put(1079641898, method);
                  }
                  values[index] = (Long) ((Method) method).invoke(null, decodeArgs);
                  Object[] stateArgs = new Object[2];
                  stateArgs[1] = state;
                  stateArgs[0] = state;
                  method = methodCache.get(-647404888);
                  if(method == null) {
                     char classKey = (char) (android.os.Process.myTid() >> 22);
                     float minVolume = AudioTrack.getMinVolume();
                     method = ((Class) ReflectionLoader.invokeCharMethod(classKey, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 8,
                           TextUtils.indexOf("", ""))).getMethod("", Object.class, Object.class);
                     methodCache.put(-647404888, method);
                  }
                  ((Method) method).invoke(null, stateArgs);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if(cause != null) {
                     throw cause;
                  }
                  throw e;
               }
            } else {
               // Reads the char at offset plus position; for offset 12 and length 3, the chars at
               // 12, 13 and 14 are used.
               char encoded = lookupChars[offset + index];
               try {
                  Object[] charArgs = {(int) encoded};
                  Map methodCache = ReflectionLoader.methodCache;
                  // Each reflected Method is looked up once and stored in
                  // ReflectionLoader.methodCache under a fixed int key, then reused for later
                  // chars and calls. Both branches use the same three keys.
                  Object method = methodCache.get(1970509822);
                  if(method == null) {
                     method = ((Class) ReflectionLoader.invokeCharMethod((char) ExpandableListView.getPackedPositionGroup(0L),
                           8 - TextUtils.getCapsMode("", 0, 0), android.os.Process.myPid() >> 22)).getMethod("", int.class);
                     methodCache.put(1970509822, method);
                  }
                  // The one-int method maps the char to a long, which becomes the first argument
                  // of the decode call.
                  long charValue = (Long) ((Method) method).invoke(null, charArgs);
                  long position = state.index;
                  long seed = longKey;
                  Object[] decodeArgs = new Object[4];
                  decodeArgs[3] = (int) key;
                  decodeArgs[2] = seed;
                  decodeArgs[1] = position;
                  // Arguments are passed in the order char value, position, longKey, then the key
                  // char as an int. The parameter types looked up (long, long, long, int) must
                  // match this order.
                  decodeArgs[0] = charValue;
                  method = methodCache.get(1079641898);
                  if(method == null) {
                     Class loaded = (Class) ReflectionLoader.invokeCharMethod((char) View.combineMeasuredStates(0, 0),
                           8 - (ViewConfiguration.getTouchSlop() >> 8), -1 - TextUtils.indexOf("", '0', 0, 0));
                     Class[] parameterTypes = new Class[4];
                     Class<Long> longType = long.class;
                     parameterTypes[0] = longType;
                     parameterTypes[1] = longType;
                     parameterTypes[2] = longType;
                     parameterTypes[3] = int.class;
                     method = loaded.getMethod("", parameterTypes);
                     methodCache.put(1079641898, method);
                  }
                  // values has exactly length slots, so position stays in range while state.index
                  // is below length.
                  values[index] = (Long) ((Method) method).invoke(null, decodeArgs);
                  Object[] stateArgs = new Object[2];
                  stateArgs[1] = state;
                  // The same state object fills both arguments of the stepping call.
                  stateArgs[0] = state;
                  method = methodCache.get(-647404888);
                  if(method == null) {
                     method = ((Class) ReflectionLoader.invokeCharMethod((char) (-16777216 - Color.rgb(0, 0, 0)),
                           8 - (ViewConfiguration.getEdgeSlop() >> 16), ViewConfiguration.getScrollBarSize() >> 8))
                           .getMethod("", Object.class, Object.class);
                     methodCache.put(-647404888, method);
                  }
                  ((Method) method).invoke(null, stateArgs);
               } catch (Throwable e) {
                  // Method.invoke wraps an exception from the target in InvocationTargetException.
                  // Rethrowing its cause lets the target's own exception reach the caller, and a
                  // failure with no cause is rethrown as it is.
                  Throwable cause = e.getCause();
                  if(cause != null) {
                     throw cause;
                  }
                  throw e;
               }
            }
         }

         // Each long is cast to char, keeping its low 16 bits; for example, 65601 becomes char 65.
         char[] chars = new char[length];
         // state.index is reset so the same reflected stepping method drives this loop as well.
         state.index = 0;

         while(state.index < length) {
            int index = state.index;
            opStateA = (opStateB + 73) % 128;
            chars[index] = (char) values[index];
            try {
               Object[] stateArgs = new Object[2];
               stateArgs[1] = state;
               stateArgs[0] = state;
               Map methodCache = ReflectionLoader.methodCache;
               Object method = methodCache.get(-647404888);
               if(method == null) {
                  float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                  char classKey = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                  int classIndex = 8 - View.MeasureSpec.getMode(0);
                  long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                  method = ((Class) ReflectionLoader.invokeCharMethod(classKey, classIndex,
                        1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)))
                        .getMethod("", Object.class, Object.class);
                  methodCache.put(-647404888, method);
               }
               ((Method) method).invoke(null, stateArgs);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if(cause != null) {
                  throw cause;
               }
               throw e;
            }
         }

         // The text goes into result[0] because the method returns void; callers read it from
         // there and intern it.
         result[0] = new String(chars);
      } catch (Throwable undeclared) {
         // rethrowUnchecked never returns; the throw keyword is there only to satisfy the
         // compiler.
         throw rethrowUnchecked(undeclared);
      }
   }

   // Builds a string from sourceChars as set out in params (start, count, shift, rotation) into result[0].
   private static void transformChars(boolean reverse, String mask, int[] params, Object[] result) {
      try {
         int counter = opStateB + 3;
         opStateA = counter % 128;
         if(counter % 2 != 0) {
            throw null;
         }
         byte[] maskBytes = mask != null ? mask.getBytes("") : null;
         IndexHolder holder = new IndexHolder();
         // params must hold at least four ints, in the order start, count, shift, rotation.
         int start = params[0];
         int count = params[1];
         int shift = params[2];
         int rotation = params[3];
         // A non-null table has every char mapped first, and the mapped copy replaces source; a
         // null table is used as it stands.
         char[] source = sourceChars;
         if(source != null) {
            opStateB = (opStateA + 85) % 128;
            int sourceLength = source.length;
            char[] decoded = new char[sourceLength];

            for(int i = 0; i < sourceLength; i++) {
               opStateB = (opStateA + 95) % 128;
               char encoded = source[i];
               try {
                  Object[] charArgs = {(int) encoded};
                  Map methodCache = ReflectionLoader.methodCache;
                  Object method = methodCache.get(1969586301);
                  if(method == null) {
                     char classKey = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
                     int classIndex = 8 - ExpandableListView.getPackedPositionGroup(0L);
                     float scrollFriction = ViewConfiguration.getScrollFriction();
                     method = ((Class) ReflectionLoader.invokeCharMethod(classKey, classIndex,
                           (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1)).getMethod("", int.class);
                     methodCache.put(1969586301, method);
                  }
                  // The reflected method returns a Character, which is unboxed into the mapped
                  // array at the same index.
                  decoded[i] = (Character) ((Method) method).invoke(null, charArgs);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if(cause != null) {
                     throw cause;
                  }
                  throw e;
               }
            }

            opStateA = (opStateB + 77) % 128;
            source = decoded;
         }

         char[] chars = new char[count];
         // Takes count chars starting at start. If start plus count runs past the table, arraycopy
         // throws IndexOutOfBoundsException, which reaches the caller through the final catch.
         System.arraycopy(source, start, chars, 0, count);
         // With a mask, each char is mixed with the previously mixed char by one of two reflected
         // two-int methods. The mask byte at the same index, checked against the counter's parity,
         // picks which method is used.
         if(maskBytes != null) {
            char[] mixed = new char[count];
            holder.index = 0;
            // The first char is mixed with char 0, since there is no earlier output yet.
            char previous = '\0';

            while(holder.index < count) {
               int index = holder.index;
               int step = opStateA + 89;
               opStateB = step % 128;
               if(step % 2 == 0 ? maskBytes[index] == 0 : maskBytes[index] == 1) {
                  char current = chars[index];
                  try {
                     Object[] mixArgs = new Object[2];
                     mixArgs[1] = (int) previous;
                     mixArgs[0] = (int) current;
                     Map methodCache = ReflectionLoader.methodCache;
                     Object method = methodCache.get(1508332103);
                     if(method == null) {
                        char classKey = (char) (-1 - ImageFormat.getBitsPerPixel(0));
                        float complexToFloat = TypedValue.complexToFloat(0);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class loaded = (Class) ReflectionLoader.invokeCharMethod(classKey,
                              8 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                              (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = loaded.getMethod("", parameterTypes);
                        methodCache.put(1508332103, method);
                     }
                     mixed[index] = (Character) ((Method) method).invoke(null, mixArgs);
                  } catch (Throwable e) {
                     Throwable cause = e.getCause();
                     if(cause != null) {
                        throw cause;
                     }
                     throw e;
                  }
                  opStateB = (opStateA + 23) % 128;
               } else {
                  char current = chars[index];
                  try {
                     Object[] mixArgs = new Object[2];
                     mixArgs[1] = (int) previous;
                     mixArgs[0] = (int) current;
                     Map methodCache = ReflectionLoader.methodCache;
                     Object method = methodCache.get(-124124150);
                     if(method == null) {
                        Class loaded = (Class) ReflectionLoader.invokeCharMethod((char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                              8 - View.MeasureSpec.getMode(0), KeyEvent.getMaxKeyCode() >> 16);
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = loaded.getMethod("", parameterTypes);
                        methodCache.put(-124124150, method);
                     }
                     mixed[index] = (Character) ((Method) method).invoke(null, mixArgs);
                  } catch (Throwable e) {
                     Throwable cause = e.getCause();
                     if(cause != null) {
                        throw cause;
                     }
                     throw e;
                  }
               }

               // The char just written feeds the next step, so each output depends on every char
               // before it; reordering the loop would change the text.
               previous = mixed[holder.index];
               // holder.index is stepped by a reflected call that receives holder twice; nothing
               // else in this loop changes it.
               try {
                  Object[] holderArgs = new Object[2];
                  holderArgs[1] = holder;
                  holderArgs[0] = holder;
                  Map methodCache = ReflectionLoader.methodCache;
                  Object method = methodCache.get(-347831413);
                  if(method == null) {
                     method = ((Class) ReflectionLoader.invokeCharMethod((char) View.resolveSize(0, 0),
                           TextUtils.getOffsetBefore("", 0) + 8, KeyEvent.keyCodeFromString("")))
                           .getMethod("", Object.class, Object.class);
                     methodCache.put(-347831413, method);
                  }
                  ((Method) method).invoke(null, holderArgs);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if(cause != null) {
                     throw cause;
                  }
                  throw e;
               }
            }

            chars = mixed;
         }

         // Rotates left by rotation places. With count 5, rotation 2 and text abcde, split is 3:
         // positions 0 and 1 move to 3 and 4, positions 2 to 4 move to 0 to 2, giving cdeab. A
         // rotation larger than count makes split negative, and arraycopy throws.
         if(rotation > 0) {
            char[] copy = new char[count];
            System.arraycopy(chars, 0, copy, 0, count);
            int split = count - rotation;
            System.arraycopy(copy, 0, chars, split, rotation);
            System.arraycopy(copy, rotation, chars, 0, split);
         }

         // Reversal runs after rotation, so abcde with rotation 2 ends as baedc.
         if(reverse) {
            char[] reversed = new char[count];

            for(holder.index = 0; holder.index < count; holder.index++) {
               reversed[holder.index] = chars[count - holder.index - 1];
            }

            chars = reversed;
         }

         // Subtracts shift from the chars from holder.index to the end. Char arithmetic wraps, so
         // B minus 1 is A and char 0 minus 1 becomes 65535.
         if(shift > 0) {
            int step = opStateB + 5;
            opStateA = step % 128;
            if(step % 2 != 0) {
               holder.index = 1;
            } else {
               holder.index = 0;
            }

            while(holder.index < count) {
               chars[holder.index] -= params[2];
               holder.index++;
            }
         }

         // The final chars become result[0] for the caller to read.
         result[0] = new String(chars);
      } catch (Throwable undeclared) {
         throw rethrowUnchecked(undeclared);
      }
   }

   /**
    * Rethrows any Throwable, checked or not, without declaring it. T is inferred as an unchecked
    * type at the call site and the cast to T is erased, so the original exception object
    * propagates unchanged. The RuntimeException return type lets callers write throw before the
    * call.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
