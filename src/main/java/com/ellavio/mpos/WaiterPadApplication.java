/*
 * Application subclass that holds process-wide state in static fields: the Bluetooth socket, the
 * service context with its session id, the analytics instance, the locale helper and the
 * application context. attachBaseContext applies the saved locale before onCreate runs. onCreate
 * then fills the remaining statics, subscribes to process lifecycle events and listens for
 * Bluetooth link changes. On a disconnect the shared socket is closed and cleared. Activities
 * drive the auto-lock timer through startLockTimer, resetLockTimer and stopLockTimer, and these
 * only act on a timer that startLockTimer created.
 */
package com.ellavio.mpos;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ellavio.mpos.asynctasks.LockAppTimer;
import com.ellavio.mpos.entities.ServiceContext;
import com.ellavio.mpos.utils.AppLifecycleObserver;
import com.ellavio.mpos.utils.LocaleHelper;
import com.ellavio.mpos.utils.ObjectPreferences;
import com.ellavio.mpos.utils.Prefs;

import java.io.IOException;
import java.util.UUID;

public class WaiterPadApplication extends Application {
	/**
	 * Shared by the whole app; the disconnect branch of bluetoothReceiver sets it to null, so
	 * readers must expect null after any link drop.
	 */
	public static BluetoothSocket bluetoothSocket;
	public static boolean firstLaunch = true;
	private static FirebaseAnalytics analytics;
	public static WaiterPadApplication instance;
	private static ServiceContext serviceContext;
	private static Context appContext;
	public static LocaleHelper localeHelper;
	public AppLifecycleObserver lifecycleObserver;
	public Intent lastIntent;
	private LockAppTimer lockTimer;
	/**
	 * Timeout for the auto-lock timer, in seconds; startLockTimer multiplies it by 1000 (default 5
	 * gives 5000 ms).
	 */
	private long autoLockSeconds = 5;
	private ObjectPreferences objectPreferences = null;

	//BroadcastReceiver global pour détecter les déconnexions d'appareils Bluetooth
	private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Appareil trouvé
			} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
				// Appareil connecté
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// Recherche d'appareils terminée
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
				// Déconnexion demandée
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				// Appareil déconnecté
				if (bluetoothSocket != null) {
					// A close failure is ignored because the socket is dropped on the next line
					// either way.
					try {
						bluetoothSocket.close();
					} catch (IOException ignored) {
					}
				}
				bluetoothSocket = null;
			}
		}
	};


	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Falls back to "en_US" both before onCreate has set the context and when the stored
	 * preference is empty.
	 */
	public static String getSelectedLanguage() {
		Context context = getAppContext();
		String language = "en_US";
		if (null != context) {
			String selectedLanguage = Prefs.getDecryptedString("selected_language");
			if (!TextUtils.isEmpty(selectedLanguage)) {
				language = selectedLanguage;
			}
		}
		return language;
	}

	public static WaiterPadApplication getInstance() {
		return instance;
	}

	/**
	 * Built lazily from stored preferences with a fresh random UUID, defaulting the language to
	 * "EN" when none is stored; a missing or empty session id is regenerated on every call.
	 */
	public static ServiceContext getServiceContext() {
		if (serviceContext == null) {
			String lang = Prefs.getDecryptedString("selected_language");
			if (lang.equals("")) lang = "EN";
			UUID uid = UUID.randomUUID();
			serviceContext = new ServiceContext(uid.toString(), lang, Prefs.getDecryptedString("shopid"), Prefs.getDecryptedString("ws_password"));
		}
		if (serviceContext.getSessionId() == null || serviceContext.getSessionId().equals(""))
			serviceContext.setSessionId(UUID.randomUUID().toString());
		return serviceContext;
	}

	/*** Get resource string by ID*/
	public static String getResourceString(int resourceId) {
		return getAppContext().getResources().getString(resourceId);
	}

	/** Drops the service context, so the next request starts a new session with the current settings. */
	public void resetSession() {
		serviceContext = null;
	}

	public static FirebaseAnalytics getAnalytics() {
		return analytics;
	}

	public static void setServiceContext(ServiceContext serviceContext) {
		WaiterPadApplication.serviceContext = serviceContext;
	}

	@Override
	protected void attachBaseContext(Context base) {
		localeHelper = new LocaleHelper(base);
		super.attachBaseContext(localeHelper.applyLocale(base));
	}

	public ObjectPreferences getObjectPreferences() {
		// Returns null until onCreate has built the preferences instance.
		if (objectPreferences != null) {
			return objectPreferences;
		}
		return null;
	}

	public Intent getLastIntent() {
		return lastIntent;
	}

	@Override
	public Context getApplicationContext() {
		return super.getApplicationContext();
	}

	public void resetLockTimer() {
		if (null != lockTimer) {
			lockTimer.resetTimer();
		}
	}

	public void setAutoLockSeconds(long newAutoLockSeconds) {
		autoLockSeconds = newAutoLockSeconds;
	}

	public void setLastIntent(Intent intent) {
		lastIntent = intent;
	}

	/**
	 * Does nothing unless the auto-lock setting is on; any running timer is stopped and released
	 * first so that only one countdown exists.
	 */
	public void startLockTimer(String message) {
		boolean enableLockTimer = Prefs.getBoolean("setting_auto_lock");
		if (enableLockTimer) {
			if (lockTimer != null) {
				lockTimer.stopTimer();
				lockTimer.releaseTimer();
				lockTimer = null;
			}
			lockTimer = new LockAppTimer(autoLockSeconds * 1000);
			lockTimer.start();
		}
	}

	/** Leaving the app from its first screen: the auto-lock countdown stops. */
	public void onAppExit() {
		stopLockTimer();
	}

	/**
	 * The field keeps the released timer, so a later resetLockTimer still reaches it until
	 * startLockTimer replaces it.
	 */
	public void stopLockTimer() {
		if (lockTimer != null) {
			lockTimer.stopTimer();
			lockTimer.releaseTimer();
		}
	}

	public void trackScreen(String screenName, Activity activity) {
		// Depends on analytics, which is only set near the end of onCreate.
		analytics.setCurrentScreen(activity, screenName, null /* class override */);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first because the lifecycle observer below is built from getAppContext().
		appContext = getApplicationContext();
		objectPreferences = ObjectPreferences.getInstance(getBaseContext(), "mPos", Context.MODE_PRIVATE);
		lifecycleObserver = new AppLifecycleObserver(getAppContext());
		instance = this;

		ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);

		IntentFilter filterConnected = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
		IntentFilter filterDisconnectRequested = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
		IntentFilter filterDisconnected = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		registerReceiver(bluetoothReceiver, filterConnected);
		registerReceiver(bluetoothReceiver, filterDisconnectRequested);
		registerReceiver(bluetoothReceiver, filterDisconnected);
		analytics = FirebaseAnalytics.getInstance(this);

		firstLaunch = true;
	}

}
