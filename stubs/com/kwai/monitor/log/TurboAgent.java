package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Kuaishou ad-reporting SDK's TurboAgent. Nothing is sent anywhere: init keeps
 * the config, and each reported event is written to the log with the app id and channel it would
 * be reported under.
 */
public class TurboAgent {

	private static final String TAG = "TurboAgent";
	private static TurboConfig config;

	public static synchronized void init(TurboConfig turboConfig) {
		config = turboConfig;
		Log.i(TAG, "init appId=" + turboConfig.appId + " appName=" + turboConfig.appName
				+ " channel=" + turboConfig.appChannel + " debug=" + turboConfig.enableDebug);
	}

	public static void onPageResume(Activity activity) {
		report("page_resume " + activity.getClass().getName());
	}

	public static void onPagePause(Activity activity) {
		report("page_pause " + activity.getClass().getName());
	}

	public static void onPay(double amount) {
		report("pay " + amount);
	}

	public static void onRegister() {
		report("register");
	}

	private static synchronized void report(String event) {
		if (config == null) {
			Log.i(TAG, "event (before init) " + event);
		} else {
			Log.i(TAG, "event " + event + " appId=" + config.appId + " channel=" + config.appChannel);
		}
	}
}
