package com.quicksdk.utility;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host SDK's AppConfig: the channel configuration the host ships with the game.
 * This stand-in ships a small fixed configuration, filled at first use; a key it does not hold
 * gives null.
 */
public class AppConfig {

	private static AppConfig instance;

	private final Map<String, String> values = new HashMap<String, String>();

	private AppConfig() {
		values.put("quicksdk_channel_name", "mangtunew");
		values.put("channel_type", "1");
		values.put("product_code", "zentemex");
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public String getConfigValue(String key) {
		return values.get(key);
	}

	public int getChannelType() {
		return Integer.parseInt(values.get("channel_type"));
	}

	public String getProductCode() {
		return values.get("product_code");
	}
}
