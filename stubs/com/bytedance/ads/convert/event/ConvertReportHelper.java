package com.bytedance.ads.convert.event;

import android.util.Log;

/**
 * Stand-in for the ByteDance (Ocean Engine) conversion SDK's ConvertReportHelper. Nothing is sent
 * anywhere: each conversion event is written to the log.
 */
public class ConvertReportHelper {

	private static final String TAG = "ConvertReportHelper";

	public static void onEventPurchase(String type, String name, String id, int count, String channel,
			String currency, boolean success, int amount) {
		Log.i(TAG, "purchase type=" + type + " name=" + name + " id=" + id + " count=" + count
				+ " channel=" + channel + " currency=" + currency + " success=" + success + " amount=" + amount);
	}

	public static void onEventRegister(String method, boolean success) {
		Log.i(TAG, "register method=" + method + " success=" + success);
	}
}
