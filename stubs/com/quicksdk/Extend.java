package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host SDK's Extend, through which the channel adapter hands data to the host's
 * plugins. This stand-in records each plugin call (and logs it) so the host side can read it.
 */
public class Extend {

	private static final String TAG = "QuickSDK.Extend";
	private static final Extend instance = new Extend();

	/** One recorded callPlugin call. */
	public static class PluginCall {
		public final int code;
		public final UserInfo userInfo;

		PluginCall(int code, UserInfo userInfo) {
			this.code = code;
			this.userInfo = userInfo;
		}
	}

	private final List<PluginCall> pluginCalls = new ArrayList<PluginCall>();

	private Extend() {
	}

	public static Extend getInstance() {
		return instance;
	}

	public synchronized void callPlugin(Activity activity, int code, UserInfo userInfo) {
		Log.i(TAG, "callPlugin code=" + code + " user=" + userInfo + " from " + activity);
		pluginCalls.add(new PluginCall(code, userInfo));
	}

	public synchronized List<PluginCall> getPluginCalls() {
		return new ArrayList<PluginCall>(pluginCalls);
	}
}
