/*
 * Drives the app from the configure screen through Splash's loading route against the back office
 * held by BackOfficeRule. It covers the successful first start and the error dialogs shown when
 * nothing answers, when the password is refused, and when the configuration cannot be read. Each
 * test prepares the shop JSON or the stored preferences, then starts an activity through the rule.
 * Failure tests submit the form with connect or seed the configuration with configureApp. Because
 * the back office answers asynchronously, the tests advance the main looper in short idle steps
 * until the expected calls or dialog appear. assertErrorShown is the shared check for failures: a
 * CommonDialog must be showing and no activity may have been started.
 */
package com.ellavio.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellavio.mpos.BackOfficeRule;
import com.ellavio.mpos.controls.CommonDialog;
import com.ellavio.mpos.entities.ConfigureDeviceData;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;

/** The app's start against the back-office stand-in: configure screen, then Splash's loading route. */
@RunWith(RobolectricTestRunner.class)
public class SplashLoadingRouteTest {

    /**
     * The rule owns the back office for one test. Tests read its recorded calls and change its
     * shop JSON before starting the app, so the first request already sees the change.
     */
    @Rule
    public BackOfficeRule backOffice = new BackOfficeRule();

    @Test
    public void firstStartConfiguresThenLoadsFromTheBackOfficeAndOpensLogin() {
        ConfigureActivity configure = backOffice.startApp(ConfigureActivity.class);
        connect(configure, backOffice.address());

        // Login has already been started at this point, but the payment methods arrive later. The
        // loop therefore waits at most 100 × 50 ms = 5 s until both the call is recorded and
        // OrderManager holds all 5 methods. Asserting at once would race the load.
        BackOfficeRule.startedIntent(configure, LoginActivity.class);
        for (int i = 0; i < 100 && !(backOffice.office().calls().contains("ListPaymentMethods -> true")
                && OrderManager.getInstance().getPaymentMethods().size() == 5); i++) {
            BackOfficeRule.idleFor(50);
        }

        // Calls are recorded as "Name -> result" strings. All three must appear, in any order.
        assertTrue(backOffice.office().calls().containsAll(Arrays.asList("LoadConfigurations -> true",
                "ConfigureDevice -> true", "ListPaymentMethods -> true")));
        // The shop holds exactly one device afterwards, so connecting registered the device once
        // and did not duplicate it.
        assertEquals(1, backOffice.office().shop().getAsJsonArray("Devices").size());
        // The device data is stored encrypted under "configure_device" and parsed with Gson. Its
        // cashier list must carry the shop's 3 cashiers.
        ConfigureDeviceData device = new Gson().fromJson(Prefs.getDecryptedString("configure_device"), ConfigureDeviceData.class);
        assertEquals(3, device.getCashierCollection().size());
        assertEquals("C100", OrderManager.getInstance().getDefaultCustomerId());
        assertEquals(5, OrderManager.getInstance().getPaymentMethods().size());
        assertTrue(Prefs.getBoolean("setting_show_digital_wallet"));
    }

    @Test
    public void anAddressWhereNothingAnswersKeepsTheConfigureScreenWithAnError() throws IOException {
        ConfigureActivity configure = backOffice.startApp(ConfigureActivity.class);
        connect(configure, deadAddress());

        assertErrorShown(configure);
        // The first-connection flag stays false when the connection attempt fails.
        assertFalse(Prefs.getBoolean("is_first_time_connected"));
    }

    @Test
    public void aRefusedPasswordShowsTheTextForTheRefusal() {
        // Changing WsPassword in the shop means the "waiterpad" typed by connect no longer
        // matches, so the back office refuses it.
        backOffice.office().shop().addProperty("WsPassword", "changed");
        ConfigureActivity configure = backOffice.startApp(ConfigureActivity.class);
        connect(configure, backOffice.address());

        assertErrorShown(configure);
        // The dialog's view sits as the first child under android.R.id.content. Its second child
        // is the message text checked below.
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(configure.getString(R.string.configure_refused), ((TextView) content.getChildAt(1)).getText().toString());
    }

    @Test
    public void aStartAgainstABackOfficeThatStoppedAnsweringShowsSplashsError() throws IOException {
        // configureApp stores a working configuration. Overwriting web_base_url afterwards makes
        // Splash's loading calls go to a port with no listener.
        backOffice.configureApp();
        Prefs.putString("web_base_url", deadAddress());

        Activity splash = backOffice.startApp(SplashActivity.class);

        assertErrorShown(splash);
    }

    @Test
    public void aConfigurationTheAppCannotReadShowsSplashsError() {
        // The configuration is replaced with "<Settings/>", which the loading route must fail to
        // read.
        backOffice.office().shop().addProperty("ApplicationConfiguration", "<Settings/>");
        backOffice.configureApp();

        Activity splash = backOffice.startApp(SplashActivity.class);

        assertErrorShown(splash);
    }

    /**
     * Fills in all three fields and taps connect. Shop id 1001 and password "waiterpad" are the
     * values the shop accepts unless a test changes them.
     */
    private void connect(ConfigureActivity configure, String address) {
        ((EditText) configure.findViewById(R.id.web_base_url_input)).setText(address);
        ((EditText) configure.findViewById(R.id.shop_id_input)).setText("1001");
        ((EditText) configure.findViewById(R.id.ws_password_input)).setText("waiterpad");
        configure.findViewById(R.id.connect_button).performClick();
    }

    private static String deadAddress() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /** Waits for the screen's error dialog; the app goes nowhere. */
    private static void assertErrorShown(Activity screen) {
        // Polls for up to 200 × 50 ms = 10 s, because the error dialog appears only after the
        // request has failed.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof CommonDialog); i++) {
            BackOfficeRule.idleFor(50);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        // A null next started activity shows the screen stayed where it was.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
