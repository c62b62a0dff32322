package com.bytedance.ads.convert.hume.readapk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Stand-in for the ByteDance (Ocean Engine) HumeSDK, which reads the channel that the packaging
 * tool wrote into the installed APK. This stand-in reads it from the APK's zip comment; an APK
 * without one (or no APK file, as under a test host) carries no channel, and getChannel gives
 * null.
 */
public class HumeSDK {

	private static final String TAG = "HumeSDK";

	public static String getChannel(Context context) {
		String apkPath = context.getApplicationInfo().sourceDir;
		if (TextUtils.isEmpty(apkPath)) {
			return null;
		}
		try (ZipFile apk = new ZipFile(apkPath)) {
			String comment = apk.getComment();
			return TextUtils.isEmpty(comment) ? null : comment.trim();
		} catch (IOException e) {
			Log.i(TAG, "no channel in " + apkPath + ": " + e);
			return null;
		}
	}
}
