package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.BaseCallBack;

/**
 * Stand-in for the host SDK's IExtendAdapter: the host's calls of channel-specific functions.
 */
public interface IExtendAdapter {

	boolean isFunctionSupported(int funcCode);

	String callFunction(Activity activity, int funcCode);

	void callFunctionWithParams(Activity activity, int funcCode, Object... params);

	void callFunctionWithParamsCallBack(Activity activity, int funcCode, BaseCallBack extendCallBack, Object... params);
}
