package com.ellavio.mpos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ellavio.mpos.utils.Prefs;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;

import backoffice.BackOffice;

/**
 * Runs the back-office stand-in (stubs/backoffice) for one test, on a free port of 127.0.0.1, and
 * starts the app from its launcher screen against it.
 */
public class BackOfficeRule extends ExternalResource {

    private static final long TIMEOUT_MS = 20000;

    private BackOffice office;

    @Override
    protected void before() throws IOException {
        office = BackOffice.load(Paths.get(BackOffice.DEFAULT_DATA));
        office.start(0);
    }

    @Override
    protected void after() {
        office.stop();
    }

    public BackOffice office() {
        return office;
    }

    /** The address a user enters on the configure screen. */
    public String address() {
        return "http://127.0.0.1:" + office.port();
    }

    /** Stores what the configure screen stores once the stand-in answered, so a start goes on to login. */
    public void configureApp() {
        Prefs.putString("web_base_url", address());
        Prefs.putString("shopid", office.shop().get("ShopId").getAsString());
        Prefs.putString("ws_password", office.shop().get("WsPassword").getAsString());
        Prefs.putBoolean("is_first_time_connected", true);
    }

    /**
     * Launches the manifest's launcher screen (SplashActivity) and follows the screens the app
     * starts until one of the given class.
     */
    public <T extends Activity> T startApp(Class<T> screen) {
        // Robolectric creates none of the manifest's content providers: on a device ML Kit's provider sets up
        // its context when the process starts (here once per sandbox, as it is static).
        MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication());
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        Activity first = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        return screen.isInstance(first) ? screen.cast(first) : follow(first, screen);
    }

    /** Follows the screens started from the given one (creating each) until one of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = startedIntent(from, screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Runs the main looper and waits for background work until the app starts the given screen,
     * creating the screens it starts on the way (other apps' screens are skipped); returns the intent
     * that starts it.
     */
    public static Intent startedIntent(Activity from, Class<? extends Activity> screen) {
        Activity current = from;
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                continue; // an implicit intent (another app's screen): not followed
            } else if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            } else if (next != null) {
                current = Robolectric.buildActivity(activityClass(next), next).setup().get();
            } else if (System.currentTimeMillis() > deadline) {
                throw new AssertionError(screen.getSimpleName() + " not started from " + current.getClass().getSimpleName());
            } else {
                idleFor(20);
            }
        }
    }

    /** Runs the main looper for about the given time, letting background work post its results. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
