/*
 * Shows the splash screen, fills in default preferences, starts a remote-config fetch, and then
 * routes to either the configuration screen or the login screen. If there is no stored web base
 * URL, or the device has not connected before, a background thread waits two seconds and then
 * picks the next screen itself. Otherwise the activity builds a service context and requests the
 * application configuration. The replies arrive at messageHandler, keyed by msg.what. Once the
 * configuration is loaded, device configuration and payment-method listing are started in
 * parallel. Preferences, the application-wide service context and the manager singletons are the
 * state these steps share.
 */
package com.ellavio.mpos.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.asynctasks.ConfigureDeviceAsync;
import com.ellavio.mpos.asynctasks.GetJSONContextAsync;
import com.ellavio.mpos.asynctasks.ListPaymentMethodsAsync;
import com.ellavio.mpos.controls.CommonDialog;
import com.ellavio.mpos.entities.AppConfig;
import com.ellavio.mpos.entities.Criteria;
import com.ellavio.mpos.entities.Language;
import com.ellavio.mpos.entities.PaymentMethod;
import com.ellavio.mpos.entities.PaymentTerminals;
import com.ellavio.mpos.entities.ServiceContext;
import com.ellavio.mpos.entities.reqres.ConfigureDeviceRequest;
import com.ellavio.mpos.entities.reqres.ConfigureDeviceResponse;
import com.ellavio.mpos.entities.reqres.ListPaymentMethodRequest;
import com.ellavio.mpos.entities.reqres.ListPaymentMethodResponse;
import com.ellavio.mpos.entities.reqres.LoadConfigurationsRequest;
import com.ellavio.mpos.entities.reqres.LoadConfigurationsResponse;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.managers.ServiceUrlManager;
import com.ellavio.mpos.managers.UserManager;
import com.ellavio.mpos.utils.ConfigDeserializer;
import com.ellavio.mpos.utils.FileCreator;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mpos.utils.XmlToJson;
import com.ellavio.mposapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created in onCreate before any request is started, and handed to every async task so that
     * their results come back here.
     */
    private Handler messageHandler;
    /**
     * How long, in milliseconds, the timer thread sleeps before choosing the next screen.
     */
    private final int splashDelayMs = 2000;
    /**
     * Holds the decrypted URL read in onCreate; the timer runnable overwrites it with the legacy
     * value.
     */
    private String webBaseUrl;

    /**
     * Read once in onCreate; together with an empty URL it decides between the timer path and the
     * network path.
     */
    private boolean firstTimeConnected;
    /**
     * Obtained at field initialisation, so the settings and defaults applied in onCreate act on
     * this one shared instance.
     */
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    /**
     * Re-stores through putString every String preference whose key differs, ignoring case, from
     * the derived key name, then removes the entry under that key. Values of other types are left
     * alone. A failure while deriving the name aborts with IllegalStateException. It ends by
     * pointing the URL manager at the decrypted web base URL.
     */
    private void migratePrefs() {
        Map<String, ?> prefs = Prefs.getAllLegacy();

        for (String key : prefs.keySet()) {
            Object value = prefs.get(key);

            String newKey;
            try {
                newKey = Prefs.deriveKeyName(this);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }

            // The derived name does not depend on key, so every entry is compared against the same
            // name. Example: if it derives to "Abc", a String under "shopid" is written back
            // through putString under "shopid" and its legacy copy is removed, while a String
            // under "ABC" stays as it is.
            if (value instanceof String && !key.equalsIgnoreCase(newKey)) {
                Prefs.putString(key, String.valueOf(value));
                Prefs.removeLegacyEntry(key);
            }
        }

        // Runs after the loop, so it reads the value that may just have been re-stored.
        ServiceUrlManager.getInstance().setBaseUrl(Prefs.getDecryptedString("web_base_url"));
    }

    /**
     * The remote tracing password is stored only when the fetch succeeded; otherwise preferences
     * are left untouched.
     */
    private void saveTracingPassword(Task task) {
        if (task.isSuccessful()) {
            // getString returns the activated remote value, or the XML default when the remote
            // side does not define the key.
            Prefs.putString("RCX_MPOS_HTTP_TRACING_PASSWORD", remoteConfig.getString("RCX_MPOS_HTTP_TRACING_PASSWORD"));
        }
    }

    private void appendConfigToFile(String config) {
        // The file is opened in append mode, so each loaded configuration is added after a newline
        // instead of replacing earlier ones.
        File file = FileCreator.createDetailsFile(this, "_app_config.txt");
        try {

            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);

            outputStreamWriter.append("\n");
            outputStreamWriter.append(config);
            // Closing flushes the writer; an IOException is only printed, so a failed write does
            // not stop configuration loading.
            outputStreamWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Device model and manufacturer are logged at error level under the "TAG" tag.
        Log.e("TAG", "onCreate: " + Build.MODEL);
        Log.e("TAG", "onCreate: " + Build.MANUFACTURER);
        Utils.setFullScreen(this, true);
        setContentView(R.layout.activity_splash);

        {
            FirebaseRemoteConfigSettings configSettings =
                    new FirebaseRemoteConfigSettings.Builder()
                            .setMinimumFetchIntervalInSeconds(10)
                            .build();

            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

            // Registering with the activity means Play Services drops the listener when the
            // activity stops, so a late result after leaving the splash screen is not saved.
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(this, task -> saveTracingPassword(task));
        }

        // The persisted language is restored before the handler or any dialog asks LanguageManager
        // for text.
        Language language = WaiterPadApplication.getInstance().getObjectPreferences().getObject("LANGUAGE_CLASS", Language.class);
        if (language != null) {
            LanguageManager.getInstance().setLanguage(language);
        }

        // An empty result counts as unset, and the grid-without-price layout is stored as the
        // default.
        if (Prefs.getDecryptedString("setting_menu_type").equals("")) {
            Prefs.putString("setting_menu_type", "grid_without_price");
        }

        // All three booleans are seeded together only when CHANGE_PAYMENT_AMOUNT is absent, so
        // later user changes to any of them survive restarts.
        if (!Prefs.contains("CHANGE_PAYMENT_AMOUNT")) {
            Prefs.putBoolean("CHANGE_PAYMENT_AMOUNT", true);
            Prefs.putBoolean("article_show_camera", true);
            Prefs.putBoolean("setting_lock_exit", true);
        }

        // A fresh install is recognised only when there is neither a value nor a key for the URL;
        // it gets the first-launch and display-all flags.
        if (!Prefs.hasValue("web_base_url") && !Prefs.contains("web_base_url")) {
            Prefs.putBoolean("first_time_launch", true);
            Prefs.putBoolean("display_all", true);
        }

        if (!Prefs.hasValue("room_or_status")) {
            Prefs.putString("room_or_status", "room");
        }

        // Receives async results by msg.what and runs on the main looper, since it is built in
        // onCreate. Cases 11 and 26 fall through 27, 12 and 227 into 39, and then on to the
        // routing below the switch. Cases 38, 226 and 100, and 227 when it is the message itself,
        // return without routing.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 11: // device configured
                        // msg.obj may be null when the request produced no response; the null
                        // check then skips straight to the language handling.
                        ConfigureDeviceResponse configureDeviceResponse = (ConfigureDeviceResponse) msg.obj;

                        if (configureDeviceResponse != null) {
                            if (configureDeviceResponse.getResult()) {
                                Prefs.putString("configure_device", new Gson().toJson(configureDeviceResponse.getData()));

                                String defaultCustomerId = configureDeviceResponse.getData().getDefaultCustomerId();

                                // Mobile payment methods go in as the first argument with null for
                                // the second list; case 226 passes them the other way round.
                                OrderManager.getInstance().setPaymentMethods(configureDeviceResponse.getData().getMobilePaymentMethods(), null);
                                OrderManager.getInstance().setDefaultCustomerId(defaultCustomerId);
                            }
                        }

                        // The current user's config is non-null here because case 38 sets it
                        // before the device request is sent.
                        boolean commonSettingEnabled = UserManager.getInstance().getCurrentUser().getConfig().isCommonSettingEnable();
                        // applyLanguage runs when no language has been loaded yet, or always when
                        // the common setting is enabled, so the configured language wins.
                        if (!LanguageManager.getInstance().isLanguageLoaded() || commonSettingEnabled) {
                            applyLanguage(commonSettingEnabled);
                        }
                        // falls through
                    case 26: // languages loaded
                        Utils.logDebug("GET_LANGUAGES_SUCCESSFULL");
                        // When control falls through from case 11, msg.obj is a
                        // ConfigureDeviceResponse, so this block runs only when the message itself
                        // carries a Language.
                        if (msg.obj instanceof Language) {
                            final Language language = (Language) msg.obj;
                            if (language != null) {
                                String isoCode = language.getIsoCode();

                                if (isoCode != null) {
                                    // The code from LanguageManager is stored and then read back,
                                    // so an empty code still ends in the "EN" fallback.
                                    Prefs.putString("selected_language", LanguageManager.getInstance().getLanguageCode());
                                    String selectedLanguage = Prefs.getDecryptedString("selected_language");
                                    if (selectedLanguage.equals("")) {
                                        selectedLanguage = "EN";
                                    }

                                    // Each context built here gets a fresh random transaction id.
                                    String transactionID = UUID.randomUUID().toString();
                                    ServiceContext serviceContext = new ServiceContext(transactionID, selectedLanguage, Prefs.getDecryptedString("shopid"), Prefs.getDecryptedString("ws_password"));
                                    WaiterPadApplication.setServiceContext(serviceContext);
                                }
                            }
                        }
                        // falls through
                    case 27: // languages failed
                        Utils.logDebug("GET_LANGUAGES_FAIL");
                        // falls through
                    case 12: // configuration failed
                        Utils.logDebug("CONFIG_FAIL");
                        // falls through
                    case 227: // payment methods failed
                        Utils.logDebug("LIST_PAYMENT_METHOD_FAIL");
                        if (msg.what == 227) {
                            return;
                        }
                        // falls through
                    case 39: // go on to the next screen
                        break;
                    case 38: // configuration loaded
                        LoadConfigurationsResponse loadConfigurationsResponse = (LoadConfigurationsResponse) msg.obj;
                        // An empty configuration list returns without routing, and the splash
                        // screen stays up.
                        if (loadConfigurationsResponse.getApplicationConfigurations().size() > 0) {
                            String config = loadConfigurationsResponse.getApplicationConfigurations().get(0).getConfiguration();

                            appendConfigToFile(config);
                            AppConfig appConfig = null;
                            JSONObject jsonObject = null;
                            try {
                                // The configuration arrives as XML; it is converted to JSON and
                                // then mapped to AppConfig through ConfigDeserializer. Any
                                // exception leaves appConfig null.
                                jsonObject = XmlToJson.parseXmlToJson(config);
                                Gson gson = new GsonBuilder().registerTypeAdapter(AppConfig.class, new ConfigDeserializer()).create();
                                appConfig = gson.fromJson(jsonObject.toString(), AppConfig.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (appConfig == null) {
                                new CommonDialog(SplashActivity.this, LanguageManager.getInstance().getAlertTitleText(),
                                        LanguageManager.getInstance().getErrorText(), null).show();
                                return;
                            }
                            // The user's config has to be set in this step because the
                            // device-configured case reads it later.
                            LanguageManager.getInstance().setCurrency(appConfig.getConfig().getCurrency());

                            UserManager.getInstance().setAppConfig(appConfig);

                            UserManager.getInstance().getCurrentUser().setConfig(appConfig.getConfig());

                            UserManager.getInstance().getCurrentUser().getConfig().setNFCScanType(appConfig.getConfig().getNFCScanType());

                            // Example: the stored terminal is ADYEN (INGENICO is assumed when
                            // unset), but the config has no Adyen data or no Adyen terminal; the
                            // setting is then reset to INGENICO.
                            if (Prefs.getIntOrDefault("setting_payment_terminal", PaymentTerminals.INGENICO.getValue())
                                    == PaymentTerminals.ADYEN.getValue()) {
                                if (appConfig.getConfig().getCommonSetting().getAdyenData() == null
                                        || appConfig.getConfig().getCommonSetting().getAdyenData().getAdyenTerminal() == null) {
                                    Prefs.putInt("setting_payment_terminal", PaymentTerminals.INGENICO.getValue());
                                }
                            }

                            ConfigureDeviceRequest configureDeviceRequest = new ConfigureDeviceRequest(
                                    WaiterPadApplication.getServiceContext(), Utils.getDeviceInfo(), null);

                            String selectedPointOfSale = Prefs.getDecryptedString("selected_point_of_sale");

                            Criteria criteria = new Criteria();
                            criteria.setPointOfSaleId(selectedPointOfSale);

                            ListPaymentMethodRequest listPaymentMethodRequest =
                                    new ListPaymentMethodRequest(WaiterPadApplication.getServiceContext(), criteria);

                            // The requests are built first, but nothing is sent while offline; a
                            // dialog is shown unless the activity is finishing, and no routing
                            // happens.
                            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                                if (!isFinishing()) {
                                    new CommonDialog(SplashActivity.this, LanguageManager.getInstance().getAlertTitleText(),
                                            LanguageManager.getInstance().getNoInternetText(), null).show();
                                }
                                return;
                            }

                            // Both tasks run at the same time on the thread pool, so their replies
                            // reach this handler in whatever order they finish.
                            new ConfigureDeviceAsync(null, messageHandler)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, configureDeviceRequest);

                            new ListPaymentMethodsAsync(null, messageHandler)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listPaymentMethodRequest);
                        }
                        return;
                    case 226: // payment methods loaded
                        ListPaymentMethodResponse listPaymentMethodResponse = (ListPaymentMethodResponse) msg.obj;
                        if (listPaymentMethodResponse != null) {
                            // Clearing first means the new list replaces, rather than adds to, any
                            // earlier payment methods.
                            OrderManager.getInstance().clearPaymentMethods();
                            OrderManager.getInstance().setPaymentMethods(null, listPaymentMethodResponse.getPaymentMethods());

                            // The flag is reset first so it reflects only this list; the first
                            // digital-wallet method sets it to true and is stored.
                            Prefs.putBoolean("setting_show_digital_wallet", false);

                            for (PaymentMethod pm : listPaymentMethodResponse.getPaymentMethods()) {
                                if (pm.isDigitalWalletPaymentMethod()) {
                                    Prefs.putBoolean("setting_show_digital_wallet", true);
                                    OrderManager.getInstance().setDigitalWalletPaymentMethod(pm);
                                    break;
                                }
                            }

                            // Only the first wallet method found is kept.
                            for (PaymentMethod pm : listPaymentMethodResponse.getPaymentMethods()) {
                                if (pm.isWalletPaymentMethod()) {
                                    OrderManager.getInstance().setWalletPaymentMethod(pm);
                                    break;
                                }
                            }
                        }
                        return;
                    case 100: // error
                        new CommonDialog(SplashActivity.this, LanguageManager.getInstance().getAlertTitleText(),
                                LanguageManager.getInstance().getErrorText(), null).show();
                        return;
                    default:
                        return;
                }

                // No decrypted URL: an empty legacy URL leads to the configuration screen, and a
                // legacy URL leads to migration and then login.
                if (Prefs.getDecryptedString("web_base_url").equals("")) {
                    if (Prefs.getLegacyString("web_base_url").equals("")) {
                        Intent launchNextActivity = new Intent(SplashActivity.this, ConfigureActivity.class);
                        launchNextActivity.putExtra("from", "splash");
                        startActivity(launchNextActivity);
                        SplashActivity.this.finish();
                        Global.applyForwardTransition(SplashActivity.this);
                    } else {
                        // Migration runs before the context is built, so shopid and ws_password
                        // are read after the entries have been re-stored.
                        migratePrefs();

                        String selectedLanguage = Prefs.getDecryptedString("selected_language");
                        if (selectedLanguage.equals("")) {
                            selectedLanguage = "EN";
                        }

                        String transactionID = UUID.randomUUID().toString();
                        ServiceContext serviceContext = new ServiceContext(transactionID, selectedLanguage, Prefs.getDecryptedString("shopid"), Prefs.getDecryptedString("ws_password"));
                        WaiterPadApplication.setServiceContext(serviceContext);

                        Intent launchNextActivity = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(launchNextActivity);
                        SplashActivity.this.finish();
                        Global.applyForwardTransition(SplashActivity.this);
                    }
                } else {
                    String selectedLanguage = Prefs.getDecryptedString("selected_language");
                    if (selectedLanguage.equals("")) {
                        selectedLanguage = "EN";
                    }

                    String transactionID = UUID.randomUUID().toString();
                    ServiceContext serviceContext = new ServiceContext(transactionID, selectedLanguage, Prefs.getDecryptedString("shopid"), Prefs.getDecryptedString("ws_password"));
                    WaiterPadApplication.setServiceContext(serviceContext);

                    Intent launchNextActivity = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(launchNextActivity);
                    SplashActivity.this.finish();
                    Global.applyForwardTransition(SplashActivity.this);
                }
            }
        };

        webBaseUrl = Prefs.getDecryptedString("web_base_url");
        firstTimeConnected = Prefs.getBoolean("is_first_time_connected");

        // The user is loaded before any request goes out, because the handler cases read
        // UserManager's current user.
        UserManager.getInstance().loadUser();

        // Example: a URL is stored but is_first_time_connected is false; the timer path is still
        // taken, because either condition alone is enough.
        if (webBaseUrl.equals("") || !firstTimeConnected) {
            Thread timerThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        // The sleep keeps the splash screen visible; navigation is then posted to
                        // the UI thread. If the thread is interrupted, the stack trace is printed
                        // and no screen is opened.
                        Thread.sleep(splashDelayMs);
                        SplashActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The legacy store is read again here; firstTimeConnected does not
                                // change, so if it was false the configuration screen opens
                                // whatever this value is.
                                webBaseUrl = Prefs.getLegacyString("web_base_url");
                                if (webBaseUrl.equals("") || !firstTimeConnected) {
                                    Intent launchNextActivity = new Intent(SplashActivity.this, ConfigureActivity.class);
                                    launchNextActivity.putExtra("from", "splash");
                                    startActivity(launchNextActivity);

                                    //Remove activity
                                    SplashActivity.this.finish();
                                    Global.applyForwardTransition(SplashActivity.this);
                                } else {
                                    // A legacy URL together with a prior connection migrates the
                                    // preferences and goes to login.
                                    migratePrefs();

                                    Intent launchNextActivity = new Intent(SplashActivity.this, LoginActivity.class);
                                    startActivity(launchNextActivity);
                                    //Remove activity
                                    SplashActivity.this.finish();
                                    Global.applyForwardTransition(SplashActivity.this);
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            timerThread.start();
        } else {
            // The base URL is set before the configuration request so that the request uses it.
            ServiceUrlManager.getInstance().setBaseUrl(webBaseUrl);

            String selectedLanguage = Prefs.getDecryptedString("selected_language");
            if (selectedLanguage.equals("")) {
                selectedLanguage = "EN";
            }

            // Unlike the contexts built in the handler, this one has a null transaction id.
            ServiceContext serviceContext = new ServiceContext(null, selectedLanguage, Prefs.getDecryptedString("shopid"), Prefs.getDecryptedString("ws_password"));
            WaiterPadApplication.setServiceContext(serviceContext);

            LoadConfigurationsRequest loadConfigurationsRequest = new LoadConfigurationsRequest(
                    WaiterPadApplication.getServiceContext());

            // When offline, only a dialog is shown; nothing is posted to the handler, so the
            // splash screen stays up.
            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                new CommonDialog(SplashActivity.this, LanguageManager.getInstance().getAlertTitleText(),
                        LanguageManager.getInstance().getNoInternetText(), null).show();
            } else {
                GetJSONContextAsync getJSONContextAsync = new GetJSONContextAsync(messageHandler);
                // execute uses AsyncTask's default serial executor; the result is delivered to
                // messageHandler.
                getJSONContextAsync.execute(loadConfigurationsRequest);
            }

            JsonObject payload = new JsonObject();
            payload.addProperty("Language", selectedLanguage);
        }
    }

    protected void onPause() {
        super.onPause();
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Each time the activity pauses, its task is brought back to the front, keeping the splash
        // screen in the foreground.
        am.moveTaskToFront(getTaskId(), 0);
    }

    /**
     * The empty body ignores the back button, so the user cannot leave during startup.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The intent that launched this screen is recorded in the application object.
        WaiterPadApplication.getInstance().setLastIntent(getIntent());
    }

    public void finishSplash() {
        this.finish();
    }

    /**
     * Example: with the common setting off and an empty selected_language the result is "EN"; with
     * it on and a config language of "DE" the result is "DE". The existing service context is
     * changed in place, so one must already be set.
     */
    protected void applyLanguage(boolean commonSettingEnabled) {
        String language = "EN";
        if (!commonSettingEnabled) {
            String selectedLanguage = Prefs.getDecryptedString("selected_language");
            if (!selectedLanguage.equals("")) {
                language = selectedLanguage;
            }
        } else {
            String commonSettingLanguage = UserManager.getInstance().getCurrentUser().getConfig().getCommonSetting().getLanguage();
            if (!commonSettingLanguage.equals("")) {
                language = commonSettingLanguage;
            }
        }

        WaiterPadApplication.getServiceContext().setLanguage(language);
    }
}
