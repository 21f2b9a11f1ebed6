package com.ellavio.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager.widget.ViewPager;

import com.ellavio.mpos.BackOfficeRule;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen (issue 8), opened from the login screen's action-bar item. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Rule
    public BackOfficeRule backOffice = new BackOfficeRule();

    /** From the app's start: the login screen's settings item (shown when event tracking is on). */
    static SettingsActivity openSettings(BackOfficeRule backOffice) {
        backOffice.configureApp();
        Prefs.putBoolean2("START_EVENT_TRACKING", true);
        LoginActivity login = backOffice.startApp(LoginActivity.class);
        shadowOf(login).clickMenuItem(1864597);
        return BackOfficeRule.follow(login, SettingsActivity.class);
    }

    @Test
    public void settingsShowTheTabsOfTheModeAndBackCloses() {
        SettingsActivity settings = openSettings(backOffice);
        ViewPager pages = settings.findViewById(R.id.settings_pager);
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals("", settings.getIntent().getStringExtra("from"));

        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
