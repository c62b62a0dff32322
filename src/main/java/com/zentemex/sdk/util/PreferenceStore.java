/*
 * Stores string settings in a SharedPreferences file named "data", passing keys and values through
 * CredentialCipher. Every getInstance call runs redirectPreferencesDir. That method uses
 * reflection to point the context's preferences directory at a "data" folder under the files dir,
 * opens the preferences there, then points the directory back. The preferences and editor are
 * static and shared, so getInstance must run before getString, putString or remove.
 */
package com.zentemex.sdk.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import java.io.File;
import java.lang.reflect.Field;

public class PreferenceStore {

	private static Context context;
	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;

	private static PreferenceStore instance;

	private PreferenceStore() {
	}

	/**
	 * 单例模式，获取唯一的PreferenceStore实例
	 * @param context
	 * @return
	 */
	public static PreferenceStore getInstance(Context context) {
		// The context is replaced on every call, and the redirect runs again, replacing the shared
		// preferences and editor.
		PreferenceStore.context = context;
		if (instance == null) {
			instance = new PreferenceStore();
		}
		redirectPreferencesDir(context);
		return instance;
	}
	
	/**
	 * 根据包路径获取包名
	 * @param context
	 * @return
	 */
	public static String getAppPackageName(Context context) {
		String value = null;
		if (context != null)
			value = context.getPackageName();
		else
			throw new IllegalArgumentException("Should not be null");

		return value;
	}

	/**
	 * 重导向sharedpreferences儲存路徑为应用私有目录下
	 * @param context
	 */
	private static void redirectPreferencesDir(Context context) {
		Logger.msg("初始化配置目录");
		
		try {
			// mBase --- ContextImpl
			// context is ContextWrapper
			Field baseField = ContextWrapper.class.getDeclaredField("mBase");
			baseField.setAccessible(true);
			// The context must be a ContextWrapper such as an Activity or Application. Any other
			// type makes Field.get throw IllegalArgumentException, which is not caught here.
			Object base = baseField.get(context);

			Field preferencesDirField = base.getClass().getDeclaredField("mPreferencesDir");
			preferencesDirField.setAccessible(true);
			// The folder is <filesDir>/<package name>/data, created if missing.
			File file = new File(context.getFilesDir().getPath()
					+ File.separator
					+ PreferenceStore.getAppPackageName(context)
					+ File.separator + "data");
			if (!file.exists()) {
				file.mkdirs();
			}
			preferencesDirField.set(base, file);
			// This must run while the field points at the new folder, so the "data" file is opened
			// there.
			preferences = context.getSharedPreferences("data", Context.MODE_MULTI_PROCESS);
			editor = preferences.edit();
			// Restores the standard shared_prefs path, so later getSharedPreferences calls on this
			// context use the usual location.
			preferencesDirField.set(base, new File("/data/data/" + context.getPackageName() + "/shared_prefs"));

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// This fallback opens the default location when reflection failed before preferences was
		// first assigned.
		if (preferences == null) {
			preferences = context.getSharedPreferences("data", Context.MODE_MULTI_PROCESS);
			editor = preferences.edit();
		}

	}

	/**
	 * 取出配置信息并解密
	 * @param key
	 * @return
	 */
	public String getString(String key) {
		// Stored keys are encoded, so the lookup encodes the key too. A missing key gives "",
		// which is returned without decoding.
		String value = preferences.getString(CredentialCipher.encode(key), "");
		if (value.equals("")) {
			return "";
		}
		return CredentialCipher.decode(value);
	}


	/**
	 * 先清理旧数据，再加密存储
	 */
	public void putString(String name, String value) {
		// The remove and the put each commit on their own, making two synchronous writes.
		editor.remove(CredentialCipher.encode(name)).commit();
		editor.putString(CredentialCipher.encode(name), CredentialCipher.encode(value)).commit();
	}

	/**
	 * 移除
	 * @param name
	 */
	public void remove(String name) {
		editor.remove(CredentialCipher.encode(name)).commit();
	}
}
