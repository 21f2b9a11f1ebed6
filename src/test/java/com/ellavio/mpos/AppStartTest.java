package com.ellavio.mpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ellavio.mpos.activities.ConfigureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the manifest's launcher, through WaiterPadApplication, on a device never configured. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public BackOfficeRule backOffice = new BackOfficeRule();

    @Test
    public void firstStartGoesFromSplashToTheConfigureScreen() {
        // Throws AssertionError when no configure screen starts within the rule's 20-second limit.
        ConfigureActivity configure = backOffice.startApp(ConfigureActivity.class);

        assertSame(WaiterPadApplication.getInstance(), RuntimeEnvironment.getApplication());
        assertEquals("splash", configure.getIntent().getStringExtra("from"));
    }
}
