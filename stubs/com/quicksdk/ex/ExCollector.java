package com.quicksdk.ex;

import android.util.Log;

/**
 * Stand-in for the host SDK's ExCollector, which collects the errors the channel adapter catches.
 * This stand-in writes each report to the log.
 */
public class ExCollector {

	private static final String TAG = "QuickSDK.ExCollector";

	public static void reportError(Exception e, ExNode node) {
		Log.e(TAG, "error at " + node + ": " + Log.getStackTraceString(e));
	}
}
