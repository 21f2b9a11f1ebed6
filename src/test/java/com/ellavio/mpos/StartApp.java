package com.ellavio.mpos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * screen stores for the stand-in, so the start goes on to login.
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
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        while (intent != null) {
            Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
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

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
