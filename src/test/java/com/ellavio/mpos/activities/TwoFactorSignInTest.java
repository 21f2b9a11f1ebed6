/*
 * Tests two-factor sign-in at point of sale P1. They switch 2FA on for cashier K1 by editing the
 * shop JSON the back office answers from, then log in through SettingsActivityTest.logInAtP1.
 * Next, the helper shown waits for the setup or validation fragment, and enter types a six-digit
 * code and submits it. Codes are computed with SettingsOperations.code for the current 30-second
 * window. Each test ends when the Dashboard is started. The tests cover first-time setup including
 * a wrong code, a cashier who already set up 2FA, and the validation screen surviving a saved and
 * restored LoginActivity.
 */
package com.ellavio.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ellavio.mpos.BackOfficeRule;
import com.ellavio.mpos.fragments.Configure2FAFragment;
import com.ellavio.mpos.fragments.Validate2FAFragment;
import com.ellavio.mposapp.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backoffice.SettingsOperations;

/** Two-factor sign-in: a cashier with 2FA sets it up after the PIN, then signs in with the code. */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorSignInTest {
    /**
     * Provides the back office whose shop and recorded calls the tests read and change.
     */
    @Rule
    public BackOfficeRule backOffice = new BackOfficeRule();

    /**
     * Returns the cashier's own JsonObject from the shop's "Cashiers" array. Properties added to
     * it therefore change what the back office answers. An unknown id fails the test with the id
     * as message.
     */
    private JsonObject cashier(String id) {
        for (JsonElement element : backOffice.office().shop().getAsJsonArray("Cashiers")) {
            if (element.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /** Waits for the back office's answer until the fragment of the class is shown. */
    private static <T extends Fragment> T shown(LoginActivity login, Class<T> type) {
        for (int i = 0; i < 200; i++) {
            BackOfficeRule.idleFor(20);
            Fragment fragment = login.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Puts one digit into each of the six boxes and then taps v0 to submit. The code must have at
     * least six characters, or substring throws.
     */
    private static void enter(View validate, String code) {
        int[] ids = {R.id.U1, R.id.V1, R.id.W1, R.id.X1, R.id.Y1, R.id.Z1};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) validate.findViewById(ids[i])).setText(code.substring(i, i + 1));
        }
        validate.findViewById(R.id.v0).performClick();
    }

    @Test
    public void setUpThenTheRightCodeSignsIn() {
        JsonObject anna = cashier("K1");
        // Activate2FA without Is2FAConfigured sends the cashier through setup after the PIN.
        anna.addProperty("Activate2FA", true);
        LoginActivity login = SettingsActivityTest.logInAtP1(backOffice);

        View setup = shown(login, Configure2FAFragment.class).getView();
        // The setup key shown must be the secret the back office stored for the cashier.
        String secret = anna.get("TwoFASecret").getAsString();
        assertEquals(secret, ((TextView) setup.findViewById(R.id.tv_setup_key)).getText().toString());
        setup.findViewById(R.id.btn_next).performClick();

        View validate = shown(login, Validate2FAFragment.class).getView();
        // The window index is the current milliseconds divided by 30000, so for example 95,000 ms
        // gives window 3.
        String right = SettingsOperations.code(secret, System.currentTimeMillis() / 30000L);
        // Guarantees a code different from the right one. If the right code happens to be 000000,
        // 111111 is used instead.
        String wrong = right.equals("000000") ? "111111" : "000000";
        enter(validate, wrong);
        // Waits until the back office has recorded the refusal with its error code. The extra 100
        // ms afterwards lets the screen clear the boxes.
        for (int i = 0; i < 100 && !backOffice.office().calls().contains("Validate2FA -> false \"CSP_2FA_INVALID_CODE\""); i++) {
            BackOfficeRule.idleFor(20);
        }
        BackOfficeRule.idleFor(100);
        assertEquals("", ((EditText) validate.findViewById(R.id.U1)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap at once counts as a double tap
        enter(validate, right);
        BackOfficeRule.startedIntent(login, DashboardActivity.class);
        // The back office marks 2FA as configured only once a right code has been validated.
        assertTrue(anna.get("Is2FAConfigured").getAsBoolean());
    }

    @Test
    public void aCashierWhoSetItUpOnlyEntersTheCode() {
        JsonObject anna = cashier("K1");
        anna.addProperty("Activate2FA", true);
        // With Is2FAConfigured already true and a fixed secret, login goes straight to validation.
        anna.addProperty("Is2FAConfigured", true);
        anna.addProperty("TwoFASecret", "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ");
        LoginActivity login = SettingsActivityTest.logInAtP1(backOffice);

        View validate = shown(login, Validate2FAFragment.class).getView();
        enter(validate, SettingsOperations.code("GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ", System.currentTimeMillis() / 30000L));
        BackOfficeRule.startedIntent(login, DashboardActivity.class);
        // A cashier who is already set up must never trigger a Configure2FA call.
        assertTrue(!backOffice.office().calls().stream().anyMatch(c -> c.startsWith("Configure2FA")));
    }

    @Test
    public void theCodeScreenComesBackAfterTheAppIsRestored() {
        JsonObject anna = cashier("K1");
        anna.addProperty("Activate2FA", true);
        anna.addProperty("Is2FAConfigured", true);
        anna.addProperty("TwoFASecret", "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ");
        LoginActivity login = SettingsActivityTest.logInAtP1(backOffice);
        shown(login, Validate2FAFragment.class);
        // Saves LoginActivity's state, then builds a new instance from the same intent and that
        // bundle. This checks that the validation fragment comes back and still accepts a code.
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(login, state);

        LoginActivity restored = Robolectric.buildActivity(LoginActivity.class, login.getIntent()).setup(state).get();
        enter(shown(restored, Validate2FAFragment.class).getView(),
                SettingsOperations.code("GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ", System.currentTimeMillis() / 30000L));
        BackOfficeRule.startedIntent(restored, DashboardActivity.class);
    }
}
