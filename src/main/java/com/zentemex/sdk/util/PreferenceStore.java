package com.zentemex.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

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
	 * 打开应用私有目录下的 data 配置（其他应用不可读写）
	 * @param context
	 */
	private static void redirectPreferencesDir(Context context) {
		preferences = context.getSharedPreferences("data", Context.MODE_MULTI_PROCESS);
		editor = preferences.edit();
	}

	/**
	 * 取出配置信息并解密
	 * @param key
	 * @return
	 */
	public String getString(String key) {
		String rs = preferences.getString(CredentialCipher.encode(key), "");
		if (rs.equals("")) {
			return "";
		}
		return CredentialCipher.decode(rs);
	}


	/**
	 * 先清理旧数据，再加密存储
	 */
	public void putString(String name, String value) {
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
