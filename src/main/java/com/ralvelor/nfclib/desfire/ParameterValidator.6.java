package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.KeyType;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.IKeyData;

// Static parameter checks that throw a UsageException with a decoded message when a
// parameter is invalid.
class ParameterValidator {
    /**
     * Both counters are shared by every method in this class and updated without synchronization.
     * Each update is reduced modulo 128, so the stored values always stay in 0..127.
     */
    private static int apduExchange = 1;
    private static int getReader;

    /**
     * A null key data object is the only rejected value; any non-null instance passes without
     * further inspection.
     */
    static void validateKeyData(IKeyData data) {
        int i = (apduExchange + 57) % 128;
        getReader = i;
        if (data != null) {
            i += 15;
            apduExchange = i % 128;
            return;
        }
        int errorCode = 43 - (byte) KeyEvent.getModifierMetaStateMask();
        int errorSub = View.MeasureSpec.getSize(0) + 4864;
        char errorChar = (char) (30729 - (ViewConfiguration.getTouchSlop() >> 8));
        // decodeMessage is expected to put a String into slot 0, since the next line casts it. The
        // interned result becomes the exception text.
        Object[] fmtArgs = new Object[1];
        decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
        String text = ((String) fmtArgs[0]).intern();
        throw new UsageException(text);
    }

    /**
     * Only arrays of exactly 16 bytes are accepted. A null array fails on the length read with a
     * NullPointerException rather than a UsageException.
     */
    static void validateKeyLength(byte[] bs) {
        int readerState = ParameterValidator.getReader;
        apduExchange = (readerState + 109) % 128;
        if (bs.length == 16) {
            readerState += 93;
            apduExchange = readerState % 128;
            if (readerState % 2 == 0) {
                throw null;
            }
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        int errorCode = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 49;
        int errorSub = ExpandableListView.getPackedPositionGroup(0L) + 1656;
        char errorChar = (char) (23104 - TextUtils.indexOf("", '0'));
        Object[] fmtArgs = new Object[1];
        decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
        String text = ((String) fmtArgs[0]).intern();
        throw new UsageException(text);
    }

    /**
     * Only a null key type is rejected; every KeyType constant passes.
     */
    static void validateKeyType(KeyType type) {
        int next = apduExchange + 39;
        int nextState = next % 128;
        getReader = nextState;
        if (next % 2 != 0) {
            int zero = 29 / 0;
            if (type != null) {
                nextState += 123;
                apduExchange = nextState % 128;
                return;
            }
        } else if (type != null) {
            nextState += 123;
            apduExchange = nextState % 128;
            return;
        }
        int errorCode = KeyEvent.keyCodeFromString("") + 26;
        int errorSub = TextUtils.lastIndexOf("", '0', 0) + 4839;
        char errorChar = (char) TextUtils.indexOf("", "");
        Object[] fmtArgs = new Object[1];
        decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
        String text = ((String) fmtArgs[0]).intern();
        throw new UsageException(text);
    }

    /**
     * The settings must report limited credit as enabled, or the call throws. A null settings
     * object fails on the method call with a NullPointerException.
     */
    static void validateLimitedCreditValueEnabled(MFPDESFireFile.ValueFileSettings settings) {
        getReader = (apduExchange + 99) % 128;
        if (settings.isLimitedCreditValueEnabled()) {
            getReader = (apduExchange + 7) % 128;
            return;
        }
        int errorCode = ExpandableListView.getPackedPositionChild(0L) + 45;
        int errorSub = 1299 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        char errorChar = (char) (6564 - TextUtils.indexOf("", "", 0));
        Object[] fmtArgs = new Object[1];
        decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
        String text = ((String) fmtArgs[0]).intern();
        throw new UsageException(text);
    }

    /**
     * Only the Killed state is rejected. Every other state passes, including null, because the
     * check is a reference comparison.
     */
    static void validateMFCSupportEnabled(EV3CMFCState state) {
        getReader = (apduExchange + 37) % 128;
        if (state != EV3CMFCState.Killed) {
            getReader = (apduExchange + 39) % 128;
            return;
        }
        int errorCode = MotionEvent.axisFromString("") + 48;
        int errorSub = (byte) KeyEvent.getModifierMetaStateMask() + 4750;
        char errorChar = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
        Object[] fmtArgs = new Object[1];
        decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
        String text = ((String) fmtArgs[0]).intern();
        throw new UsageException(text);
    }

    /**
     * Only an upper bound is checked here, so zero and negative lengths are never rejected by this
     * method.
     */
    static void validateMFCValuePairConfigurationLength(int length) {
        int next = apduExchange + 119;
        int nextState = next % 128;
        getReader = nextState;
        if (next % 2 != 0 ? length <= 27 : length <= 8) {
            nextState += 29;
            apduExchange = nextState % 128;
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        int errorCode = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 41;
        long uptimeMillis1 = SystemClock.uptimeMillis();
        int errorSub = (uptimeMillis1 < 0L ? -1 : uptimeMillis1 == 0L ? 0 : 1) + 4795;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        char errorChar = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 12110);
        Object[] fmtArgs = new Object[1];
        decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
        String text = ((String) fmtArgs[0]).intern();
        throw new UsageException(text);
    }

    /**
     * The accepted file numbers are 1 to 3; zero and negatives take the same error path as numbers
     * above 3.
     */
    static void validateNTAG424DNAFileNumber(int fileNumber) {
        int exchangeState = ParameterValidator.apduExchange;
        int next = exchangeState + 45;
        getReader = next % 128;
        outer: {
            if (next % 2 != 0) {
                int zero = 67 / 0;
                if (fileNumber <= 0) {
                    break outer;
                }
            } else if (fileNumber <= 0) {
                break outer;
            }
            if (fileNumber <= 3) {
                exchangeState += 35;
                getReader = exchangeState % 128;
                return;
            }
        }
        int errorCode = MotionEvent.axisFromString("") + 33;
        int errorSub = (ViewConfiguration.getScrollBarSize() >> 8) + 829;
        char errorChar = (char) (TextUtils.indexOf("", '0', 0) + 1);
        Object[] fmtArgs = new Object[1];
        decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
        String text = ((String) fmtArgs[0]).intern();
        throw new UsageException(text);
    }

    /**
     * The option is checked only while the feature is enabled. In that case, any value other than
     * 2 throws. When it is disabled, any option value passes.
     */
    static void validateNTAG424DNASDMOptions(int option, boolean enabled) {
        if (enabled) {
            getReader = (apduExchange + 57) % 128;
            if (option != 2) {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                int errorCode = 57 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                int errorSub = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 861;
                char errorChar = (char) ExpandableListView.getPackedPositionGroup(0L);
                Object[] fmtArgs = new Object[1];
                decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
                String text = ((String) fmtArgs[0]).intern();
                throw new UsageException(text);
            }
        }
        int next = getReader + 99;
        apduExchange = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * A null settings object throws. If SDM is disabled, nothing else is checked.
     */
    static void validateNTAG424DNATTFileSettings(NTAG424DNATTFileSettings settings) {
        if (settings != null) {
            if (settings.isSDMEnabled()) {
                apduExchange = (getReader + 13) % 128;
                // Access rights must be exactly two bytes, because the checks below read index 1.
                if (settings.getSdmAccessRights() == null || settings.getSdmAccessRights().length != 2) {
                    int errorCode = 54 - (byte) KeyEvent.getModifierMetaStateMask();
                    float complexToFloat = TypedValue.complexToFloat(0);
                    int errorSub = 2615 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                    char errorChar = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 51034);
                    Object[] fmtArgs = new Object[1];
                    decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
                    String text = ((String) fmtArgs[0]).intern();
                    throw new UsageException(text);
                }
                // Shifting and masking yields the upper nibble of byte 1 in 0..15. The mask
                // discards the sign extension of the byte: 0xE3 is -29, shifting gives -2, and
                // masking gives 14.
                byte rights = (byte) (settings.getSdmAccessRights()[1] >> 4 & 0xf);
                // A UID offset is required only when this nibble is 14 and UID mirroring is on.
                // Like the other offsets below, it must be exactly three bytes.
                if (rights == 14 && settings.isUIDMirroringEnabled()) {
                    apduExchange = (getReader + 85) % 128;
                    if (settings.getUidOffset() == null || settings.getUidOffset().length != 3) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int errorCode = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 49;
                        int errorSub = 2718 - AndroidCharacter.getMirror('0');
                        long uptimeMillis = SystemClock.uptimeMillis();
                        char errorChar = (char) (24867 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                        Object[] fmtArgs = new Object[1];
                        decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
                        String text = ((String) fmtArgs[0]).intern();
                        throw new UsageException(text);
                    }
                }
                // With the nibble at 14, a read counter offset is required only when the read
                // counter is enabled.
                if (rights == 14) {
                    getReader = (apduExchange + 43) % 128;
                    if (settings.isSDMReadCounterEnabled() && (settings.getSdmReadCounterOffset() == null
                            || settings.getSdmReadCounterOffset().length != 3)) {
                        int errorCode = 63 - View.combineMeasuredStates(0, 0);
                        int errorSub = 2720 - (ViewConfiguration.getTapTimeout() >> 16);
                        char errorChar = (char) (38091 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                        Object[] fmtArgs = new Object[1];
                        decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
                        String text = ((String) fmtArgs[0]).intern();
                        throw new UsageException(text);
                    }
                }
                // Values 0 to 4 call for a PICC data offset instead. This branch and the two
                // nibble-14 checks above can never both apply.
                if (rights <= 4) {
                    apduExchange = (getReader + 65) % 128;
                    if (settings.getPiccDataOffset() == null || settings.getPiccDataOffset().length != 3) {
                        int errorCode = 51 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        int errorSub = 2783 - (ViewConfiguration.getScrollBarSize() >> 8);
                        char errorChar = (char) Color.red(0);
                        Object[] fmtArgs = new Object[1];
                        decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
                        String text = ((String) fmtArgs[0]).intern();
                        throw new UsageException(text);
                    }
                }
                // The TT status offset is checked whenever TT status is enabled, regardless of the
                // access rights nibble.
                outer: {
                    if (settings.isTTStatusEnabled()) {
                        int state = apduExchange + 83;
                        getReader = state % 128;
                        inner: {
                            if (state % 2 != 0) {
                                byte[] ttStatusOffset = settings.getTtStatusOffset();
                                int zero = 15 / 0;
                                if (ttStatusOffset == null) {
                                    break inner;
                                }
                            } else if (settings.getTtStatusOffset() == null) {
                                break inner;
                            }
                            if (settings.getTtStatusOffset().length == 3) {
                                break outer;
                            }
                        }
                        int errorCode = 55 - KeyEvent.normalizeMetaState(0);
                        int errorSub = 3143 - MotionEvent.axisFromString("");
                        char errorChar = (char) TextUtils.indexOf("", "");
                        Object[] fmtArgs = new Object[1];
                        decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
                        String text = ((String) fmtArgs[0]).intern();
                        throw new UsageException(text);
                    }
                }
                // The lower nibble of byte 1 decides whether MAC fields are checked: any value
                // other than 15 requires a three-byte MAC input offset. The encryption fields are
                // checked only inside this branch.
                if ((byte) (settings.getSdmAccessRights()[1] & 0xf) != 15) {
                    if (settings.getSdmMacInputOffset() == null || settings.getSdmMacInputOffset().length != 3) {
                        int errorCode = 60 - (ViewConfiguration.getTouchSlop() >> 8);
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int errorSub = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 2834;
                        char errorChar = (char) (18714 - AndroidCharacter.getMirror('0'));
                        Object[] fmtArgs = new Object[1];
                        decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
                        String text = ((String) fmtArgs[0]).intern();
                        throw new UsageException(text);
                    }
                    // With file data encryption on, the encryption offset, encryption length and
                    // MAC offset must each be three bytes. They are checked in that order, so the
                    // first missing field determines the message.
                    if (settings.isSDMEncryptFileDataEnabled()) {
                        if (settings.getSdmEncryptionOffset() == null || settings.getSdmEncryptionOffset().length != 3) {
                            int errorCode = 67 - Color.blue(0);
                            int errorSub = (ViewConfiguration.getWindowTouchSlop() >> 8) + 2894;
                            char errorChar = (char) (692 - android.os.Process.getGidForName(""));
                            Object[] fmtArgs = new Object[1];
                            decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
                            String text = ((String) fmtArgs[0]).intern();
                            throw new UsageException(text);
                        }
                        if (settings.getSdmEncryptionLength() == null || settings.getSdmEncryptionLength().length != 3) {
                            float maxVolume = AudioTrack.getMaxVolume();
                            int errorCode = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 66;
                            int errorSub = TextUtils.indexOf("", "") + 2961;
                            char errorChar = (char) (Color.red(0) + 57829);
                            Object[] fmtArgs = new Object[1];
                            decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
                            String text = ((String) fmtArgs[0]).intern();
                            throw new UsageException(text);
                        }
                        if (settings.getSdmMacOffset() == null || settings.getSdmMacOffset().length != 3) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            int errorCode = 55 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                            int errorSub = (ViewConfiguration.getWindowTouchSlop() >> 8) + 3028;
                            char errorChar = (char) (Drawable.resolveOpacity(0, 0) + 33736);
                            Object[] fmtArgs = new Object[1];
                            decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
                            String text = ((String) fmtArgs[0]).intern();
                            throw new UsageException(text);
                        }
                    }
                }
                // The read counter limit is checked last and independently of the access rights
                // nibble. Because checks run in order, an earlier invalid field always hides a
                // problem here.
                if (settings.isSDMReadCounterLimitEnabled()) {
                    getReader = (apduExchange + 13) % 128;
                    if (settings.getSdmReadCounterLimit() == null || settings.getSdmReadCounterLimit().length != 3) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int errorCode = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 61;
                        int errorSub = Color.green(0) + 3082;
                        char errorChar = (char) KeyEvent.normalizeMetaState(0);
                        Object[] fmtArgs = new Object[1];
                        decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
                        String text = ((String) fmtArgs[0]).intern();
                        throw new UsageException(text);
                    }
                }
            }
            getReader = (apduExchange + 43) % 128;
            return;
        }
        // This is reached only when settings is null.
        int errorCode = 34 - (ViewConfiguration.getScrollBarSize() >> 8);
        int errorSub = 2581 - (ViewConfiguration.getTapTimeout() >> 16);
        char errorChar = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        Object[] fmtArgs = new Object[1];
        decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
        String text = ((String) fmtArgs[0]).intern();
        throw new UsageException(text);
    }

    /**
     * Zero and negative file numbers always throw; only positive numbers reach the upper-bound
     * check.
     */
    static void validateNTAG424TTDNAFileNumber(int fileNumber) {
        int exchangeState = ParameterValidator.apduExchange;
        getReader = (exchangeState + 49) % 128;
        if (fileNumber > 0) {
            exchangeState += 23;
            getReader = exchangeState % 128;
            if (exchangeState % 2 != 0 ? fileNumber <= 4 : fileNumber <= 3) {
                return;
            }
        }
        int errorCode = Color.red(0) + 32;
        int errorSub = 829 - (ViewConfiguration.getPressedStateDuration() >> 16);
        float length = PointF.length(0.0F, 0.0F);
        char errorChar = (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
        Object[] fmtArgs = new Object[1];
        decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
        String text = ((String) fmtArgs[0]).intern();
        throw new UsageException(text);
    }

    /**
     * File numbers 1 to 4 pass the range check; zero, negatives and numbers above 4 take the error
     * path.
     */
    static void validateNTAGXDNAFileNumber(int fileNumber) {
        int next = apduExchange + 17;
        int nextState = next % 128;
        getReader = nextState;
        if (next % 2 != 0) {
            throw null;
        }
        if (fileNumber > 0 && fileNumber <= 4) {
            nextState += 71;
            apduExchange = nextState % 128;
            if (nextState % 2 == 0) {
                throw null;
            }
            return;
        }
        int errorCode = 32 - (ViewConfiguration.getTapTimeout() >> 16);
        int errorSub = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 829;
        char errorChar = (char) View.getDefaultSize(0, 0);
        Object[] fmtArgs = new Object[1];
        decodeMessage(errorCode, errorSub, errorChar, fmtArgs);
        String text = ((String) fmtArgs[0]).intern();
        throw new UsageException(text);
    }
}
