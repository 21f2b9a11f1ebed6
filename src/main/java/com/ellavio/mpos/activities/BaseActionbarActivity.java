/*
 * Base activity that applies the saved locale, adds a settings action to the options menu and
 * manages screen dimming. Each resume records the system brightness and schedules
 * resetBrightnessTask from the stored screen-timeout preference. Every user interaction resets the
 * application lock timer and restarts that countdown. When the task fires, the brightness drops,
 * and pausing restores the value recorded on resume. The crash reporting SDK is started on resume
 * with a listener that asks the user what to do with a crash report.
 */
package com.ellavio.mpos.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.AbstractCrashesListener;
import com.microsoft.appcenter.crashes.Crashes;
import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.controls.ConfirmThreeOptionsDialog;
import com.ellavio.mpos.entities.ScreenTimeOut;
import com.ellavio.mpos.interfaces.ConfirmThreeOptionsDialogListener;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.LocaleHelper;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;

public class BaseActionbarActivity extends AppCompatActivity {
	private final int settingsMenuId = 1864597;
	private float brightness;
	private Handler handler;
	private boolean writeSettingsRequested;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(new LocaleHelper(newBase).applyLocale(newBase));
	}
	
	/**
	 * Reads the timeout id from the preferences, cancels any pending dim task, and schedules a new
	 * one unless the id is NEVER. It then re-applies the stored brightness, which undoes an
	 * earlier dim. The handler is created lazily because the onCreate overload below may never
	 * run.
	 */
	void applyScreenTimeout() {
		int currentTimeout = Prefs.getIntOrDefault("default_screen_timeout", ScreenTimeOut.NEVER.getId());
		int timeoutInMillis = ScreenTimeOut.Companion.findById(currentTimeout).getValue() * 1000;
		
		if (handler == null) {
			handler = new Handler();
		}
		
		handler.removeCallbacks(resetBrightnessTask);
		if (currentTimeout != ScreenTimeOut.NEVER.getId())
			handler.postDelayed(resetBrightnessTask, timeoutInMillis);
		setScreenBrightness(brightness);
	}

	/**
	 * Only 0.5f passes through unchanged, and only while the system brightness is nonzero; -1 or
	 * other values re-read the system value and store it. When the system value is 0 the stored
	 * value is used, which is how a dimmed screen is restored. For example, 0.5f gives a window
	 * brightness of 0.5/255 and a system setting of (int)0.5 = 0, so the next call restores the
	 * stored value.
	 */
	public void setScreenBrightness(float brightness)
	{
		if (brightness == -1) {
			brightness = readScreenBrightness();
			this.brightness = brightness;
		} else if (readScreenBrightness() == 0) {
			brightness = this.brightness;
		} else if (brightness != 0.5f) {
			brightness = readScreenBrightness();
			this.brightness = brightness;
		}
		
		if (canWriteSettings()) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = brightness / 255;
			getWindow().setAttributes(lp);
			ContentResolver cResolver = getContentResolver();
			android.provider.Settings.System.putInt(cResolver,
					Settings.System.SCREEN_BRIGHTNESS,
					(int) brightness);
		} else {
			// Without write permission, nothing is changed and the user is sent to the permission
			// screen instead.
			requestWriteSettings();
		}
	
	}
	
	float readScreenBrightness() {
		// Returns 255 when the brightness setting cannot be read.
		float brightness = 255.0f;
		try {
			brightness =
					Settings.System.getInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return brightness;
	}
	
	public AbstractCrashesListener createCrashesListener() {
		return new AbstractCrashesListener() {
			@Override
			public boolean shouldAwaitUserConfirmation() {
				final ConfirmThreeOptionsDialog dialog = new ConfirmThreeOptionsDialog();
				dialog.setup(BaseActionbarActivity.this, BaseActionbarActivity.this.getString(R.string.crash_dialog_title), getString(R.string.crash_dialog_message), getString(R.string.crash_dialog_first_option), getString(R.string.crash_dialog_second_option), getString(R.string.crash_dialog_third_option), new ConfirmThreeOptionsDialogListener() {
					@Override
					public void onFirstOption() {
						Crashes.notifyUserConfirmation(2);
					}
					
					@Override
					public void onSecondOption() {
						Crashes.notifyUserConfirmation(1);
					}
					
					@Override
					public void onThirdOption() {
						Crashes.notifyUserConfirmation(0);
					}
				}).show();
				
				return true;
			}
		};
	}

	private boolean canWriteSettings() {
		return android.provider.Settings.System.canWrite(getApplicationContext());
	}

	private void requestWriteSettings() {
		try {
			// The permission screen is opened at most once per activity instance, because the flag
			// is never reset.
			if (!this.writeSettingsRequested) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, 1008);
				this.writeSettingsRequested = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
		handler = new Handler();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(Menu.NONE, settingsMenuId, 0, R.string.settings_menu_title);
		item.setIcon(R.drawable.settings_menu_icon);
		item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		// The settings action is added in every case but is shown only while the event tracking
		// preference is on.
		boolean isEventTrackingEnabled = Prefs.getBoolean("START_EVENT_TRACKING");

		if (isEventTrackingEnabled) {
			item.setVisible(true);
		} else {
			item.setVisible(false);
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// If the selected menu item is Settings
		// Open the SettingsActivity
		// else call the superclass onOptionsItemSelected()
		if ((item.getItemId() == settingsMenuId) && !(this instanceof SettingsActivity)) {
			Bundle bundle = new Bundle();
			bundle.putString("from", "");
			Intent intent = new Intent(this, SettingsActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			Global.applyForwardTransition(this);
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume has already created the handler through applyScreenTimeout, so
		// restoreBrightness can use it here.
		restoreBrightness();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppCenter.start(getApplication(), getString(R.string.appcenter_app_secret), Crashes.class);
		Crashes.setListener(createCrashesListener());
		// Records the current system brightness so that pause and user interaction can restore it
		// after a dim.
		brightness = readScreenBrightness();
		applyScreenTimeout();
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Every touch or key event also restarts the app lock countdown and the dim countdown.
		WaiterPadApplication.getInstance().resetLockTimer();
		applyScreenTimeout();
	}

	void restoreBrightness() {
		handler.removeCallbacks(resetBrightnessTask);
		setScreenBrightness(brightness);
	}
	
	/**
	 * Dims the screen through the 0.5f path of setScreenBrightness once the scheduled timeout has
	 * elapsed.
	 */
	private final Runnable resetBrightnessTask = new Runnable() {
		@Override
		public void run() {
			setScreenBrightness(0.5f);
			//dim the screen once the timeout has elapsed
			handler.removeCallbacks(this);
		}
	};

}
