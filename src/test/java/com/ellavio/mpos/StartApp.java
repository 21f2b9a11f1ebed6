package com.ellavio.mpos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ellavio.mpos.activities.LoginActivity;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mposapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (not a test of its own): starts the back-office stand-in, launches the
 * manifest's launcher screen under Robolectric, follows the screens the app opens by itself and prints
 * each one (activity and visible texts). -Dstart.configured=true first stores what the configure
 * screen stores for the stand-in, so the start goes on to login; -Dstart.login=ZONE,POS,CASHIER,PIN (ids of the
 * stand-in's data, e.g. Z1,P1,K1,1111 or Z1,P3,K1,1111 for a point of sale without tables) then logs in on the
 * login screen, as a user would, and the start goes on to the screen after login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public BackOfficeRule backOffice = new BackOfficeRule();

    @Test
    public void start() {
        if (Boolean.getBoolean("start.configured")) {
            backOffice.configureApp();
        }
        String app = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Global.PERMISSIONS_API_33);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        while (intent != null) {
            Activity screen = Robolectric.buildActivity(BackOfficeRule.activityClass(intent), intent).setup().get();
            String login = System.getProperty("start.login", "");
            if (screen instanceof LoginActivity && !login.isEmpty()) {
                logIn(screen, login.split(","));
            }
            Intent next = null;
            for (int waited = 0; next == null && waited < 5000; waited += 100) {
                BackOfficeRule.idleFor(100);
                next = shadowOf(screen).getNextStartedActivity();
                if (next != null && (next.getComponent() == null || !next.getComponent().getPackageName().equals(app))) {
                    next = null; // a system screen (permissions, settings): not the app's
                }
            }
            System.out.println("[start] screen " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
            intent = next;
        }
        System.out.println("[start] back office calls: " + backOffice.office().calls());
    }

    /** Chooses the sales zone, point of sale and cashier by their ids, types the PIN and taps Login. */
    private static void logIn(Activity login, String[] choice) {
        int[] spinners = {R.id.SelectSalesZoneSpinner, R.id.SelectPointOfSaleSpinner, R.id.SelectCashierSpinner};
        for (int i = 0; i < spinners.length; i++) {
            Spinner spinner = login.findViewById(spinners[i]);
            for (int position = 0; position < spinner.getAdapter().getCount(); position++) {
                Object item = spinner.getAdapter().getItem(position);
                if (item != null && choice[i].equals(idOf(item))) {
                    spinner.setSelection(position);
                    spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, position);
                    BackOfficeRule.idleFor(100);
                }
            }
        }
        ((EditText) login.findViewById(R.id.new_pin)).setText(choice[3]);
        login.findViewById(R.id.login_button).performClick();
    }

    private static String idOf(Object item) {
        try {
            return String.valueOf(item.getClass().getMethod("getId").invoke(item));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
