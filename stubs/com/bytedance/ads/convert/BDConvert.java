package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.ads.convert.config.BDConvertConfig;

/**
 * Stand-in for the ByteDance (Ocean Engine) conversion SDK's BDConvert (a single INSTANCE). Nothing
 * is sent anywhere: init keeps the config, and events are written to the log when the config
 * enables logging.
 */
public class BDConvert {

	public static final BDConvert INSTANCE = new BDConvert();

	private static final String TAG = "BDConvert";
	private BDConvertConfig config;

	private BDConvert() {
	}

	public synchronized void init(Context context, BDConvertConfig convertConfig, Activity activity) {
		config = convertConfig;
		log("init " + convertConfig + " activity=" + activity.getClass().getName());
		if (convertConfig.isAutoSendLaunchEvent()) {
			sendLaunchEvent(context);
		}
	}

	public synchronized void sendLaunchEvent(Context context) {
		log("launch event " + context.getPackageName());
	}

	private void log(String message) {
		if (config != null && config.isEnableLog()) {
			Log.i(TAG, message);
		}
	}
}
