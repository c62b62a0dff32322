/*
 * Writes messages to Android's error log under the tag game_sdk; msg checks LEVEL against E, and
 * with both at 4 every call is logged.
 */
package com.zentemex.sdk.util;

import android.util.Log;

public class Logger {

	/**设置打印日志的级别*/
	private static final int LEVEL = 4;

	private static final int V = 0;

	private static final int D = 1;

	private static final int I = 2;

	private static final int W = 3;

	private static final int E = 4;

	private static final String TAG = "game_sdk";

	public static void msg(String message) {
		if (LEVEL >= E) {
			Log.e(TAG, message);
		}
	}
}
