/*
 * Checks the three typed connection values, stores them and clears is_first_time_connected, then
 * sends a configuration load to the typed address. The reply comes back on the main thread through
 * connectHandler, which either restarts Splash or shows an error text. The service context and
 * base URL are replaced before the request is built, so the request uses the new shop id, password
 * and address.
 */
package com.ellavio.mpos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.asynctasks.GetJSONContextAsync;
import com.ellavio.mpos.controls.CommonDialog;
import com.ellavio.mpos.entities.ServiceContext;
import com.ellavio.mpos.entities.reqres.LoadConfigurationsRequest;
import com.ellavio.mpos.entities.reqres.LoadConfigurationsResponse;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.ServiceUrlManager;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;

import java.util.UUID;

/**
 * Where the back office is: its address, the shop id and the web-service password (opened by
 * Splash on a first run, and by Login's configure link, with extra "from"). The values are stored
 * at once; once the address answers with the shop's configuration, is_first_time_connected is set
 * and Splash starts again to load from it and go on to login.
 */
public class ConfigureActivity extends AppCompatActivity {

    /**
     * Prefilled in onCreate from the stored values, and read again on each connect tap.
     */
    private EditText webBaseUrlInput;
    private EditText shopIdInput;
    private EditText wsPasswordInput;

    // 38: the back office answered with the configuration; 100: it did not answer, or refused the
    // shop id and password (CSP_SERVICE_AUTHENTICATION_ERROR) or failed, each with its own text.
    private final Handler connectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 38) {
                Prefs.putBoolean("is_first_time_connected", true);
                startActivity(new Intent(ConfigureActivity.this, SplashActivity.class));
                finish();
                Global.applyForwardTransition(ConfigureActivity.this);
            } else if (!isFinishing()) {
                // A null msg.obj means no response object came back, so errorCode stays null and
                // the generic connection-error text is chosen.
                String errorCode = msg.obj == null ? null : ((LoadConfigurationsResponse) msg.obj).getErrorCode();
                String text = "CSP_SERVICE_AUTHENTICATION_ERROR".equals(errorCode) ? getString(R.string.configure_refused)
                        : "CSP_SERVICE_INTERNAL_SYSTEM_ERROR".equals(errorCode) ? LanguageManager.getInstance().getInternalSystemError()
                        : LanguageManager.getInstance().getServiceConnectionError();
                new CommonDialog(ConfigureActivity.this, LanguageManager.getInstance().getAlertTitleText(), text, null).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure);
        webBaseUrlInput = findViewById(R.id.web_base_url_input);
        shopIdInput = findViewById(R.id.shop_id_input);
        wsPasswordInput = findViewById(R.id.ws_password_input);
        // Stored values are shown, so a visit from Login starts from the current settings rather
        // than blank fields.
        webBaseUrlInput.setText(Prefs.getDecryptedString("web_base_url"));
        shopIdInput.setText(Prefs.getDecryptedString("shopid"));
        wsPasswordInput.setText(Prefs.getDecryptedString("ws_password"));
        findViewById(R.id.connect_button).setOnClickListener(v -> connect());
    }

    private void connect() {
        String webBaseUrl = webBaseUrlInput.getText().toString().trim();
        String shopId = shopIdInput.getText().toString().trim();
        // Unlike the address and shop id, the password is not trimmed, so spaces typed around it
        // count as part of it.
        String wsPassword = wsPasswordInput.getText().toString();
        if (webBaseUrl.isEmpty() || shopId.isEmpty() || wsPassword.isEmpty()) {
            new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(),
                    getString(R.string.configure_fields_missing), null).show();
            return;
        }
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(),
                    LanguageManager.getInstance().getNoInternetText(), null).show();
            return;
        }

        // Values are stored before the back office answers; with the flag reset to false, a failed
        // attempt still keeps what was typed but leaves the app unconfirmed.
        Prefs.putString("web_base_url", webBaseUrl);
        Prefs.putString("shopid", shopId);
        Prefs.putString("ws_password", wsPassword);
        Prefs.putBoolean("is_first_time_connected", false);

        String language = Prefs.getDecryptedString("selected_language");
        // When no language is stored, "EN" is used.
        if (language.equals("")) {
            language = "EN";
        }
        // Each attempt builds a new context with a fresh random UUID string, replacing any context
        // held by the application.
        WaiterPadApplication.setServiceContext(new ServiceContext(UUID.randomUUID().toString(), language, shopId, wsPassword));
        ServiceUrlManager.getInstance().setBaseUrl(webBaseUrl);
        new GetJSONContextAsync(connectHandler).execute(new LoadConfigurationsRequest(WaiterPadApplication.getServiceContext()));
    }
}
