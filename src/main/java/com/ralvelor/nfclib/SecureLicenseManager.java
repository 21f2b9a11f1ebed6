/*
 * Decides whether the library may run on this device and records the outcome in the library-wide
 * flags NxpNfcLib.active and NxpNfcLib.initFailed. initialize tries four things in order:
 * encrypted credentials in the default shared preferences, an online registration through
 * ServerRegistrationTask, the signed license key checked by verifySignature, and an AES-encrypted
 * usage count that fails initialization once it reaches 11. Every text constant, preference key
 * and algorithm name comes from decodeString, which reads a character table filled in the static
 * initializer. dispatch routes numbered operations by the sum of its first two seeds, and the
 * static access methods let the nested task reach the outer instance's private members. The static
 * appPrefs and sessionKey are shared by every instance and by the background task, so initPrefs
 * must run before any preference read or write.
 */
package com.ralvelor.nfclib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.codec.state.ExchangeState;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ralvelor.nfclib.analytics.AnalyticsTracker;
import com.ralvelor.nfclib.exceptions.NxpNfcLibException;
import com.ralvelor.nfclib.utils.DeviceDetails;
import com.ralvelor.nfclib.utils.NxpLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import unnamed.ReflectionCache;

/**
 * Checks the library license against stored credentials, a signed license key and the license server,
 * and keeps an encrypted usage count.
 */
final class SecureLicenseManager {
    /** Encoded string table read by decodeString. */
    private static char[] obfuscateTable;
    private static long obfuscateSeed;
    // Control-flow counters; their parity decides the branches below.
    private static int flowCounter;
    private static int decodeCounter;
    private static int decodeMirror = 1;
    /**
     * Decoded once in the static initializer and used by initialize as the URL handed to
     * ServerRegistrationTask when a connected network is found.
     */
    private static String appKey;
    /**
     * Package-visible so CryptoHelper.aesTransform can build its IvParameterSpec from it;
     * encryption and decryption both read this same array, which is what lets a value encrypted by
     * saveUsageCount or storeCredentials decrypt later in readUsageCount or
     * checkStoredCredentials.
     */
    static byte[] iv;
    /**
     * AES key bytes shared by every instance and by the background task; checkStoredCredentials,
     * readUsageCount, saveUsageCount and storeCredentials each rebuild it from decoded key text
     * and a decoded charset name right before they encrypt or decrypt, so the initial value is not
     * what any of them uses.
     */
    private static byte[] sessionKey;
    /**
     * Exact character count verifySignature demands of the Base64 license key before any signature
     * work; a key even one character shorter or longer is rejected and logged with its own
     * message.
     */
    private static int expectedLicenseKeyLength;
    /**
     * Default shared preferences of the activity, set by initPrefs; it holds the encrypted
     * credentials and the encrypted usage count, and checkStoredCredentials clears it completely
     * when the stored credentials do not match.
     */
    private static SharedPreferences appPrefs;
    /**
     * Header value sent by ServerRegistrationTask; initialize decodes and sets it just before
     * starting the task, and the task reads it through accessRequestToken.
     */
    private static String requestToken;
    /**
     * Set only by markProviderAvailable after the server confirms the license; because the field
     * is static, once it is true every later initialize call in this process skips all checks.
     */
    private static boolean providerAvailable;
    private static int flowMirror = 1;
    /**
     * Activity given to initialize; verifySignature reads the package name from it and the
     * registration task reaches it through accessActivity.
     */
    private Activity activity;
    private String licenseKey;
    /**
     * Created anew on every initialize call; sendAnalytics reads manufacturer, model and OS
     * version from it, so initialize must have run before sendAnalytics.
     */
    private DeviceDetails deviceDetails;
    private final String prefsName;
    /**
     * Set to true only by ServerRegistrationTask.register when the server answer contains the
     * expected marker, and returned by register as the task result.
     */
    boolean licensed;
    /**
     * Holds appKey once initialize has found a connected network; it is the URL passed to the
     * task.
     */
    private String serverUrl;
    /**
     * Text of the first matching element in the server's XML reply; starts empty and is read back
     * through dispatch with selector 3.
     */
    private String remoteResponseTag;
    private CryptoHelper crypto;

    static {
        // Must run first: every decodeString call below, and the one in the constructor, reads the
        // table this fills.
        initializeObfuscateTable();
        KeyEvent.getModifierMetaStateMask();
        Drawable.resolveOpacity(0, 0);
        ViewConfiguration.getScrollDefaultDelay();
        android.os.Process.getGidForName("");
        ViewConfiguration.getFadingEdgeLength();
        PointF.length(0.0F, 0.0F);
        View.MeasureSpec.getSize(0);
        SystemClock.elapsedRealtime();
        PointF.length(0.0F, 0.0F);
        ExpandableListView.getPackedPositionChild(0L);
        KeyEvent.getModifierMetaStateMask();
        ViewConfiguration.getScrollBarSize();
        ViewConfiguration.getScrollBarFadeDuration();
        KeyEvent.getMaxKeyCode();
        Drawable.resolveOpacity(0, 0);
        PointF.length(0.0F, 0.0F);
        KeyEvent.getDeadChar(0, 0);
        TextUtils.indexOf("", "");
        TextUtils.lastIndexOf("", '0');
        TextUtils.indexOf("", '0', 0);
        ViewConfiguration.getEdgeSlop();
        MotionEvent.axisFromString("");
        View.getDefaultSize(0, 0);
        KeyEvent.getMaxKeyCode();
        TextUtils.indexOf("", '0');
        PointF.length(0.0F, 0.0F);
        ExpandableListView.getPackedPositionForGroup(0);
        ViewConfiguration.getDoubleTapTimeout();
        View.resolveSize(0, 0);
        TextUtils.indexOf("", '0', 0);
        View.resolveSize(0, 0);
        ViewConfiguration.getScrollFriction();
        MotionEvent.axisFromString("");
        TextUtils.lastIndexOf("", '0', 0, 0);
        TextUtils.indexOf("", '0', 0);
        ViewConfiguration.getTouchSlop();
        TextUtils.lastIndexOf("", '0', 0);
        ViewConfiguration.getMinimumFlingVelocity();
        ViewConfiguration.getJumpTapTimeout();
        // The offset and length passed to decodeString select a slice of the table, and the mask
        // is passed with each position and the seed to the per-character reflective call.
        int length = 70 - (KeyEvent.getMaxKeyCode() >> 16);
        int offset = 1333 - MotionEvent.axisFromString("");
        char mask = (char) (ViewConfiguration.getTapTimeout() >> 16);
        Object[] out = new Object[1];
        decodeString(length, offset, mask, out);
        // intern() makes every decoded copy of the same text one shared String instance; the
        // result is the server URL initialize uses.
        appKey = ((String) out[0]).intern();
        iv = new byte[]{};
        sessionKey = new byte[]{0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0};
        expectedLicenseKeyLength = 344;
        appPrefs = null;
        requestToken = null;
        providerAvailable = false;
        int check = flowCounter + 11;
        flowMirror = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
    }

    /**
     * Starts unlicensed, with no server URL and an empty response tag; initialize and the
     * registration task fill these in later.
     */
    SecureLicenseManager() {
        int length = 392 - TextUtils.getTrimmedLength("");
        int offset = Color.blue(0);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        char mask = (char) (16325 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
        Object[] out = new Object[1];
        decodeString(length, offset, mask, out);
        prefsName = ((String) out[0]).intern();
        licensed = false;
        serverUrl = null;
        remoteResponseTag = "";
        // Each manager gets its own helper instance, though the encryption methods on it are
        // static and read the outer static iv.
        crypto = new CryptoHelper();
    }

    /**
     * Selects an operation from the three seeds: 1 increments the usage count, 2 loads the license
     * public key, 3 returns the server response tag, anything else returns the platform trust manager.
     */
    public static Object dispatch(Object[] args, int seedHigh, int seedLow, int salt) {
        try {
            int inverted = ~salt;
            // The selector reduces to seedHigh + seedLow. The three bitwise terms are
            // (b&s)|(a&~s), (s&~a)|(~b&~s) and (~a&~s)|(~b&s), and their weights make every salt
            // bit cancel. Traced for the calls in this file: 416667242 + (-416667241) = 1
            // increments the usage count, -1815277030 + 1815277032 = 2 builds the public key,
            // -131012183 + 131012186 = 3 returns the response tag, and 2091758675 + (-2091758675)
            // = 0 falls to the trust-manager branch, whatever the salt.
            int selector = seedHigh * -949 + seedLow * -949 + (~(~seedLow | inverted) | ~(~seedHigh | salt)) * 1900
                    + (~(inverted | seedHigh) | ~(seedLow | salt)) * -950
                    + (~(seedHigh | salt) | ~(seedLow | inverted)) * 950;
            Object result;
            if (selector != 1) {
                int index = 0;
                if (selector != 2) {
                    if (selector != 3) {
                        // Initializing with a null KeyStore loads the platform's default trust
                        // anchors. The loop returns the first X509TrustManager it finds, and null
                        // if the factory offers none.
                        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                        result = null;
                        factory.init((KeyStore) null);
                        TrustManager[] trustManagers = factory.getTrustManagers();
                        int count = trustManagers.length;
                        while (index < count) {
                            TrustManager manager = trustManagers[index];
                            if (manager instanceof X509TrustManager) {
                                result = manager;
                                flowCounter = (flowMirror + 37) % 128;
                                return result;
                            }
                            index++;
                            flowCounter = (flowMirror + 45) % 128;
                        }
                        return result;
                    }
                    result = getRemoteResponseTag(args);
                } else {
                    // Decodes the key-factory algorithm name, then the Base64 text of the public
                    // key in X.509 encoding; verifySignature uses the resulting PublicKey to check
                    // the license key.
                    int length = 3 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                    int offset = 836 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                    char mask = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 14070);
                    Object[] out = new Object[1];
                    decodeString(length, offset, mask, out);
                    KeyFactory keyFactory = KeyFactory.getInstance(((String) out[0]).intern());
                    int keyLength = TextUtils.lastIndexOf("", '0') + 393;
                    int keyOffset = TextUtils.indexOf("", "");
                    char keyMask = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 16324);
                    Object[] keyOut = new Object[1];
                    decodeString(keyLength, keyOffset, keyMask, keyOut);
                    // Flag 0 is Base64.DEFAULT; the decoded bytes must be a valid X.509
                    // SubjectPublicKeyInfo, or generatePublic throws InvalidKeySpecException.
                    byte[] encodedKey = Base64.decode(((String) keyOut[0]).intern().getBytes(), 0);
                    result = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
                    flowMirror = (flowCounter + 35) % 128;
                }
            } else {
                // args[0] must be the SecureLicenseManager whose usage count is incremented; the
                // boxed Integer result is the new count.
                result = incrementUsageCount(args);
            }
            return result;
        } catch (Throwable t) {
            // rethrow passes checked exceptions such as NoSuchAlgorithmException out unchanged
            // without a throws clause, so callers see the original exception type.
            throw rethrow(t);
        }
    }

    /**
     * Static bridge so ServerRegistrationTask, which holds only the outer instance, can call the
     * private getAppLabel.
     */
    static String accessAppLabel(Activity activity) {
        flowMirror = (flowCounter + 39) % 128;
        String label = getAppLabel(activity);
        int check = flowCounter + 9;
        flowMirror = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
        return label;
    }

    /**
     * Called by the registration task after a confirmed server answer. The flag is static, so
     * every later initialize in this process returns at once. Its only return value is true.
     */
    static boolean markProviderAvailable() {
        int state = flowMirror = (flowCounter + 57) % 128;
        providerAvailable = true;
        int check = state + 33;
        flowCounter = check % 128;
        if (check % 2 != 0) {
            int trap = 9 / 0;
        }
        return true;
    }

    /**
     * Succeeds when the stored value, decrypted with the rebuilt session key, hex-encodes to the
     * same text as the two padded inputs joined together; storeCredentials writes that value in
     * the same layout. With no stored entry it returns false without changing anything.
     */
    private boolean checkStoredCredentials(String first, String second) {
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int length = 17 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        int offset = 392 - Drawable.resolveOpacity(0, 0);
        char mask = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        Object[] out = new Object[1];
        decodeString(length, offset, mask, out);
        String tag = ((String) out[0]).intern();
        SharedPreferences prefs = appPrefs;
        length = 2 - TextUtils.indexOf("", "");
        offset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1013;
        mask = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 44820);
        out = new Object[1];
        decodeString(length, offset, mask, out);
        // Presence check under the credentials key; without an entry there is nothing to compare,
        // so the device does not count as locally licensed.
        if (!prefs.contains(((String) out[0]).intern())) {
            return false;
        }
        // Each value is zero-padded on its own before joining, matching storeCredentials. For
        // example, 3 and 20 bytes pad to 16 and 32, giving 48 bytes in total.
        byte[] firstBytes = CryptoHelper.padToBlock(first.getBytes());
        byte[] secondBytes = CryptoHelper.padToBlock(second.getBytes());
        byte[] combined = CustomModules.getUtility().concat(firstBytes, secondBytes);
        SharedPreferences storedPrefs = appPrefs;
        length = Gravity.getAbsoluteGravity(0, 0) + 2;
        float pointLength = PointF.length(0.0F, 0.0F);
        offset = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1013;
        mask = (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 44820);
        out = new Object[1];
        decodeString(length, offset, mask, out);
        String stored = storedPrefs.getString(((String) out[0]).intern(), null);
        try {
            // The key is rebuilt from decoded text and a decoded charset name on every call; an
            // unknown charset raises UnsupportedEncodingException, which is logged and fails the
            // check.
            length = 16 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            offset = Color.alpha(0) + 954;
            mask = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 20346);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            String keyText = ((String) out[0]).intern();
            length = ImageFormat.getBitsPerPixel(0) + 6;
            offset = Drawable.resolveOpacity(0, 0) + 757;
            long elapsedCpuTime1 = android.os.Process.getElapsedCpuTime();
            mask = (char) (59445 - (elapsedCpuTime1 < 0L ? -1 : elapsedCpuTime1 == 0L ? 0 : 1));
            out = new Object[1];
            decodeString(length, offset, mask, out);
            sessionKey = keyText.getBytes(((String) out[0]).intern());
        } catch (UnsupportedEncodingException e) {
            NxpLogUtils.error(tag, e.getMessage(), e);
            return false;
        }
        flowCounter = (flowMirror + 19) % 128;
        if (stored != null) {
            byte[] storedBytes;
            try {
                // A stored value that is not valid hex is logged and fails the check, but unlike a
                // mismatch it leaves the preferences intact.
                storedBytes = CustomModules.getUtility().hexStringToBytes(stored);
                length = ExpandableListView.getPackedPositionGroup(0L) + 23;
                offset = 1043 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                mask = (char) Color.green(0);
                out = new Object[1];
                decodeString(length, offset, mask, out);
                NxpLogUtils.debug(tag, ((String) out[0]).intern());
            } catch (Exception e) {
                NxpLogUtils.error(tag, e.getMessage(), e);
                return false;
            }
            flowMirror = (flowCounter + 73) % 128;
            // Decrypts the stored bytes with the key just rebuilt; the comparison below is made on
            // the hex strings of both byte arrays, not on the arrays themselves.
            byte[] decrypted = CryptoHelper.aesTransform(sessionKey, storedBytes, false);
            String expected = CustomModules.getUtility().bytesToHexString(combined);
            if (CustomModules.getUtility().bytesToHexString(decrypted).equals(expected)) {
                flowMirror = (flowCounter + 9) % 128;
                length = 34 - (android.os.Process.myPid() >> 22);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                offset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1066;
                mask = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                out = new Object[1];
                decodeString(length, offset, mask, out);
                NxpLogUtils.debug(tag, ((String) out[0]).intern());
                return true;
            }
            // A mismatch clears every entry of the default preferences, not only the credentials.
            // The encrypted usage count goes with them, so the next readUsageCount finds nothing
            // and writes 0 again.
            length = (byte) KeyEvent.getModifierMetaStateMask() + 31;
            offset = View.MeasureSpec.getMode(0) + 1100;
            mask = (char) (View.resolveSize(0, 0) + 33421);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            NxpLogUtils.debug(tag, ((String) out[0]).intern());
            SharedPreferences.Editor editor = appPrefs.edit();
            editor.clear();
            editor.apply();
            return false;
        }
        return false;
    }

    /**
     * Runs once from the static initializer, before any outer decodeString call; the table and the
     * seed are assigned together.
     */
    static void initializeObfuscateTable() {
        try {
            char[] table = new char[1404];
            // ISO-8859-1 turns each char of the literal into one byte, and asCharBuffer reads
            // pairs of bytes as big-endian chars, so each table entry comes from two consecutive
            // bytes. get asks for exactly 1404 of them.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 1404);
            obfuscateTable = table;
            obfuscateSeed = 334799804779559069L;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Bridge used by the registration task once the server has confirmed the license.
     */
    static void accessSendAnalytics(SecureLicenseManager manager) {
        flowMirror = (flowCounter + 61) % 128;
        manager.sendAnalytics();
        flowCounter = (flowMirror + 65) % 128;
    }

    /**
     * Only 'd', 'e' and 'i' produce output; any other level character logs nothing. In each branch
     * the tag and a message prefix are decoded first, and the caller's text is appended after the
     * prefix.
     */
    static void logMessage(String message, char level) {
        if (level != 'd') {
            if (level != 'e') {
                if (level == 'i') {
                    float maxVolume = AudioTrack.getMaxVolume();
                    int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 15;
                    int offset = 392 - Color.blue(0);
                    char mask = (char) KeyEvent.keyCodeFromString("");
                    Object[] out = new Object[1];
                    decodeString(length, offset, mask, out);
                    String tag = ((String) out[0]).intern();
                    StringBuilder builder = new StringBuilder();
                    length = 1 - View.MeasureSpec.getSize(0);
                    offset = 918 - (ViewConfiguration.getTouchSlop() >> 8);
                    mask = (char) (-1 - TextUtils.lastIndexOf("", '0'));
                    out = new Object[1];
                    decodeString(length, offset, mask, out);
                    NxpLogUtils.info(tag, builder.append(((String) out[0]).intern()).append(message).toString());
                    int check = flowMirror + 107;
                    flowCounter = check % 128;
                    if (check % 2 != 0) {
                        int trap = 80 / 0;
                    }
                    return;
                }
            } else {
                int length = TextUtils.indexOf("", '0', 0) + 17;
                int offset = 391 - TextUtils.lastIndexOf("", '0', 0);
                char mask = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                Object[] out = new Object[1];
                decodeString(length, offset, mask, out);
                String tag = ((String) out[0]).intern();
                StringBuilder builder = new StringBuilder();
                length = View.MeasureSpec.getSize(0) + 1;
                offset = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 918;
                mask = (char) View.resolveSizeAndState(0, 0, 0);
                out = new Object[1];
                decodeString(length, offset, mask, out);
                NxpLogUtils.error(tag, builder.append(((String) out[0]).intern()).append(message).toString());
            }
            return;
        }
        int length = View.resolveSize(0, 0) + 16;
        int offset = 392 - Color.red(0);
        char mask = (char) View.MeasureSpec.getSize(0);
        Object[] out = new Object[1];
        decodeString(length, offset, mask, out);
        String tag = ((String) out[0]).intern();
        StringBuilder builder = new StringBuilder();
        length = 1 - (ViewConfiguration.getPressedStateDuration() >> 16);
        offset = 966 - AndroidCharacter.getMirror('0');
        mask = (char) (KeyEvent.getMaxKeyCode() >> 16);
        out = new Object[1];
        decodeString(length, offset, mask, out);
        NxpLogUtils.debug(tag, builder.append(((String) out[0]).intern()).append(message).toString());
        flowCounter = (flowMirror + 109) % 128;
    }

    /**
     * Builds one event text from device details and sends it through AnalyticsTracker. Without an
     * OS version nothing is sent. Any exception is logged under a decoded tag, so a failure here
     * never reaches the caller, which lets handleResult go on to store the credentials.
     */
    private void sendAnalytics() {
        try {
            int length = View.resolveSizeAndState(0, 0, 0) + 16;
            int offset = MotionEvent.axisFromString("") + 393;
            char mask = (char) (-1 - TextUtils.indexOf("", '0'));
            Object[] out = new Object[1];
            decodeString(length, offset, mask, out);
            String tag = ((String) out[0]).intern();
            length = 16 - Gravity.getAbsoluteGravity(0, 0);
            offset = android.os.Process.getGidForName("") + 1131;
            mask = (char) (23472 - (ViewConfiguration.getJumpTapTimeout() >> 16));
            out = new Object[1];
            decodeString(length, offset, mask, out);
            NxpLogUtils.debug(tag, ((String) out[0]).intern());
            String manufacturer = deviceDetails.getManufacturer();
            String model = deviceDetails.getModel();
            String osVersion = deviceDetails.getAndroidVersion();
            float pointLength = PointF.length(0.0F, 0.0F);
            length = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 19;
            offset = (ViewConfiguration.getLongPressTimeout() >> 16) + 1146;
            mask = (char) (37942 - (ViewConfiguration.getPressedStateDuration() >> 16));
            out = new Object[1];
            decodeString(length, offset, mask, out);
            // Decoded before the null check so it is ready when NxpNfcLib.developerKey is null.
            String fallbackKey = ((String) out[0]).intern();
            if (osVersion == null) {
                return;
            }
            flowMirror = (flowCounter + 73) % 128;
            String info;
            // Manufacturer, model, OS version and key are joined with decoded separators; a null
            // manufacturer becomes an empty start, and a null model is skipped together with its
            // separator.
            if (manufacturer != null) {
                info = manufacturer;
            } else {
                info = "";
            }
            if (model != null) {
                StringBuilder builder = new StringBuilder().append(info);
                length = 1 - (ViewConfiguration.getEdgeSlop() >> 16);
                offset = 1165 - Gravity.getAbsoluteGravity(0, 0);
                mask = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 22778);
                out = new Object[1];
                decodeString(length, offset, mask, out);
                info = builder.append(((String) out[0]).intern()).append(model).toString();
                flowMirror = (flowCounter + 61) % 128;
            }
            StringBuilder builder = new StringBuilder().append(info);
            length = -ExpandableListView.getPackedPositionChild(0L);
            offset = 1165 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            mask = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 22778);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            String withOs = builder.append(((String) out[0]).intern()).append(osVersion).toString();
            // Falls back to the decoded key when no developer key has been set on NxpNfcLib.
            String developerKey = NxpNfcLib.developerKey;
            String key = developerKey != null ? developerKey : fallbackKey;
            StringBuilder builder1 = new StringBuilder().append(withOs);
            length = 1 - (android.os.Process.myPid() >> 22);
            offset = (android.os.Process.myTid() >> 22) + 1165;
            mask = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 22778);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            String details = builder1.append(((String) out[0]).intern()).append(key).toString();
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            StringBuilder builder2 = new StringBuilder();
            length = 27 - android.os.Process.getGidForName("");
            offset = TextUtils.indexOf("", '0', 0) + 1167;
            mask = (char) Gravity.getAbsoluteGravity(0, 0);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            // The event carries the model a second time, after a decoded prefix, ahead of the
            // assembled details.
            StringBuilder builder3 = builder2.append(((String) out[0]).intern()).append(model);
            long uptimeMillis = SystemClock.uptimeMillis();
            length = 17 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            offset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1194;
            mask = (char) TextUtils.getOffsetBefore("", 0);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            tracker.trackEvent(builder3.append(((String) out[0]).intern()).append(details).toString());
        } catch (Exception e) {
            int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 16;
            int offset = 392 - (android.os.Process.myPid() >> 22);
            char mask = (char) (Color.rgb(0, 0, 0) + 16777216);
            Object[] out = new Object[1];
            decodeString(length, offset, mask, out);
            NxpLogUtils.error(((String) out[0]).intern(), e.getMessage(), e);
        }
    }

    /** Decodes {@code length} characters of the string table at {@code offset} into {@code out[0]}. */
    private static void decodeString(int length, int offset, char mask, Object[] out) {
        // For each of the length positions it maps the table character at offset + index through
        // one cached reflective method. It passes that result with the position, the seed and the
        // mask to a second method, stores the long it returns, and then hands state to a third.
        // The index is read back from state.apduExchange, and only the third call receives state,
        // so that call is what moves the loop forward. A second pass turns each stored long into a
        // char.
        try {
            ExchangeState state = new ExchangeState();
            long[] values = new long[length];
            state.apduExchange = 0;
            Throwable error;
            while (true) {
                int index = state.apduExchange;
                if (index < length) {
                    // An offset + index past the end of the table throws
                    // ArrayIndexOutOfBoundsException, which the outer catch rethrows undeclared;
                    // callers must keep offset + length within the 1404 entries.
                    char encoded = obfuscateTable[offset + index];
                    Map cache;
                    Long mapped;
                    try {
                        Object[] args = {(int) encoded};
                        cache = ReflectionCache.methodCache;
                        // Methods are looked up once and cached in ReflectionCache.methodCache
                        // under fixed integer keys. The nested classes use the same keys, so
                        // whichever lookup runs first serves all three decodeString methods.
                        Object method = cache.get(1970509822);
                        if (method == null) {
                            char classMask = (char) Drawable.resolveOpacity(0, 0);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            method = ((Class) ReflectionCache.loadClass(classMask,
                                    9 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    ViewConfiguration.getMinimumFlingVelocity() >> 16)).getMethod("", int.class);
                            cache.put(1970509822, method);
                        }
                        mapped = (Long) ((Method) method).invoke(null, args);
                        mapped.longValue();
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    long position = state.apduExchange;
                    long seed = obfuscateSeed;
                    long decoded;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) mask;
                        args[2] = seed;
                        args[1] = position;
                        args[0] = mapped;
                        Object method = cache.get(1079641898);
                        if (method == null) {
                            Class holder = (Class) ReflectionCache.loadClass((char) TextUtils.indexOf("", "", 0),
                                    (android.os.Process.myPid() >> 22) + 8, TextUtils.indexOf("", "", 0));
                            Class[] types = new Class[4];
                            Class<Long> longType = long.class;
                            types[0] = longType;
                            types[1] = longType;
                            types[2] = longType;
                            types[3] = int.class;
                            method = holder.getMethod("", types);
                            cache.put(1079641898, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    values[index] = decoded;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = cache.get(-647404888);
                        if (method == null) {
                            char classMask = (char) Gravity.getAbsoluteGravity(0, 0);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            method = ((Class) ReflectionCache.loadClass(classMask,
                                    9 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                    -1 - android.os.Process.getGidForName("")))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(-647404888, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    decodeMirror = (decodeCounter + 53) % 128;
                    continue;
                }
                // Second pass: the index is reset to 0 and advanced again through the same state
                // call, copying one decoded value per position.
                char[] chars = new char[length];
                state.apduExchange = 0;
                while (true) {
                    int position = state.apduExchange;
                    if (position >= length) {
                        // The string is built only after every position has been filled; the
                        // caller reads it from out[0].
                        out[0] = new String(chars);
                        return;
                    }
                    int check = decodeCounter + 43;
                    decodeMirror = check % 128;
                    if (check % 2 == 0) {
                        chars[position] = (char) (int) values[position];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(-647404888);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((char) ExpandableListView.getPackedPositionGroup(0L),
                                        (ViewConfiguration.getPressedStateDuration() >> 16) + 8,
                                        ViewConfiguration.getMaximumDrawingCacheSize() >> 24))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-647404888, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            error = t;
                            break;
                        }
                        int trap = 82 / 0;
                        continue;
                    }
                    // The cast through int keeps the low 16 bits of each decoded long as the
                    // character.
                    chars[position] = (char) (int) values[position];
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(-647404888);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((char) View.getDefaultSize(0, 0),
                                    AndroidCharacter.getMirror('0') - 40, TextUtils.lastIndexOf("", '0') + 1))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(-647404888, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                }
                break;
            }
            // Reflective calls wrap their failures; the underlying cause, when present, is thrown
            // instead of the wrapper, so callers see the real exception.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reads the stored count, adds one and saves it before logging, so the increment is kept even
     * if a later log step fails. Counts of 10 and above log an error-level message instead of the
     * debug one. For example, a stored 9 becomes 10, is saved, and takes the error branch; the
     * method returns 10 either way.
     */
    private static Object incrementUsageCount(Object[] args) {
        SecureLicenseManager manager = (SecureLicenseManager) args[0];
        int count = 0;
        limitReached: {
            try {
                // decodeString rethrows undeclared checked exceptions
                if (false) {
                    throw (GeneralSecurityException) null;
                }
                count = manager.readUsageCount() + 1;
                manager.saveUsageCount(count);
                StringBuilder builder = new StringBuilder();
                int length = Color.argb(0, 0, 0, 0) + 26;
                int offset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 839;
                char mask = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                Object[] out = new Object[1];
                decodeString(length, offset, mask, out);
                logMessage(builder.append(((String) out[0]).intern()).append(count).toString(), 'd');
                if (count >= 10) {
                    StringBuilder builder1 = new StringBuilder();
                    length = 42 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    offset = 865 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                    mask = (char) TextUtils.getCapsMode("", 0, 0);
                    out = new Object[1];
                    decodeString(length, offset, mask, out);
                    logMessage(builder1.append(((String) out[0]).intern()).append(count).toString(), 'e');
                    break limitReached;
                }
                length = 11 - TextUtils.indexOf("", "");
                offset = ExpandableListView.getPackedPositionChild(0L) + 908;
                mask = (char) (45723 - (android.os.Process.myTid() >> 22));
                out = new Object[1];
                decodeString(length, offset, mask, out);
                logMessage(((String) out[0]).intern(), 'd');
            } catch (GeneralSecurityException e) {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int length = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 15;
                int offset = 392 - TextUtils.getOffsetBefore("", 0);
                char mask = (char) KeyEvent.getDeadChar(0, 0);
                Object[] out = new Object[1];
                decodeString(length, offset, mask, out);
                NxpLogUtils.error(((String) out[0]).intern(), e.getMessage(), e);
                return count;
            }
            flowCounter = (flowMirror + 63) % 128;
            return count;
        }
        flowMirror = (flowCounter + 57) % 128;
        return count;
    }

    /**
     * Must run before any method that reads appPrefs; initialize calls it first. It uses the
     * activity's default preferences file, so these entries live alongside the host app's own
     * default preferences.
     */
    private static void initPrefs(Activity activity) {
        int check = flowMirror + 33;
        flowCounter = check % 128;
        if (check % 2 != 0) {
            appPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
            int trap = 18 / 0;
        } else {
            appPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        }
        int check1 = flowMirror + 35;
        flowCounter = check1 % 128;
        if (check1 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Bridge for the task's fallback after a failed or unconfirmed registration.
     */
    static boolean accessVerifySignature(SecureLicenseManager manager) {
        int check = flowCounter + 45;
        flowMirror = check % 128;
        int parity = check % 2;
        boolean verified = manager.verifySignature();
        if (parity == 0) {
            int trap = 89 / 0;
        }
        return verified;
    }

    /**
     * Bridge giving the task the activity stored by initialize; it is null if initialize has not
     * run on this manager.
     */
    static Activity accessActivity(SecureLicenseManager manager) {
        int state = flowMirror = (flowCounter + 125) % 128;
        Activity activity = manager.activity;
        int check = state + 59;
        flowCounter = check % 128;
        if (check % 2 != 0) {
            int trap = 3 / 0;
        }
        return activity;
    }

    /**
     * Bridge for the task's request header; the value is null until initialize reaches the online
     * path.
     */
    static String accessRequestToken() {
        int state = flowCounter = (flowMirror + 57) % 128;
        String token = requestToken;
        int check = state + 123;
        flowMirror = check % 128;
        if (check % 2 == 0) {
            int trap = 99 / 0;
        }
        return token;
    }

    /**
     * Rebuilds sessionKey, decrypts the hex value stored under the usage key and converts it to an
     * int. With no stored value it writes an encrypted 0 first, so the first call on a fresh
     * install leaves a count behind. A charset failure becomes a RuntimeException with a decoded
     * message, so it is not logged and swallowed the way checkStoredCredentials handles it.
     */
    private int readUsageCount() {
        flowCounter = (flowMirror + 59) % 128;
        SharedPreferences prefs = appPrefs;
        int length = (byte) KeyEvent.getModifierMetaStateMask() + 6;
        int offset = 1037 - ExpandableListView.getPackedPositionChild(0L);
        char mask = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 33927);
        Object[] out = new Object[1];
        decodeString(length, offset, mask, out);
        String key = ((String) out[0]).intern();
        byte[] decrypted = null;
        String stored = prefs.getString(key, null);
        try {
            length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 16;
            offset = 954 - (ViewConfiguration.getTouchSlop() >> 8);
            mask = (char) (20345 - TextUtils.lastIndexOf("", '0'));
            out = new Object[1];
            decodeString(length, offset, mask, out);
            String keyText = ((String) out[0]).intern();
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            length = 6 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
            offset = 757 - (android.os.Process.myTid() >> 22);
            mask = (char) (59492 - AndroidCharacter.getMirror('0'));
            out = new Object[1];
            decodeString(length, offset, mask, out);
            sessionKey = keyText.getBytes(((String) out[0]).intern());
        } catch (UnsupportedEncodingException e) {
            length = 25 - Color.blue(0);
            offset = Color.green(0) + 970;
            mask = (char) (Color.alpha(0) + 15868);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            String message = ((String) out[0]).intern();
            throw new RuntimeException(message);
        }
        int state = (flowMirror + 5) % 128;
        flowCounter = state;
        // Only a stored value is decrypted; the missing case skips to the save below.
        if (stored != null) {
            state += 115;
            flowMirror = state % 128;
            try {
                byte[] encrypted = CustomModules.getUtility().hexStringToBytes(stored);
                decrypted = CryptoHelper.aesTransform(sessionKey, encrypted, false);
            } catch (Exception e) {
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                length = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 15;
                offset = ExpandableListView.getPackedPositionChild(0L) + 393;
                mask = (char) KeyEvent.getDeadChar(0, 0);
                out = new Object[1];
                decodeString(length, offset, mask, out);
                NxpLogUtils.error(((String) out[0]).intern(), e.getMessage(), e);
            }
            return CustomModules.getUtility().bytesToInt(decrypted);
        }
        saveUsageCount(0);
        return 0;
    }

    /**
     * Runs dispatch selector 1 (416667242 + -416667241) with this manager as the only argument;
     * the salt from identityHashCode does not affect the choice. The returned Integer is the new
     * count.
     */
    static int accessIncrementUsage(SecureLicenseManager manager) {
        int check = flowCounter + 31;
        flowMirror = check % 128;
        int parity = check % 2;
        Object[] args = new Object[1];
        int count;
        if (parity == 0) {
            args[0] = manager;
            count = ((Integer) dispatch(args, 416667242, -416667241, System.identityHashCode(manager))).intValue();
            int trap = 93 / 0;
        } else {
            args[0] = manager;
            count = ((Integer) dispatch(args, 416667242, -416667241, System.identityHashCode(manager))).intValue();
        }
        int check1 = flowCounter + 9;
        flowMirror = check1 % 128;
        if (check1 % 2 == 0) {
            int trap = 16 / 0;
        }
        return count;
    }

    /**
     * Target of dispatch selector 3; args[0] must be the manager whose tag is read.
     */
    private static Object getRemoteResponseTag(Object[] args) {
        SecureLicenseManager manager = (SecureLicenseManager) args[0];
        int check = flowCounter + 3;
        int state = check % 128;
        flowMirror = state;
        int parity = check % 2;
        String tag = manager.remoteResponseTag;
        if (parity == 0) {
            throw null;
        }
        state += 87;
        flowCounter = state % 128;
        return tag;
    }

    /**
     * Looks the package up again through PackageManager to get its label. If the lookup fails it
     * logs the error and returns a decoded fallback label instead of throwing.
     */
    private static String getAppLabel(Activity activity) {
        Context applicationContext = activity.getApplicationContext();
        PackageManager packageManager = applicationContext.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(applicationContext.getApplicationInfo().packageName,
                    0);
            flowMirror = (flowCounter + 89) % 128;
        } catch (PackageManager.NameNotFoundException e) {
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int length = 17 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            int offset = 391 - TextUtils.lastIndexOf("", '0', 0);
            char mask = (char) TextUtils.indexOf("", "");
            Object[] out = new Object[1];
            decodeString(length, offset, mask, out);
            NxpLogUtils.error(((String) out[0]).intern(), e.getMessage(), e);
            applicationInfo = null;
        }
        CharSequence applicationLabel;
        if (applicationInfo != null) {
            applicationLabel = packageManager.getApplicationLabel(applicationInfo);
        } else {
            int length = 7 - ExpandableListView.getPackedPositionGroup(0L);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int offset = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 407;
            char mask = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 18728);
            Object[] out = new Object[1];
            decodeString(length, offset, mask, out);
            applicationLabel = ((String) out[0]).intern();
        }
        String label = (String) applicationLabel;
        flowMirror = (flowCounter + 13) % 128;
        return label;
    }

    /**
     * Stores the text found in the server reply and returns the same tag it was given.
     */
    static String accessSetRemoteResponseTag(SecureLicenseManager manager, String tag) {
        int check = flowCounter + 21;
        flowMirror = check % 128;
        int parity = check % 2;
        manager.remoteResponseTag = tag;
        if (parity == 0) {
            int trap = 54 / 0;
        }
        return tag;
    }

    /**
     * Wraps the platform trust manager from dispatch selector 0 (2091758675 + -2091758675) in an
     * X509TrustManager that forwards every call unchanged, so certificate checks are those of the
     * default trust store.
     */
    private TrustManager[] buildTrustManagers() {
        final X509TrustManager systemTrustManager = (X509TrustManager) dispatch(new Object[0], 2091758675, -2091758675,
                (int) System.currentTimeMillis());
        TrustManager[] managers = {new X509TrustManager() {
            @Override
            public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                systemTrustManager.checkClientTrusted(chain, authType);
            }

            @Override
            public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                systemTrustManager.checkServerTrusted(chain, authType);
            }

            @Override
            public final X509Certificate[] getAcceptedIssuers() {
                return systemTrustManager.getAcceptedIssuers();
            }
        }};
        int check = flowMirror + 101;
        flowCounter = check % 128;
        if (check % 2 != 0) {
            throw null;
        }
        return managers;
    }

    /**
     * Checks that the license key is a signature over the host app's package name, made with the
     * key built by dispatch selector 2. It needs both licenseKey and activity; without either, or
     * after a caught crypto exception, it logs a decoded error and returns false. A key of the
     * wrong length is rejected earlier with its own message.
     */
    private boolean verifySignature() {
        int length = 16 - (ViewConfiguration.getEdgeSlop() >> 16);
        int offset = TextUtils.indexOf("", "", 0, 0) + 392;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        char mask = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
        Object[] out = new Object[1];
        decodeString(length, offset, mask, out);
        String tag = ((String) out[0]).intern();
        length = TextUtils.getOffsetBefore("", 0) + 37;
        offset = (android.os.Process.myTid() >> 22) + 625;
        mask = (char) (TextUtils.indexOf("", "", 0, 0) + 53385);
        out = new Object[1];
        decodeString(length, offset, mask, out);
        NxpLogUtils.info(tag, ((String) out[0]).intern());
        String key = this.licenseKey;
        if (key != null && this.activity != null) {
            int check = flowMirror + 125;
            flowCounter = check % 128;
            boolean lengthMatches;
            if (check % 2 != 0) {
                int keyLength = key.length();
                int expected = expectedLicenseKeyLength;
                int trap = 31 / 0;
                lengthMatches = keyLength == expected;
            } else {
                lengthMatches = key.length() == expectedLicenseKeyLength;
            }
            if (!lengthMatches) {
                length = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 82;
                offset = 662 - TextUtils.getCapsMode("", 0, 0);
                mask = (char) (TextUtils.getTrimmedLength("") + 47781);
                out = new Object[1];
                decodeString(length, offset, mask, out);
                NxpLogUtils.error(tag, ((String) out[0]).intern());
                return false;
            }
            // The signature algorithm name and the charset for the package-name bytes are both
            // decoded; the same package name taken in another charset would give different bytes
            // and fail verification.
            try {
                // the key factory behind dispatch rethrows this undeclared
                if (false) {
                    throw (InvalidKeySpecException) null;
                }
                length = KeyEvent.keyCodeFromString("") + 13;
                offset = Color.green(0) + 744;
                mask = (char) (ViewConfiguration.getTapTimeout() >> 16);
                out = new Object[1];
                decodeString(length, offset, mask, out);
                Signature signature = Signature.getInstance(((String) out[0]).intern());
                // -1815277030 + 1815277032 = 2 selects the public-key branch of dispatch; a bad
                // key spec comes out here as an undeclared InvalidKeySpecException and is caught
                // below.
                signature.initVerify((PublicKey) dispatch(new Object[0], -1815277030, 1815277032,
                        (int) System.currentTimeMillis()));
                String packageName = this.activity.getPackageName();
                length = KeyEvent.normalizeMetaState(0) + 5;
                offset = 757 - (KeyEvent.getMaxKeyCode() >> 16);
                mask = (char) (59444 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                out = new Object[1];
                decodeString(length, offset, mask, out);
                signature.update(packageName.getBytes(((String) out[0]).intern()));
                // Malformed Base64 here raises IllegalArgumentException, which is not among the
                // caught types and propagates to the caller.
                boolean verified = signature.verify(Base64.decode(this.licenseKey, 0));
                String outcome;
                if (verified) {
                    length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 7;
                    offset = 762 - (ViewConfiguration.getTouchSlop() >> 8);
                    mask = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                    out = new Object[1];
                    decodeString(length, offset, mask, out);
                    outcome = ((String) out[0]).intern();
                } else {
                    length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 6;
                    offset = (ViewConfiguration.getTouchSlop() >> 8) + 769;
                    mask = (char) (TextUtils.indexOf("", "", 0) + 32621);
                    out = new Object[1];
                    decodeString(length, offset, mask, out);
                    outcome = ((String) out[0]).intern();
                    flowCounter = (flowMirror + 27) % 128;
                }
                // Logs the outcome text chosen above after a decoded prefix, then returns the
                // verification result.
                StringBuilder builder = new StringBuilder();
                long uptimeMillis = SystemClock.uptimeMillis();
                length = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 27;
                offset = 775 - TextUtils.getTrimmedLength("");
                mask = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                out = new Object[1];
                decodeString(length, offset, mask, out);
                NxpLogUtils.info(tag, builder.append(((String) out[0]).intern()).append(outcome).toString());
                flowMirror = (flowCounter + 49) % 128;
                return verified;
            } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | SignatureException
                    | UnsupportedEncodingException e) {
                NxpLogUtils.error(tag, e.getMessage(), e);
            }
        }
        // Reached when licenseKey or activity is null, or after one of the caught exceptions.
        length = TextUtils.indexOf("", '0') + 34;
        offset = (android.os.Process.myTid() >> 22) + 803;
        mask = (char) (49961 - TextUtils.getCapsMode("", 0, 0));
        out = new Object[1];
        decodeString(length, offset, mask, out);
        NxpLogUtils.error(tag, ((String) out[0]).intern());
        return false;
    }

    final void configureSsl() throws KeyManagementException, NoSuchAlgorithmException {
        // Installs process-wide defaults for every HttpsURLConnection opened afterwards, not only
        // the license request. The SSLContext uses the trust managers from buildTrustManagers and
        // a fresh SecureRandom, and its protocol name is decoded.
        TrustManager[] trustManagers = buildTrustManagers();
        int length = 3 - View.MeasureSpec.makeMeasureSpec(0, 0);
        int offset = 415 - Gravity.getAbsoluteGravity(0, 0);
        char mask = (char) (64367 - View.MeasureSpec.makeMeasureSpec(0, 0));
        Object[] out = new Object[1];
        decodeString(length, offset, mask, out);
        SSLContext context = SSLContext.getInstance(((String) out[0]).intern());
        context.init(null, trustManagers, new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        // Setting the current default again changes nothing, so defaultVerifier below captures
        // whatever verifier was installed before this call.
        HttpsURLConnection.setDefaultHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // The replacement accepts a host only if it equals the session's peer host and the
        // previous verifier also accepts it, so it can only narrow what was accepted before. Each
        // further call to configureSsl wraps the verifier once more.
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public final boolean verify(String hostname, SSLSession session) {
                return hostname.equals(session.getPeerHost()) && defaultVerifier.verify(hostname, session);
            }
        });
        flowCounter = (flowMirror + 43) % 128;
    }

    final void saveUsageCount(int count) {
        // Encodes count as 4 bytes, zero-pads them to one 16-byte block, encrypts them with the
        // rebuilt key and stores the result as text under the usage key; readUsageCount reverses
        // these steps. For example, count 3 gives 4 bytes and padToBlock adds 12 to reach 16.
        // Every save is logged at error level.
        StringBuilder builder = new StringBuilder();
        int length = View.resolveSize(0, 0) + 23;
        int offset = 1015 - (ViewConfiguration.getTouchSlop() >> 8);
        char mask = (char) (ExpandableListView.getPackedPositionChild(0L) + 52925);
        Object[] out = new Object[1];
        decodeString(length, offset, mask, out);
        logMessage(builder.append(((String) out[0]).intern()).append(count).toString(), 'e');
        byte[] data = CryptoHelper.padToBlock(CustomModules.getUtility().intToBytes(count, 4));
        byte[] key;
        try {
            length = TextUtils.getOffsetBefore("", 0) + 16;
            offset = (android.os.Process.myTid() >> 22) + 954;
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            mask = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 20345);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            String keyText = ((String) out[0]).intern();
            length = 5 - View.MeasureSpec.makeMeasureSpec(0, 0);
            offset = 757 - Drawable.resolveOpacity(0, 0);
            mask = (char) (KeyEvent.normalizeMetaState(0) + 59444);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            key = sessionKey = keyText.getBytes(((String) out[0]).intern());
        } catch (UnsupportedEncodingException e) {
            length = 25 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            offset = 970 - (android.os.Process.myPid() >> 22);
            mask = (char) (View.resolveSizeAndState(0, 0, 0) + 15868);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            String message = ((String) out[0]).intern();
            throw new RuntimeException(message);
        }
        flowCounter = (flowMirror + 91) % 128;
        byte[] encrypted = CryptoHelper.aesTransform(key, data, true);
        // readUsageCount reads this text back with hexStringToBytes, so the two formats must
        // agree.
        String encoded = CustomModules.getUtility().formatBytesWithSeparator(encrypted, "", "");
        SharedPreferences.Editor editor = appPrefs.edit();
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        length = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 5;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        offset = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 1037;
        mask = (char) (View.getDefaultSize(0, 0) + 33927);
        out = new Object[1];
        decodeString(length, offset, mask, out);
        editor.putString(((String) out[0]).intern(), encoded);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a readUsageCount right after sees the new value.
        editor.apply();
        int check = flowMirror + 125;
        flowCounter = check % 128;
        if (check % 2 != 0) {
            int trap = 49 / 0;
        }
    }

    /**
     * Validates the license: from stored credentials, then from the license server when online,
     * otherwise from the signed license key and the usage count.
     */
    final void initialize(Activity activity, String key) {
        // A fresh DeviceDetails is built even when the provider is already available; everything
        // else is skipped in that case, so a second call after a confirmed server answer changes
        // no flags.
        deviceDetails = new DeviceDetails(activity);
        if (!providerAvailable) {
            flowCounter = (flowMirror + 65) % 128;
            this.activity = activity;
            this.licenseKey = key;
            // appPrefs must exist before checkStoredCredentials and readUsageCount below; with it
            // null, both local checks count as failed.
            initPrefs(activity);
            boolean localValid;
            if (appPrefs != null) {
                try {
                    // decodeString rethrows undeclared checked exceptions
                    if (false) {
                        throw (GeneralSecurityException) null;
                    }
                    // deviceInfo[0] and deviceInfo[1] are the same pair that handleResult stores
                    // after a successful registration; an array with fewer than two entries throws
                    // ArrayIndexOutOfBoundsException.
                    String[] credentials = NxpNfcLib.deviceInfo;
                    localValid = checkStoredCredentials(credentials[0], credentials[1]);
                } catch (GeneralSecurityException e) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    int length = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 15;
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int offset = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 391;
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    char mask = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                    Object[] out = new Object[1];
                    decodeString(length, offset, mask, out);
                    NxpLogUtils.error(((String) out[0]).intern(), e.getMessage(), e);
                    localValid = false;
                }
            } else {
                localValid = false;
            }
            try {
                if (false) {
                    throw (GeneralSecurityException) null;
                }
                // Even matching credentials are refused once the stored count reaches 11. Besides
                // reading, this call writes an encrypted 0 when no count is stored yet.
                if (readUsageCount() >= 11) {
                    localValid = false;
                }
            } catch (GeneralSecurityException e) {
                int length = 16 - (android.os.Process.myTid() >> 22);
                int offset = Color.red(0) + 392;
                char mask = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
                Object[] out = new Object[1];
                decodeString(length, offset, mask, out);
                NxpLogUtils.error(((String) out[0]).intern(), e.getMessage(), e);
            }
            // Local success activates the library without any network or signature check.
            if (localValid) {
                int length = 29 - ImageFormat.getBitsPerPixel(0);
                int offset = 417 - TextUtils.lastIndexOf("", '0', 0);
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                char mask = (char) (28054 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                Object[] out = new Object[1];
                decodeString(length, offset, mask, out);
                logMessage(((String) out[0]).intern(), 'd');
                NxpNfcLib.active = true;
                return;
            }
            int length = 12 - (ViewConfiguration.getLongPressTimeout() >> 16);
            int offset = 448 - TextUtils.getOffsetBefore("", 0);
            long uptimeMillis = SystemClock.uptimeMillis();
            char mask = (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1);
            Object[] out = new Object[1];
            decodeString(length, offset, mask, out);
            // The service name passed to getSystemService is decoded, and the cast expects a
            // ConnectivityManager. No active network, or one that is not connected, falls through
            // to the offline path.
            NetworkInfo networkInfo = ((ConnectivityManager) activity.getSystemService(((String) out[0]).intern()))
                    .getActiveNetworkInfo();
            if (networkInfo != null) {
                flowMirror = (flowCounter + 57) % 128;
                if (networkInfo.isConnected()) {
                    length = TextUtils.indexOf("", "", 0, 0) + 18;
                    offset = 460 - TextUtils.indexOf("", "", 0, 0);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    mask = (char) (28328 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                    out = new Object[1];
                    decodeString(length, offset, mask, out);
                    logMessage(((String) out[0]).intern(), 'd');
                    // URL and request token are set before the task starts because register reads
                    // the token on the background thread. initialize then returns without setting
                    // NxpNfcLib.active; handleResult decides it when the task finishes.
                    this.serverUrl = appKey;
                    length = 27 - View.resolveSize(0, 0);
                    offset = 478 - Color.argb(0, 0, 0, 0);
                    mask = (char) Color.blue(0);
                    out = new Object[1];
                    decodeString(length, offset, mask, out);
                    requestToken = ((String) out[0]).intern();
                    // execute runs doInBackground on AsyncTask's worker, and the result reaches
                    // handleResult later through onPostExecute on the main thread.
                    new ServerRegistrationTask().execute(new String[]{this.serverUrl});
                    return;
                }
            }
            length = TextUtils.getOffsetAfter("", 0) + 34;
            offset = 505 - View.getDefaultSize(0, 0);
            mask = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 59219);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            logMessage(((String) out[0]).intern(), 'd');
            // Offline path: a valid signed key activates the library and leaves the usage count
            // untouched.
            if (verifySignature()) {
                NxpNfcLib.active = true;
                return;
            }
            int usageCount = 0;
            counted: {
                try {
                    if (false) {
                        throw (GeneralSecurityException) null;
                    }
                    usageCount = readUsageCount();
                    StringBuilder builder = new StringBuilder();
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    length = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 22;
                    offset = TextUtils.indexOf("", '0', 0, 0) + 540;
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    mask = (char) (63705 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                    out = new Object[1];
                    decodeString(length, offset, mask, out);
                    logMessage(builder.append(((String) out[0]).intern()).append(usageCount).toString(), 'd');
                    // A negative count skips the increment and keeps usageCount below 11, so no
                    // exception follows.
                    if (usageCount < 0) {
                        break counted;
                    }
                    // Selector 1 of dispatch; the new count replaces the value just read. For
                    // example, a stored 10 is read as 10, incremented to 11, and the check below
                    // then fails initialization.
                    usageCount = ((Integer) dispatch(new Object[]{this}, 416667242, -416667241, System.identityHashCode(this)))
                            .intValue();
                    StringBuilder builder1 = new StringBuilder();
                    length = View.getDefaultSize(0, 0) + 37;
                    offset = 561 - (ViewConfiguration.getLongPressTimeout() >> 16);
                    mask = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                    out = new Object[1];
                    decodeString(length, offset, mask, out);
                    logMessage(builder1.append(((String) out[0]).intern()).append(usageCount).toString(), 'd');
                } catch (GeneralSecurityException e) {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    length = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 15;
                    offset = 392 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    mask = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
                    out = new Object[1];
                    decodeString(length, offset, mask, out);
                    NxpLogUtils.error(((String) out[0]).intern(), e.getMessage(), e);
                    break counted;
                }
                flowCounter = (flowMirror + 21) % 128;
            }
            // Reached with or without a usage failure; the library is marked inactive for this
            // offline attempt before the limit check.
            NxpNfcLib.active = false;
            // initFailed is set before the exception, so callers that catch NxpNfcLibException can
            // still see the failure recorded.
            if (usageCount >= 11) {
                StringBuilder builder = new StringBuilder();
                length = 22 - KeyEvent.normalizeMetaState(0);
                offset = AndroidCharacter.getMirror('0') + 491;
                mask = (char) (63703 - TextUtils.indexOf("", '0', 0));
                out = new Object[1];
                decodeString(length, offset, mask, out);
                logMessage(builder.append(((String) out[0]).intern()).append(usageCount).toString(), 'd');
                NxpNfcLib.initFailed = true;
                float pointLength = PointF.length(0.0F, 0.0F);
                length = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 27;
                offset = 598 - TextUtils.indexOf("", "");
                long elapsedRealtime = SystemClock.elapsedRealtime();
                mask = (char) (63897 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                out = new Object[1];
                decodeString(length, offset, mask, out);
                String message = ((String) out[0]).intern();
                throw new NxpNfcLibException(message);
            }
        }
        flowCounter = (flowMirror + 11) % 128;
    }

    /**
     * Encrypts the two padded values joined together, in the layout checkStoredCredentials
     * expects, hex-encodes the result and writes it under the credentials key. If either value is
     * null it throws NullPointerException with a decoded message and stores nothing.
     */
    final void storeCredentials(String first, String second) {
        int check = flowMirror + 107;
        flowCounter = check % 128;
        if (check % 2 != 0) {
            throw null;
        }
        if (first != null && second != null) {
            byte[] firstBytes = CryptoHelper.padToBlock(first.getBytes());
            byte[] secondBytes = CryptoHelper.padToBlock(second.getBytes());
            byte[] combined = CustomModules.getUtility().concat(firstBytes, secondBytes);
            byte[] key;
            try {
                int length = 15 - MotionEvent.axisFromString("");
                int offset = android.os.Process.getGidForName("") + 955;
                char mask = (char) (20346 - ExpandableListView.getPackedPositionGroup(0L));
                Object[] out = new Object[1];
                decodeString(length, offset, mask, out);
                String keyText = ((String) out[0]).intern();
                length = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 5;
                offset = 757 - KeyEvent.normalizeMetaState(0);
                float pointLength = PointF.length(0.0F, 0.0F);
                mask = (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 59444);
                out = new Object[1];
                decodeString(length, offset, mask, out);
                key = sessionKey = keyText.getBytes(((String) out[0]).intern());
            } catch (UnsupportedEncodingException e) {
                int length = (ViewConfiguration.getTouchSlop() >> 8) + 25;
                int offset = Color.red(0) + 970;
                char mask = (char) (15868 - (ViewConfiguration.getScrollBarSize() >> 8));
                Object[] out = new Object[1];
                decodeString(length, offset, mask, out);
                String message = ((String) out[0]).intern();
                throw new RuntimeException(message);
            }
            // Same decoded key text and charset as checkStoredCredentials, and the same shared iv,
            // so the stored value decrypts there.
            byte[] encrypted = CryptoHelper.aesTransform(key, combined, true);
            String encoded = CustomModules.getUtility().bytesToHexString(encrypted);
            SharedPreferences.Editor editor = appPrefs.edit();
            int length = 16 - TextUtils.getCapsMode("", 0, 0);
            int offset = KeyEvent.getDeadChar(0, 0) + 392;
            char mask = (char) (android.os.Process.myTid() >> 22);
            Object[] out = new Object[1];
            decodeString(length, offset, mask, out);
            String tag = ((String) out[0]).intern();
            length = 18 - Color.green(0);
            offset = Color.green(0) + 995;
            mask = (char) TextUtils.indexOf("", "");
            out = new Object[1];
            decodeString(length, offset, mask, out);
            NxpLogUtils.debug(tag, ((String) out[0]).intern());
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            length = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            offset = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1012;
            mask = (char) (ImageFormat.getBitsPerPixel(0) + 44821);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            editor.putString(((String) out[0]).intern(), encoded);
            editor.apply();
            flowMirror = (flowCounter + 9) % 128;
            return;
        }
        int length = (ViewConfiguration.getPressedStateDuration() >> 16) + 35;
        int offset = 919 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        char mask = (char) (View.resolveSize(0, 0) + 37143);
        Object[] out = new Object[1];
        decodeString(length, offset, mask, out);
        String message = ((String) out[0]).intern();
        throw new NullPointerException(message);
    }

    /** Throws {@code thrown} without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the JVM throws the original object; the
        // declared RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }

    /** Block padding and AES transformation with the shared IV. */
    final class CryptoHelper {
        private static int flowCounter;
        private static int flowMirror = 1;
        private static int decodeCounter;
        private static int decodeMirror = 1;
        private static char[] transformTable = {};
        private static long transformKey = 8367154258466247234L;
        private SecureLicenseManager owner = SecureLicenseManager.this;

        private CryptoHelper() {}

        /** Returns null when the cipher cannot be set up or the data does not decrypt. */
        static byte[] aesTransform(byte[] key, byte[] input, boolean encrypt) {
            // Both the cipher transformation and the key algorithm name are decoded. The key
            // length must be one that algorithm accepts, or InvalidKeyException makes the result
            // null. Because both modes use the same iv, data can only be decrypted with the key
            // and iv it was encrypted with.
            byte[] output = null;
            failed: {
                try {
                    int length = View.resolveSize(0, 0) + 17;
                    int offset = -1 - MotionEvent.axisFromString("");
                    char mask = (char) Color.green(0);
                    Object[] out = new Object[1];
                    decodeString(length, offset, mask, out);
                    Cipher cipher = Cipher.getInstance(((String) out[0]).intern());
                    length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 3;
                    offset = 17 - TextUtils.getCapsMode("", 0, 0);
                    mask = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 57991);
                    out = new Object[1];
                    decodeString(length, offset, mask, out);
                    String algorithm = ((String) out[0]).intern();
                    SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
                    if (encrypt) {
                        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(SecureLicenseManager.iv));
                    } else {
                        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(SecureLicenseManager.iv));
                    }
                    output = cipher.doFinal(input);
                } catch (InvalidKeyException | InvalidAlgorithmParameterException | BadPaddingException
                        | IllegalBlockSizeException | NoSuchAlgorithmException | NoSuchPaddingException e) {
                    break failed;
                }
                flowMirror = (flowCounter + 85) % 128;
            }
            int check = flowMirror + 11;
            flowCounter = check % 128;
            if (check % 2 != 0) {
                int trap = 23 / 0;
            }
            return output;
        }

        private static void decodeString(int length, int offset, char mask, Object[] out) {
            // Follows the outer decodeString, reading from transformTable and seeding with
            // transformKey, and shares the reflective method-cache keys with it.
            try {
                ExchangeState state = new ExchangeState();
                long[] values = new long[length];
                state.apduExchange = 0;
                decodeCounter = (decodeMirror + 73) % 128;
                Throwable error;
                while (true) {
                    int index = state.apduExchange;
                    if (index >= length) {
                        char[] chars = new char[length];
                        state.apduExchange = 0;
                        decodeMirror = (decodeCounter + 75) % 128;
                        while (true) {
                            int position = state.apduExchange;
                            if (position >= length) {
                                out[0] = new String(chars);
                                return;
                            }
                            int check = decodeMirror + 101;
                            decodeCounter = check % 128;
                            if (check % 2 != 0) {
                                chars[position] = (char) (int) values[position];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = state;
                                    args[0] = state;
                                    Map cache = ReflectionCache.methodCache;
                                    Object method = cache.get(-647404888);
                                    if (method == null) {
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        method = ((Class) ReflectionCache.loadClass((char) ((scrollFriction > 0.0F ? 1
                                                : scrollFriction == 0.0F ? 0 : -1) - 1),
                                                8 - View.MeasureSpec.makeMeasureSpec(0, 0), Color.alpha(0)))
                                                .getMethod("", Object.class, Object.class);
                                        cache.put(-647404888, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    error = t;
                                    break;
                                }
                                int trap = 33 / 0;
                            } else {
                                chars[position] = (char) (int) values[position];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = state;
                                    args[0] = state;
                                    Map cache = ReflectionCache.methodCache;
                                    Object method = cache.get(-647404888);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.loadClass((char) (ViewConfiguration.getTouchSlop() >> 8),
                                                Color.alpha(0) + 8, ViewConfiguration.getFadingEdgeLength() >> 16))
                                                .getMethod("", Object.class, Object.class);
                                        cache.put(-647404888, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    error = t;
                                    break;
                                }
                            }
                            decodeCounter = (decodeMirror + 13) % 128;
                        }
                        break;
                    }
                    int check = decodeMirror + 47;
                    decodeCounter = check % 128;
                    if (check % 2 != 0) {
                        char encoded = transformTable[offset - index];
                        Map cache;
                        Long mapped;
                        try {
                            Object[] args = {(int) encoded};
                            cache = ReflectionCache.methodCache;
                            Object method = cache.get(1970509822);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((char) (android.os.Process.myTid() >> 22), 8 - Color.alpha(0),
                                        View.combineMeasuredStates(0, 0))).getMethod("", int.class);
                                cache.put(1970509822, method);
                            }
                            mapped = (Long) ((Method) method).invoke(null, args);
                            mapped.longValue();
                        } catch (Throwable t) {
                            error = t;
                            break;
                        }
                        long position = state.apduExchange;
                        long seed = transformKey;
                        long decoded;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) mask;
                            args[2] = seed;
                            args[1] = position;
                            args[0] = mapped;
                            Object method = cache.get(1079641898);
                            if (method == null) {
                                char classMask = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                int classLength = 8 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class holder = (Class) ReflectionCache.loadClass(classMask, classLength,
                                        1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                Class[] types = new Class[4];
                                Class<Long> longType = long.class;
                                types[0] = longType;
                                types[1] = longType;
                                types[2] = longType;
                                types[3] = int.class;
                                method = holder.getMethod("", types);
                                cache.put(1079641898, method);
                            }
                            decoded = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            error = t;
                            break;
                        }
                        values[index] = decoded;
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = cache.get(-647404888);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((char) (ViewConfiguration.getPressedStateDuration() >> 16),
                                        7 - ImageFormat.getBitsPerPixel(0), -16777216 - Color.rgb(0, 0, 0)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-647404888, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable t) {
                            error = t;
                        }
                    } else {
                        char encoded = transformTable[offset + index];
                        Map cache;
                        Long mapped;
                        try {
                            Object[] args = {(int) encoded};
                            cache = ReflectionCache.methodCache;
                            Object method = cache.get(1970509822);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((char) Color.alpha(0), 56 - AndroidCharacter.getMirror('0'),
                                        android.os.Process.myPid() >> 22)).getMethod("", int.class);
                                cache.put(1970509822, method);
                            }
                            mapped = (Long) ((Method) method).invoke(null, args);
                            mapped.longValue();
                        } catch (Throwable t) {
                            error = t;
                            break;
                        }
                        long position = state.apduExchange;
                        long seed = transformKey;
                        long decoded;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) mask;
                            args[2] = seed;
                            args[1] = position;
                            args[0] = mapped;
                            Object method = cache.get(1079641898);
                            if (method == null) {
                                Class holder = (Class) ReflectionCache.loadClass((char) (-1 - MotionEvent.axisFromString("")),
                                        8 - View.resolveSize(0, 0), TextUtils.indexOf("", '0') + 1);
                                Class[] types = new Class[4];
                                Class<Long> longType = long.class;
                                types[0] = longType;
                                types[1] = longType;
                                types[2] = longType;
                                types[3] = int.class;
                                method = holder.getMethod("", types);
                                cache.put(1079641898, method);
                            }
                            decoded = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            error = t;
                            break;
                        }
                        values[index] = decoded;
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = cache.get(-647404888);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                        8 - TextUtils.indexOf("", "", 0), TextUtils.getCapsMode("", 0, 0)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-647404888, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable t) {
                            error = t;
                        }
                    }
                    break;
                }
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            } catch (Throwable t) {
                throw rethrow(t);
            }
        }

        /** Zero-pads to the next full 16-byte block; a full block is added when already aligned. */
        static byte[] padToBlock(byte[] input) {
            // For example, 5 bytes get 16 - 5 = 11 zero bytes to reach 16, and 16 bytes get 16
            // more to reach 32. An empty array is returned as is, and null stays null. The zero
            // fill comes from the default values of new byte[].
            int counter = flowCounter;
            int next = (counter + 103) % 128;
            flowMirror = next;
            if (input == null) {
                counter += 125;
                flowMirror = counter % 128;
                return null;
            }
            if (input.length == 0) {
                next += 71;
                flowCounter = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return input;
            }
            int padding = 16 - input.length % 16;
            byte[] padded = new byte[input.length + padding];
            System.arraycopy(input, 0, padded, 0, input.length);
            return padded;
        }
    }

    /** Sends the device and app details to the license server and stores the outcome. */
    final class ServerRegistrationTask extends AsyncTask {
        private static int flowCounter;
        private static int flowMirror = 1;
        private static int decodeCounter;
        private static int decodeMirror = 1;
        private static char[] transformTable;
        private static long transformKey;
        /**
         * Outer manager captured at construction; the static helpers reach it through the task
         * passed in args[0].
         */
        private SecureLicenseManager owner;

        static {
            // Fills this class's own table before any of its decodeString calls; the task decodes
            // from this table, not the outer one.
            try {
                char[] table = new char[1371];
                ByteBuffer.wrap(""
                        .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 1371);
                transformTable = table;
                transformKey = 764260298886846002L;
            } catch (Throwable t) {
                throw rethrow(t);
            }
        }

        private ServerRegistrationTask() {
            owner = SecureLicenseManager.this;
        }

        private Boolean doAsyncWork(String... params) {
            int check = flowCounter + 29;
            flowMirror = check % 128;
            // Both arms of the conditional pass params[0], the URL that initialize gave to
            // execute.
            Boolean result = queryServer(check % 2 == 0 ? params[0] : params[0]);
            int check1 = flowMirror + 107;
            flowCounter = check1 % 128;
            if (check1 % 2 != 0) {
                int trap = 14 / 0;
            }
            return result;
        }

        private static Object register(Object[] args) {
            // Runs on the AsyncTask worker thread. It builds the request text from decoded
            // fragments interleaved with package name, developer key, device name, unique id, OS
            // name, SDK version, two empty values, app size and app label, then posts it to url
            // and parses an XML reply. The result is owner.licensed, which only a reply carrying
            // the expected marker turns true.
            ServerRegistrationTask task = (ServerRegistrationTask) args[0];
            String url = (String) args[1];
            // A new DeviceDetails for the activity stored by initialize; accessActivity returns
            // null if initialize never ran, and the constructor then receives null.
            DeviceDetails details = new DeviceDetails(SecureLicenseManager.accessActivity(task.owner));
            String packageName = SecureLicenseManager.accessActivity(task.owner).getPackageName();
            String deviceName = details.getDeviceName();
            String deviceId = details.getUniqueId();
            String osName = details.getOsName();
            String sdkVersion = details.getSdkVersion();
            String appLabel = SecureLicenseManager.accessAppLabel(SecureLicenseManager.accessActivity(task.owner));
            StringBuilder builder = new StringBuilder();
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int length = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 605;
            int offset = ExpandableListView.getPackedPositionChild(0L) + 1;
            char mask = (char) Drawable.resolveOpacity(0, 0);
            Object[] out = new Object[1];
            decodeString(length, offset, mask, out);
            builder.append(((String) out[0]).intern()).append(packageName);
            length = (ViewConfiguration.getPressedStateDuration() >> 16) + 48;
            offset = (KeyEvent.getMaxKeyCode() >> 16) + 606;
            mask = (char) (KeyEvent.getMaxKeyCode() >> 16);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            builder.append(((String) out[0]).intern()).append(NxpNfcLib.developerKey);
            length = android.os.Process.getGidForName("") + 50;
            float complexToFloat = TypedValue.complexToFloat(0);
            offset = 654 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
            mask = (char) TextUtils.indexOf("", "");
            out = new Object[1];
            decodeString(length, offset, mask, out);
            builder.append(((String) out[0]).intern()).append(deviceName);
            length = 50 - (ViewConfiguration.getLongPressTimeout() >> 16);
            offset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 703;
            mask = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            builder.append(((String) out[0]).intern()).append(deviceId);
            length = KeyEvent.keyCodeFromString("") + 47;
            offset = View.resolveSizeAndState(0, 0, 0) + 753;
            mask = (char) (ExpandableListView.getPackedPositionGroup(0L) + 16358);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            builder.append(((String) out[0]).intern()).append(osName);
            length = KeyEvent.normalizeMetaState(0) + 46;
            offset = View.MeasureSpec.getMode(0) + 800;
            mask = (char) View.resolveSizeAndState(0, 0, 0);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            builder.append(((String) out[0]).intern()).append(sdkVersion);
            length = 139 - TextUtils.getTrimmedLength("");
            offset = android.os.Process.getGidForName("") + 847;
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            mask = (char) (7670 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
            out = new Object[1];
            decodeString(length, offset, mask, out);
            builder.append(((String) out[0]).intern()).append("");
            length = 49 - TextUtils.indexOf("", "");
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            offset = 984 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            mask = (char) (ViewConfiguration.getTapTimeout() >> 16);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            builder.append(((String) out[0]).intern()).append("");
            float scrollFriction = ViewConfiguration.getScrollFriction();
            length = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 46;
            offset = 1034 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            mask = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            builder.append(((String) out[0]).intern()).append(NxpNfcLib.appSize);
            length = ExpandableListView.getPackedPositionType(0L) + 37;
            offset = TextUtils.lastIndexOf("", '0', 0, 0) + 1082;
            mask = (char) (4214 - TextUtils.indexOf("", "", 0));
            out = new Object[1];
            decodeString(length, offset, mask, out);
            builder.append(((String) out[0]).intern()).append(appLabel);
            length = (ViewConfiguration.getJumpTapTimeout() >> 16) + 65;
            offset = Color.red(0) + 1118;
            mask = (char) (MotionEvent.axisFromString("") + 1);
            out = new Object[1];
            decodeString(length, offset, mask, out);
            String request = builder.append(((String) out[0]).intern()).toString();
            try {
                // decodeString and dispatch rethrow undeclared checked exceptions
                if (false) {
                    throw (GeneralSecurityException) null;
                }
                // The ByteArrayOutputStream round trip yields the same bytes as getBytes in the
                // platform default charset; the length header is taken from that byte count, not
                // from the character count.
                byte[] bytes = request.getBytes();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write(bytes);
                byte[] body = stream.toByteArray();
                // FirebasePerfUrlConnection.instrument wraps the connection for performance
                // monitoring; it is then used as an ordinary HttpURLConnection.
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url)
                        .openConnection());
                length = ExpandableListView.getPackedPositionType(0L) + 14;
                offset = TextUtils.indexOf("", "") + 1183;
                mask = (char) (Color.blue(0) + 61730);
                out = new Object[1];
                decodeString(length, offset, mask, out);
                connection.setRequestProperty(((String) out[0]).intern(), String.valueOf(body.length));
                length = 12 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                float maxVolume = AudioTrack.getMaxVolume();
                offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1196;
                float pointLength = PointF.length(0.0F, 0.0F);
                mask = (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                out = new Object[1];
                decodeString(length, offset, mask, out);
                String headerName = ((String) out[0]).intern();
                long packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0);
                length = 23 - (packedPositionForGroup1 < 0L ? -1 : packedPositionForGroup1 == 0L ? 0 : 1);
                offset = (ViewConfiguration.getTapTimeout() >> 16) + 1209;
                mask = (char) Color.argb(0, 0, 0, 0);
                out = new Object[1];
                decodeString(length, offset, mask, out);
                connection.setRequestProperty(headerName, ((String) out[0]).intern());
                long packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0);
                length = 9 - (packedPositionForChild1 < 0L ? -1 : packedPositionForChild1 == 0L ? 0 : 1);
                offset = 1232 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                mask = (char) (-1 - TextUtils.indexOf("", '0'));
                out = new Object[1];
                decodeString(length, offset, mask, out);
                // The request token set by initialize goes in a header of its own.
                connection.setRequestProperty(((String) out[0]).intern(), SecureLicenseManager.accessRequestToken());
                float complexToFloat1 = TypedValue.complexToFloat(0);
                length = (complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1) + 4;
                offset = 1242 - View.resolveSizeAndState(0, 0, 0);
                float complexToFloat2 = TypedValue.complexToFloat(0);
                mask = (char) ((complexToFloat2 > 0.0F ? 1 : complexToFloat2 == 0.0F ? 0 : -1) + 9828);
                out = new Object[1];
                decodeString(length, offset, mask, out);
                connection.setRequestMethod(((String) out[0]).intern());
                // setDoOutput must be set before getOutputStream; the body is written and the
                // stream closed before getInputStream reads the reply.
                connection.setDoOutput(true);
                connection.setDoInput(true);
                OutputStream output = connection.getOutputStream();
                output.write(body);
                output.close();
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Entity references are left unexpanded while the reply is parsed.
                factory.setExpandEntityReferences(false);
                Document document = factory.newDocumentBuilder().parse(connection.getInputStream());
                if (document != null) {
                    flowCounter = (flowMirror + 11) % 128;
                    length = 6 - TextUtils.indexOf("", "");
                    offset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1246;
                    mask = (char) (android.os.Process.myPid() >> 22);
                    out = new Object[1];
                    decodeString(length, offset, mask, out);
                    NodeList nodes = document.getElementsByTagName(((String) out[0]).intern());
                    // Only the first matching element is used; with none, the stored tag keeps its
                    // previous value.
                    if (nodes.getLength() > 0) {
                        flowMirror = (flowCounter + 91) % 128;
                        Node node = nodes.item(0);
                        SecureLicenseManager.accessSetRemoteResponseTag(task.owner, node.getTextContent());
                        flowMirror = (flowCounter + 9) % 128;
                    }
                }
                StringBuilder message = new StringBuilder();
                length = 17 - Color.red(0);
                offset = 1251 - TextUtils.lastIndexOf("", '0');
                long uptimeMillis = SystemClock.uptimeMillis();
                mask = (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 16320);
                out = new Object[1];
                decodeString(length, offset, mask, out);
                SecureLicenseManager.logMessage(message.append(((String) out[0]).intern())
                        .append((String) SecureLicenseManager.dispatch(new Object[]{task.owner}, -131012183, 131012186,
                        (int) System.currentTimeMillis())).toString(), 'd');
                // The tag is read back through dispatch selector 3 (-131012183 + 131012186) rather
                // than from the field, once for the log and once for the check.
                String responseTag = (String) SecureLicenseManager.dispatch(new Object[]{task.owner}, -131012183, 131012186,
                        (int) System.currentTimeMillis());
                length = 6 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                offset = TextUtils.getTrimmedLength("") + 1269;
                mask = (char) (AndroidCharacter.getMirror('0') + 10306);
                out = new Object[1];
                decodeString(length, offset, mask, out);
                // On a match the library is activated and providerAvailable is set, so later
                // initialize calls return at once. licensed becomes the task result, and the usage
                // count is reset to an encrypted 0. saveUsageCount runs on this worker thread and
                // replaces the shared sessionKey.
                if (responseTag.contains(((String) out[0]).intern())) {
                    length = 22 - Gravity.getAbsoluteGravity(0, 0);
                    offset = 1275 - Color.green(0);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    mask = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 55517);
                    out = new Object[1];
                    decodeString(length, offset, mask, out);
                    SecureLicenseManager.logMessage(((String) out[0]).intern(), 'd');
                    NxpNfcLib.active = true;
                    SecureLicenseManager.markProviderAvailable();
                    SecureLicenseManager manager = task.owner;
                    manager.licensed = true;
                    manager.saveUsageCount(0);
                } else {
                    NxpNfcLib.active = false;
                }
            } catch (IOException | GeneralSecurityException | SAXException e) {
                // the server could not be reached or answered unreadably; the license stays unconfirmed
            } catch (ParserConfigurationException e) {
                length = KeyEvent.normalizeMetaState(0) + 16;
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                offset = 1298 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                mask = (char) (Color.red(0) + 53563);
                out = new Object[1];
                decodeString(length, offset, mask, out);
                NxpLogUtils.error(((String) out[0]).intern(), e.getMessage(), e);
            }
            // Read after the try, so a swallowed failure leaves the earlier value, which only a
            // previous confirmed reply could have set to true.
            boolean licensed = task.owner.licensed;
            int check = flowMirror + 111;
            flowCounter = check % 128;
            if (check % 2 != 0) {
                throw null;
            }
            return licensed;
        }

        public static Object dispatchRegistration(Object[] args, int seedHigh, int seedLow, int salt) {
            // The seeds and salt are ignored; every call goes straight to register.
            return register(args);
        }

        private boolean queryServer(String url) {
            // Unboxes the Boolean from register; args[0] must be this task and args[1] the URL.
            return (Boolean) dispatchRegistration(new Object[]{this, url}, -1240114411, 1240114411, System.identityHashCode(this));
        }

        private static void decodeString(int length, int offset, char mask, Object[] out) {
            // Follows the outer decodeString over this class's transformTable and transformKey,
            // sharing the same method-cache keys.
            try {
                ExchangeState state = new ExchangeState();
                long[] values = new long[length];
                state.apduExchange = 0;
                Throwable error;
                while (true) {
                    int index = state.apduExchange;
                    if (index >= length) {
                        char[] chars = new char[length];
                        state.apduExchange = 0;
                        while (true) {
                            int position = state.apduExchange;
                            if (position >= length) {
                                out[0] = new String(chars);
                                return;
                            }
                            int check = decodeMirror + 117;
                            decodeCounter = check % 128;
                            if (check % 2 != 0) {
                                chars[position] = (char) (int) values[position];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = state;
                                    args[0] = state;
                                    Map cache = ReflectionCache.methodCache;
                                    Object method = cache.get(-647404888);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.loadClass((char) (ViewConfiguration.getLongPressTimeout() >> 16),
                                                (android.os.Process.myPid() >> 22) + 8, android.os.Process.myPid() >> 22))
                                                .getMethod("", Object.class, Object.class);
                                        cache.put(-647404888, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    error = t;
                                    break;
                                }
                                throw null;
                            }
                            chars[position] = (char) (int) values[position];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(-647404888);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass((char) KeyEvent.normalizeMetaState(0),
                                            ExpandableListView.getPackedPositionChild(0L) + 9,
                                            android.os.Process.myTid() >> 22)).getMethod("", Object.class, Object.class);
                                    cache.put(-647404888, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                error = t;
                                break;
                            }
                        }
                        break;
                    }
                    decodeMirror = (decodeCounter + 9) % 128;
                    char encoded = transformTable[offset + index];
                    Map cache;
                    Long mapped;
                    try {
                        Object[] args = {(int) encoded};
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(1970509822);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((char) Color.blue(0), 8 - View.combineMeasuredStates(0, 0),
                                    (byte) KeyEvent.getModifierMetaStateMask() + 1)).getMethod("", int.class);
                            cache.put(1970509822, method);
                        }
                        mapped = (Long) ((Method) method).invoke(null, args);
                        mapped.longValue();
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    long position = state.apduExchange;
                    long seed = transformKey;
                    long decoded;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) mask;
                        args[2] = seed;
                        args[1] = position;
                        args[0] = mapped;
                        Object method = cache.get(1079641898);
                        if (method == null) {
                            char classMask = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                            int classLength = 8 - Color.green(0);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class holder = (Class) ReflectionCache.loadClass(classMask, classLength,
                                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1);
                            Class[] types = new Class[4];
                            Class<Long> longType = long.class;
                            types[0] = longType;
                            types[1] = longType;
                            types[2] = longType;
                            types[3] = int.class;
                            method = holder.getMethod("", types);
                            cache.put(1079641898, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    values[index] = decoded;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = cache.get(-647404888);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            method = ((Class) ReflectionCache.loadClass((char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                                    View.MeasureSpec.getMode(0) + 8, ViewConfiguration.getMaximumFlingVelocity() >> 16))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(-647404888, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable t) {
                        error = t;
                    }
                    break;
                }
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            } catch (Throwable t) {
                throw rethrow(t);
            }
        }

        private void handleResult(Boolean result) {
            // Runs on the main thread with the worker's answer. A false answer logs two errors and
            // bumps the usage count; the signature is checked only when that count is 11 or more,
            // and a failed check sets initFailed. A true answer sends analytics and stores the
            // device credentials, so the next initialize can succeed offline through
            // checkStoredCredentials. Any exception marks the library inactive, and whenever it
            // ends inactive the signed key is tried as a last resort.
            int check = flowMirror + 23;
            flowCounter = check % 128;
            int parity = check % 2;
            resolved: {
                deactivate: {
                    try {
                        if (parity != 0) {
                            result.booleanValue();
                            throw null;
                        }
                        if (!result) {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int length = 16 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                            int offset = 1297 - (ViewConfiguration.getEdgeSlop() >> 16);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            char mask = (char) (53564 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                            Object[] out = new Object[1];
                            decodeString(length, offset, mask, out);
                            String tag = ((String) out[0]).intern();
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            length = 38 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                            offset = TextUtils.lastIndexOf("", '0', 0, 0) + 1314;
                            mask = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                            out = new Object[1];
                            decodeString(length, offset, mask, out);
                            NxpLogUtils.error(tag, ((String) out[0]).intern());
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            length = 17 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                            offset = 1296 - android.os.Process.getGidForName("");
                            mask = (char) (ExpandableListView.getPackedPositionChild(0L) + 53564);
                            out = new Object[1];
                            decodeString(length, offset, mask, out);
                            String tag1 = ((String) out[0]).intern();
                            length = 21 - Gravity.getAbsoluteGravity(0, 0);
                            offset = View.getDefaultSize(0, 0) + 1350;
                            mask = (char) (ImageFormat.getBitsPerPixel(0) + 1);
                            out = new Object[1];
                            decodeString(length, offset, mask, out);
                            NxpLogUtils.error(tag1, ((String) out[0]).intern());
                            // The && short-circuits, so verifySignature runs here only when the
                            // new count is at least 11. For example, a count of 4 leaves
                            // initFailed unset, and the final fallback below still tries the
                            // signature.
                            if (SecureLicenseManager.accessIncrementUsage(this.owner) >= 11
                                    && !SecureLicenseManager.accessVerifySignature(this.owner)) {
                                flowMirror = (flowCounter + 35) % 128;
                                NxpNfcLib.initFailed = true;
                            }
                            NxpNfcLib.active = false;
                            flowCounter = (flowMirror + 39) % 128;
                            break resolved;
                        }
                        // Analytics runs before the credentials are stored; its own errors are
                        // logged inside sendAnalytics and do not stop the store.
                        SecureLicenseManager.accessSendAnalytics(this.owner);
                        try {
                            // decodeString rethrows undeclared checked exceptions
                            if (false) {
                                throw (GeneralSecurityException) null;
                            }
                            SecureLicenseManager manager = this.owner;
                            String[] credentials = NxpNfcLib.deviceInfo;
                            // storeCredentials throws NullPointerException if either value is
                            // null; the outer catch turns that into an inactive library.
                            manager.storeCredentials(credentials[0], credentials[1]);
                        } catch (GeneralSecurityException e) {
                            int length = 16 - Color.blue(0);
                            int offset = (KeyEvent.getMaxKeyCode() >> 16) + 1297;
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            char mask = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 53562);
                            Object[] out = new Object[1];
                            decodeString(length, offset, mask, out);
                            NxpLogUtils.error(((String) out[0]).intern(), e.getMessage(), e);
                            break resolved;
                        }
                    } catch (Exception e) {
                        // A null result also lands here, because unboxing it in !result throws
                        // NullPointerException.
                        break deactivate;
                    }
                    flowMirror = (flowCounter + 99) % 128;
                    break resolved;
                }
                NxpNfcLib.active = false;
            }
            // Any path that leaves NxpNfcLib.active false ends with the signature check deciding
            // it.
            if (!NxpNfcLib.active) {
                NxpNfcLib.active = SecureLicenseManager.accessVerifySignature(this.owner);
                flowMirror = (flowCounter + 77) % 128;
            }
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Runs on the worker thread; params is the String array initialize passed to execute,
            // which is what makes the cast hold.
            flowCounter = (flowMirror + 63) % 128;
            Boolean result = doAsyncWork((String[]) params);
            flowMirror = (flowCounter + 87) % 128;
            return result;
        }

        @Override
        protected final void onPostExecute(Object result) {
            // Runs on the main thread after doInBackground and passes its Boolean on unchanged.
            flowMirror = (flowCounter + 5) % 128;
            handleResult((Boolean) result);
            flowMirror = (flowCounter + 39) % 128;
        }
    }
}
