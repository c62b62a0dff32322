package com.zentemex.sdk.domain;

import android.content.Context;

import org.json.JSONObject;

/**
 * buildJson needs a Context, while parseJson takes only the JSONObject.
 */
public interface JsonParseInterface {

	/**
	 * 解析json数据
	 * 
	 * @param jsonObject
	 */
	void parseJson(JSONObject jsonObject);

	/**
	 * 封装json数据
	 * 
	 * @param context
	 */
	JSONObject buildJson(Context context);

	/**
	 * 获取名称简写
	 */
	String getShortName();
}
