/*
 * Static helpers for an Android point-of-sale app, each reaching the system through the
 * application context from WaiterPadApplication. The groups are debug-gated logging, locale
 * switching, toasts, the soft keyboard, resize animations for views, and starting and stopping a
 * status service. They also schedule and cancel a repeating alarm, convert between hex and bytes,
 * read today's log file, look up payment terminals in the current user's config, and collect
 * device details. The only shared mutable state is statusServiceConnection: startStatusService
 * sets it when it binds, and stopStatusService unbinds it and clears it. All show and hide
 * animations go through createResizeAnimator.
 */
package com.ellavio.mpos.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.activities.BluetoothWrapperActivity;
import com.ellavio.mpos.asynctasks.GetCurrentStatusService;
import com.ellavio.mpos.asynctasks.TopOfApplicationService;
import com.ellavio.mpos.entities.AdyenData;
import com.ellavio.mpos.entities.AdyenTerminal;
import com.ellavio.mpos.entities.DeviceInfo;
import com.ellavio.mpos.managers.ServiceUrlManager;
import com.ellavio.mpos.managers.UserManager;
import com.ellavio.mposapp.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.NetworkInterface;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

@SuppressWarnings("deprecation")
public abstract class Utils {

    private static String logTag = "mPOS";

    /**
     * Set only by startStatusService on Android O and later. stopStatusService unbinds it and
     * resets it to null. On older versions it stays null, so stopping there only calls
     * stopService.
     */
    private static ServiceConnection statusServiceConnection;

    /**
     * Compares the class name of each service the ActivityManager reports as running with
     * serviceClass. startStatusService uses this so it does not start or bind the service a second
     * time.
     */
    private static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) WaiterPadApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLargeScreen() {
        int screenLayout = WaiterPadApplication.getAppContext().getResources().getConfiguration().screenLayout;
        // Keeps only the size bits of screenLayout. The size constants grow from small to xlarge,
        // so the >= test is true for both large and xlarge screens.
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;

    }

    /**
     * Returns Wi-Fi only when the active network is Wi-Fi. Having no active network at all also
     * yields Mobile, as does any other network type.
     */
    public static String getNetworkType() {
        ConnectivityManager connManager = (ConnectivityManager) WaiterPadApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return "Wi-Fi";
        } else {
            return "Mobile";
        }
    }

    public static void logDebug(String message) {
        // Each logging helper returns early unless the is_debug boolean resource is true. With it
        // false, nothing is logged at all, errors and warnings included.
        if (!WaiterPadApplication.getAppContext().getResources().getBoolean(R.bool.is_debug))
            return;

        Log.d((logTag), message);
    }

    public static void logDebugWithException(String message, Exception ex) {
        if (!WaiterPadApplication.getAppContext().getResources().getBoolean(R.bool.is_debug))
            return;
        Log.d((logTag), message, ex);

    }

    public static void logError(String message, Throwable ex) {
        if (!WaiterPadApplication.getAppContext().getResources().getBoolean(R.bool.is_debug))
            return;
        Log.e((logTag), message, ex);
    }

    public static void logWarning(String message) {
        if (!WaiterPadApplication.getAppContext().getResources().getBoolean(R.bool.is_debug))
            return;
        Log.w((logTag), message);
    }

    /**
     * context must be an Activity because of the casts. requestWindowFeature has to run before the
     * activity sets its content view, so this belongs early in onCreate. After the window flags
     * are set, the stored language is applied again so that resources loaded afterwards use it.
     */
    public static void setFullScreen(Context context, boolean removeTitleBar) {

        if (removeTitleBar) {
            ((Activity) context).requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        applySelectedLanguage();
    }

    /**
     * Reads today's log file from external storage into memory and wraps it as a stream. It
     * returns null when the storage directory is missing or readFile fails. The file name is
     * today's date in dd-MM-yyyy form followed by _mPOS_log.txt, inside the mPOS/log folder.
     */
    public static InputStream getLogFileStream() {
        if (Environment.getExternalStorageDirectory().exists()) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");

            String formattedDate = df.format(new Date()).toString();

            File dir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "/mPOS/log/");

            final String logFileName = formattedDate + "_mPOS_log.txt";

            File file = new File(dir, logFileName);

            try {
                StringBuffer logFileContent = Utils.readFile(file);

                if (logFileContent != null) {
                    // getBytes encodes with the platform default charset.
                    return new ByteArrayInputStream(logFileContent.toString().getBytes());
                } else {
                    return null;
                }
            } catch (NullPointerException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the same dated file as getLogFileStream but returns it as text. It returns null when
     * storage is absent or the read fails.
     */
    public static StringBuffer getTodayLog() {
        if (Environment.getExternalStorageDirectory().exists()) {

            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");

            final String formattedDate = df.format(new Date()).toString();

            File dir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "/mPOS/log/");

            final String logFileName = formattedDate + "_mPOS_log.txt";

            File file = new File(dir, logFileName);

            try {
                return Utils.readFile(file);
            } catch (NullPointerException e) {
            }

        }
        return null;
    }

    /**
     * Scales by 10 to the power decimal, rounds to a whole number with Math.round and scales back.
     * Example roundTo(1.236, 2): pow is 100, 123.6 rounds to 124, and the result is 1.24.
     */
    public static double roundTo(double value, int decimal) {
        double pow = (long) Math.pow(10, decimal);
        value = value * pow;
        value = Math.round(value);
        return value / pow;
    }

    /**
     * The pattern has no grouping, so the only comma DecimalFormat can produce is a locale's
     * decimal separator, and that is swapped for a dot. The result always has two decimals and at
     * least one integer digit. Examples: 3.5 in a comma locale formats to 3,50 and returns 3.50;
     * 0.456 gives 0.46.
     */
    public static String formatAmount(double amount) {
        String amountFormatted = new DecimalFormat("#0.00").format(amount);
        return amountFormatted.replace(",",".");
    }

    public static void showKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) WaiterPadApplication.getAppContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 asks for the keyboard without forcing it. A null view is ignored.
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    /**
     * Inflates the custom_toast layout without a parent and puts the message into its toast_text
     * view. It then shows the toast at the top of the screen for the long duration. Using the
     * application context lets it run without an activity.
     */
    public static void showToast(String message) {

        final LayoutInflater inflater = (LayoutInflater) WaiterPadApplication.getAppContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.custom_toast, null);

        TextView tv = (TextView) layout.findViewById(R.id.toast_text);
        tv.setText(message);

        Toast toast = new Toast(WaiterPadApplication.getAppContext());
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public static void showToastWithDuration(String message, long duration) {

        final LayoutInflater inflater = (LayoutInflater) WaiterPadApplication.getAppContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.custom_toast, null);

        TextView tv = (TextView) layout.findViewById(R.id.toast_text);
        tv.setText(message);

        Toast toast = new Toast(WaiterPadApplication.getAppContext());
        toast.setGravity(Gravity.TOP, 0, 0);
        // The duration is narrowed to int and handed directly to Toast.setDuration.
        toast.setDuration((int) duration);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Builds the same top-positioned, long-duration custom toast as showToast.
     */
    public static void showLongToast(String message) {

        final LayoutInflater inflater = (LayoutInflater) WaiterPadApplication.getAppContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.custom_toast, null);

        TextView tv = (TextView) layout.findViewById(R.id.toast_text);
        tv.setText(message);

        Toast toast = new Toast(WaiterPadApplication.getAppContext());
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Returns an animator that has not been started. On each frame it writes the current integer
     * into the view's height (vertical) or width, then reassigns the layout params so the view
     * lays out again. The view must already have layout params, which it gets once it is added to
     * a parent.
     */
    public static ValueAnimator createResizeAnimator(int startHeight, int endHeight, final View view, final boolean vertical) {

        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update height or width
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (vertical) {
                    layoutParams.height = value;
                } else {
                    layoutParams.width = value;
                }

                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    public static void startStatusService() {
        // Does nothing when the service is already running, so repeated calls such as the one from
        // onTableSalesLoaded start nothing new.
        if (!isServiceRunning(GetCurrentStatusService.class)) {
            Intent intent = new Intent(WaiterPadApplication.getAppContext(), GetCurrentStatusService.class);

            WaiterPadApplication.getAppContext().startService(intent);

            // On Android O and later the service is also bound
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The callbacks do nothing. The object is kept in the field because unbindService
                // needs this same instance later.
                statusServiceConnection = new ServiceConnection() {

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                };
                WaiterPadApplication.getAppContext().bindService(intent, statusServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /** After the open sales are loaded (without-table mode) the status refresh runs again. */
    public static void onTableSalesLoaded() {
        startStatusService();
    }

    /** A configuration change (rotation, locale) resets the locale: the chosen language is applied again. */
    public static void handleConfigurationChange() {
        applySelectedLanguage();
    }

    /**
     * Starts a repeating wake-up alarm, firing from now at a 1000 ms interval, that starts
     * TopOfApplicationService. Adding 0 seconds leaves the calendar at the current time.
     */
    public static void scheduleTopOfAppAlarm() {
        // Set the alarm here.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, 0);

        Intent intent = new Intent(WaiterPadApplication.getAppContext(), TopOfApplicationService.class);
        // Request code 0 and this same service intent let cancelTopOfAppAlarm rebuild an equal
        // PendingIntent.
        PendingIntent sender = PendingIntent.getService(WaiterPadApplication.getAppContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Get the AlarmManager service
        AlarmManager am = (AlarmManager) WaiterPadApplication.getAppContext().getSystemService(Activity.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 1000, sender);
    }

    /**
     * Unbinds first when a binding exists, then stops the service. A service that is both started
     * and bound keeps running until both are undone.
     */
    public static void stopStatusService() {
        Intent intent = new Intent(WaiterPadApplication.getAppContext(), GetCurrentStatusService.class);

        if (statusServiceConnection != null) {
            WaiterPadApplication.getAppContext().unbindService(statusServiceConnection);
            statusServiceConnection = null;
        }
        WaiterPadApplication.getAppContext().stopService(intent);
    }

    public static void cancelTopOfAppAlarm() {
        AlarmManager am = (AlarmManager) WaiterPadApplication.getAppContext().getSystemService(Activity.ALARM_SERVICE);
        Intent intent = new Intent(WaiterPadApplication.getAppContext(), TopOfApplicationService.class);

        // Must equal the PendingIntent from scheduleTopOfAppAlarm (same service intent and request
        // code 0), otherwise cancel matches no alarm.
        PendingIntent sender = PendingIntent.getService(WaiterPadApplication.getAppContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        am.cancel(sender);
    }

    /**
     * Turns each byte into two uppercase hex digits; a null or empty array gives an empty string.
     * The mask after >>> 4 is needed because the byte is sign-extended to int first. For byte -1,
     * (b >>> 4) is 0x0FFFFFFF and & 0x0F leaves 15, so the pair is FF.
     */
    public static String toHexString(byte[] array) {
        if (array == null) {
            return "";
        }
        byte[] tmpBytes = new byte[array.length];
        System.arraycopy(array, 0, tmpBytes, 0, array.length);

        char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] buf = new char[2 * tmpBytes.length];

        int bufIndex = 0;
        for (int i = 0; i < tmpBytes.length; i++) {
            byte b = tmpBytes[i];
            buf[bufIndex++] = digits[(b >>> 4) & 0x0F];
            buf[bufIndex++] = digits[b & 0x0F];
        }

        return new String(buf);
    }

    public static void applySelectedLanguage() {
        // An empty selected_language preference keeps whatever locale is active. Otherwise the
        // value becomes the JVM default locale and is pushed into the app resources'
        // configuration, so later resource lookups use it.
        String language = Prefs.getDecryptedString("selected_language");

        if (language.equals(""))
            return;

        Resources res = WaiterPadApplication.getAppContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The whole stored value is used as a language code, with no country part.
        Locale myLocale = new Locale(language);
        Locale.setDefault(myLocale);
        conf.setLocale(myLocale);
        // Both the setter and the deprecated field are written, so code reading either one sees
        // the new locale.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Animates the height from its current value down to 0 and only then marks the view GONE, so
     * the collapse stays visible. The layout params are left at height 0.
     */
    public static void hideVertically(final View view) {

        ValueAnimator animator = createResizeAnimator(view.getHeight(), 0, view, true);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    public static void hideHorizontally(final View view) {

        // Width counterpart of hideVertically: the width shrinks to 0 before the view becomes
        // GONE.
        ValueAnimator animator = createResizeAnimator(view.getWidth(), 0, view, false);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Reads two hex digits at a time and appends each value as one char, so 4142 gives AB. With an
     * odd length, the last substring runs past the end and throws StringIndexOutOfBoundsException.
     * A non-hex pair throws NumberFormatException.
     */
    public static String hexToString(String txtInHex) {
        StringBuilder output = new StringBuilder("");
        for (int i = 0; i < txtInHex.length(); i += 2) {
            output.append((char) Integer.parseInt(txtInHex.substring(i, i + 2), 16));
        }
        return output.toString();
    }

    /**
     * Copies by serializing the whole object graph to a byte array and reading it back, so every
     * reachable object must be Serializable. A NotSerializableException or any other IO or
     * class-loading error is printed and null is returned. The caller casts the result.
     */
    public static Object deepCopy(Object oldObj) {
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(oldObj);
            oos.flush();
            oos.close();
            ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
            ois = new ObjectInputStream(bin);
            return ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passing true applies a multiply color filter and disables the view; false clears the filter
     * and enables it. Both branches start from the Drawable stored in the view's tag, so the tag
     * must be set first.
     */
    public static void setImageEnabled(ImageView imageView, boolean disabled) {
        if (disabled) {
            Drawable d = (Drawable) imageView.getTag();
            // A new drawable from the constant state plus mutate gives this view its own copy.
            // Without that, the color filter would reach other drawables sharing the same state.
            d = d.getConstantState().newDrawable();
            d.mutate();

            d.setColorFilter(Color.parseColor("#77FFFFFF"), PorterDuff.Mode.MULTIPLY);

            imageView.setImageDrawable(d);
            imageView.setEnabled(false);

        } else {
            Drawable d = (Drawable) imageView.getTag();

            d = d.getConstantState().newDrawable();
            d.mutate();

            d.clearColorFilter();
            imageView.setImageDrawable(d);
            imageView.setEnabled(true);
        }
    }

    /**
     * Multiplies by the display density and truncates: 3 dp at density 1.5 is 4.5, returned as 4.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = WaiterPadApplication.getAppContext().getResources().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    public static String getSecureValue(String tempKey) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableKeyException, CertificateException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // Runs the two SecureStorageNew steps in order: tempKey is resolved to its original
        // string, which is then turned into the secure value. Any keystore or cipher exception
        // goes to the caller.
        String originalString = SecureStorageNew.getOriginalString(tempKey);
        String secureValue = SecureStorageNew.getSecureString(originalString);
        return secureValue;
    }

    public static int expandVertically(final View view) {

        view.setVisibility(View.VISIBLE);
        // Unconstrained measure specs give the view's natural height. The animation then runs from
        // 0 up to that height.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        ValueAnimator animator = createResizeAnimator(0, view.getMeasuredHeight(), view, true);
        animator.start();

        // Read right after start, so this is the height before the animation has advanced, not the
        // measured target.
        return view.getHeight();
    }

    public static int expandHorizontally(final View view) {

        view.setVisibility(View.VISIBLE);
        // Same approach for width: the measured natural width is animated from 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        ValueAnimator animator = createResizeAnimator(0, view.getMeasuredWidth(), view, false);
        animator.start();

        return view.getHeight();
    }

    /**
     * Reads the file line by line and ends every line with a newline, so a non-empty result always
     * ends in one. An empty file gives an empty buffer. A missing file or read error prints the
     * trace and returns null.
     */
    public static StringBuffer readFile(File file) {
        StringBuffer datax = new StringBuffer("");

        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String aDataRow = "";
            while ((aDataRow = reader.readLine()) != null) {
                datax.append(aDataRow).append('\n');
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return datax;
    }

    public static AdyenTerminal findAdyenTerminal(String serialNo) {
        // Returns null when there is no terminal list or it is empty. A null or empty serial
        // selects the first terminal. Otherwise the result is the first terminal whose serial
        // matches exactly, or null when none does.
        if (getAdyenTerminals() == null || getAdyenTerminals().isEmpty())
            return null;

        if (serialNo == null || serialNo.isEmpty()) return (AdyenTerminal) getAdyenTerminals().get(0);

        // The raw list is cast, so each entry must be an AdyenTerminal.
        for (AdyenTerminal adyenTerminal : (ArrayList<AdyenTerminal>) getAdyenTerminals()) {
            if (adyenTerminal.getTerminalSerialNo().equals(serialNo)) {
                return adyenTerminal;
            }
        }

        return null;
    }

    public static String formatDateTime(Date date) {
        // A new formatter is created for each call because SimpleDateFormat is not thread-safe.
        // Output uses the default time zone and a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return sdf.format(date);

    }

    private static AdyenData getAdyenData() {
        // Walks from the current user through config and common settings to the payment data. Each
        // link must be present.
        return UserManager.getInstance().getCurrentUser().getConfig().getCommonSetting().getAdyenData();
    }

    public static ArrayList getAdyenTerminals() {
        // Returns the raw terminal list, or null when the payment data is absent. getAdyenData
        // walks the chain again each time it is called.
        if (getAdyenData() != null)
            return getAdyenData().getAdyenTerminal().getTerminals();
        else
            return null;
    }

    /**
     * Assembles a DeviceInfo from package data, the first Google account, build properties, the
     * default locale and the wlan0 MAC address. The version name is empty if the package lookup
     * fails. The installation date is the time of this call in milliseconds. The shop id field
     * comes from the decrypted wsdl_version preference, the name fields are empty, and the build
     * number is the fixed text 10.
     */
    public static DeviceInfo getDeviceInfo() {
        String appVersion = "";
        try {
            PackageInfo info = WaiterPadApplication.getAppContext().getPackageManager().getPackageInfo(WaiterPadApplication.getAppContext().getPackageName(),
                    0);

            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setFullName("");
        deviceInfo.setEmail(getGoogleAccountEmail());
        deviceInfo.setUserName("");
        deviceInfo.setAppname(WaiterPadApplication.getAppContext().getString(R.string.app_name));
        deviceInfo.setAppPackage(WaiterPadApplication.getAppContext().getPackageName());
        deviceInfo.setInstallationDate(String.valueOf(System.currentTimeMillis()));
        deviceInfo.setShopid(Prefs.getDecryptedString("wsdl_version"));
        deviceInfo.setDeviceName(Build.MODEL + "-" + Build.BRAND);
        deviceInfo.setMacaddress(getWlanMacAddress());
        deviceInfo.setDeviceOs("Android " + Build.VERSION.RELEASE);
        deviceInfo.setCountry(Locale.getDefault().getCountry());
        deviceInfo.setLanguage(Locale.getDefault().getLanguage());
        deviceInfo.setVersion(appVersion);
        deviceInfo.setMakeBy(Build.MANUFACTURER);
        deviceInfo.setBuildNo("10");

        return deviceInfo;
    }

    /**
     * Returns the name of the first account of type com.google. It returns empty when there is no
     * such account or its name is null.
     */
    private static String getGoogleAccountEmail() {
        String email = "";
        final AccountManager manager = AccountManager.get(WaiterPadApplication.getAppContext());
        final Account[] accounts = manager.getAccountsByType("com.google");
        final int size = accounts.length;
        if (size > 0) {
            email = accounts[0].name;
            if (email != null) {
                return email;
            }
        }
        return "";
    }

    public static String buildShopImageUrl(String image) {
        // replace removes every occurrence of json in the service URL, not only a trailing one.
        // The rest of the URL appends the image service path, Global.IMAGE_SERVICE_KEY, the
        // decrypted shopid preference and the image name, joined by slashes.
        String webshopImageUrl = ServiceUrlManager.getInstance().getServiceUrl().contains("json") ? ServiceUrlManager.getInstance().getServiceUrl().replace("json", "") : ServiceUrlManager.getInstance().getServiceUrl();
        String url = webshopImageUrl + "/WebShopImageService.svc/" + Global.IMAGE_SERVICE_KEY + "/" + Prefs.getDecryptedString("shopid") + "/" + image;
        return url;
    }

    public static int getCallerLineNumber() {
        // Returns the line number of the frame at index 3 of the current thread's trace. Which
        // method that frame belongs to depends on how many frames sit above it, so calling this
        // through another helper shifts the result.
        return Thread.currentThread().getStackTrace()[3].getLineNumber();
    }

    public static String getWlanMacAddress() {
        // Looks only at the interface named wlan0, compared case-insensitively. It returns empty
        // when that interface is absent, has no hardware address, or enumeration throws.
        String wlanAddress = "";

        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // & 0xFF maps the signed byte to 0..255. Integer.toHexString gives lowercase
                    // digits without padding, so byte 0x0A appears as a, not 0a.
                    mac.append(Integer.toHexString(b & 0xFF) + ":");
                }

                // Drops the colon left after the last byte.
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                wlanAddress = mac.toString();
                break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return wlanAddress;
    }

    public static AdyenTerminal getSelectedAdyenTerminal() {
        // The serial comes from the decrypted selected_adyen_terminal preference. An empty value
        // falls back to the first terminal through findAdyenTerminal.
        return findAdyenTerminal(Prefs.getDecryptedString("selected_adyen_terminal"));
    }

    public static byte[] hexToBytes(String hexString) {
        int len = hexString.length();

        // Odd lengths are rejected up front. Each pair then becomes one byte: 1F gives (1 << 4) +
        // 15 = 31, and Character.digit accepts upper and lower case.
        if (len % 2 == 1)
            throw new IllegalArgumentException("Hex string must have even number of characters");

        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) WaiterPadApplication.getAppContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard for the window the view is attached to.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Takes the top activity of the most recent running task and checks whether its package name
     * contains this app's package name. With no tasks, the app counts as not in the foreground.
     */
    public static boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) WaiterPadApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(15);

        String currentTopActivity = taskInfo.isEmpty() ? "" : taskInfo.get(0).topActivity.getPackageName();

        boolean inForeground = currentTopActivity.contains(WaiterPadApplication.getAppContext().getPackageName());

        // The system settings screen on top still counts as foreground when the app's last
        // recorded intent targeted BluetoothWrapperActivity. That intent and its component must be
        // non-null here.
        if (!inForeground && currentTopActivity.contains("com.android.settings")) {
            if (WaiterPadApplication.getInstance().getLastIntent().getComponent()
                    .getClassName().equals(BluetoothWrapperActivity.class.getCanonicalName())) {
                inForeground = true;
            }
        }

        return inForeground;
    }

    public static boolean isLandscape() {
        WindowManager wm = (WindowManager) WaiterPadApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        // Rotation is measured from the display's natural orientation. Only 90 and 270 degrees
        // count as landscape.
        int rotation = wm.getDefaultDisplay().getRotation();

        boolean isLandscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        return isLandscape;
    }


}
