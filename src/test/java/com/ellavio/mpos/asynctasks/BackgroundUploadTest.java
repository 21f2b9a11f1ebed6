package com.ellavio.mpos.asynctasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.ellavio.mpos.BackOfficeRule;
import com.ellavio.mpos.activities.LoginActivity;
import com.ellavio.mpos.activities.OrderActivity;
import com.ellavio.mpos.utils.AlarmReceiver;
import com.ellavio.mpos.utils.DateUtils;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.UploadFirebaseFilesManager;
import com.ellavio.mposapp.R;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The background uploads that a login starts: the day's device log to the back office
 * (UploadLogsService, SendLog), the tracing files to storage (UploadFirebaseFilesManager, retried by
 * AlarmReceiver until one is up).
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundUploadTest {
    /** Storage's bucket folder (the stand-in's storage is one per JVM, so one per class). */
    @ClassRule
    public static TemporaryFolder bucket = new TemporaryFolder();
    @Rule
    public BackOfficeRule backOffice = new BackOfficeRule();

    private static Application app() {
        System.setProperty("firebase.storage.dir", bucket.getRoot().getPath());
        return RuntimeEnvironment.getApplication();
    }

    private static String today(Application app, String suffix) {
        return DateUtils.getCurrentDate() + "_"
                + Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) + suffix;
    }

    private static File logFile() {
        File logs = new File(Environment.getExternalStorageDirectory(), "mPOS/log");
        logs.mkdirs();
        return new File(logs, DateUtils.getCurrentDate() + "_mPOS_log.txt");
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void aLoginSendsTheDaysLogAndUploadsTheTracingFiles() throws Exception {
        Application app = app();
        Files.write(logFile().toPath(), "12:00 order sent\n".getBytes(StandardCharsets.UTF_8));
        backOffice.configureApp();
        shadowOf(app).grantPermissions(Global.PERMISSIONS_API_33);
        Prefs.putString("selected_sales_zone", "otherId");
        Prefs.putBoolean("without_table_preference", true);
        Prefs.putString("selected_point_of_sale", "P3");
        Prefs.putString("selected_cashier", "K1");
        LoginActivity login = backOffice.startApp(LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ((EditText) login.findViewById(R.id.new_pin)).setText("1111");
        login.findViewById(R.id.login_button).performClick();
        BackOfficeRule.follow(login, OrderActivity.class);

        // the log: the service the login started sends it
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UploadLogsService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UploadLogsService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 200 && !backOffice.office().calls().contains("SendLog -> true"); i++) {
            BackOfficeRule.idleFor(20);
        }
        assertEquals("12:00 order sent\n", backOffice.office().shop().getAsJsonArray("Logs").get(0)
                .getAsJsonObject().get("Log").getAsString());

        // the tracing files: the event log (login details) and the configuration are up, the retry alarm is off
        String tracing = read(new File(bucket.getRoot(), "mPOS/1001/" + today(app, "_app_tracing.txt")));
        assertTrue(tracing, tracing.contains(" PointOfSale : P3 Employee : K1 "));
        assertTrue(read(new File(bucket.getRoot(), "mPOS/1001/" + today(app, "_app_config.txt"))).contains("<AppConfig>"));
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            assertFalse("SET_APP_TRACING_ALARM".equals(shadowOf(alarm.operation).getSavedIntent().getAction()));
        }
    }

    @Test
    public void withoutTheDaysLogNothingIsSent() {
        Application app = app();
        backOffice.configureApp();
        logFile().delete();
        Robolectric.buildService(UploadLogsService.class, new Intent(app, UploadLogsService.class)).create().startCommand(0, 1);
        BackOfficeRule.idleFor(500);
        assertTrue(backOffice.office().calls().isEmpty());
    }

    @Test
    public void theTracingAlarmRetriesHourlyUntilAnUploadSucceeds() throws Exception {
        Application app = app();
        Prefs.putString("shopid", "1001");
        new UploadFirebaseFilesManager(app).scheduleAlarm();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 3500_000L);

        // nothing to upload yet: the fired alarm (the manifest's receiver) sets the next one
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms.getScheduledAlarms().size());

        File details = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "App Details");
        details.mkdirs();
        String name = today(app, "_app_tracing.txt");
        Files.write(new File(details, name).toPath(), "trace".getBytes(StandardCharsets.UTF_8));
        File old = new File(details, "old_app_tracing.txt");
        Files.write(old.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        old.setLastModified(System.currentTimeMillis() - 2 * 86400000L);

        new AlarmReceiver().onReceive(app, fired);
        assertEquals("trace", read(new File(bucket.getRoot(), "mPOS/1001/" + name)));
        assertFalse(old.exists());
        assertNull(alarms.getNextScheduledAlarm());
    }
}
