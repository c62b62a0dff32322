package com.quicksdk.apiadapter;

import android.app.Activity;

/**
 * Stand-in for the host SDK's ISdkAdapter: the host's init and exit calls on the channel adapter.
 */
public interface ISdkAdapter {

	void init(Activity activity);

	void exit(Activity activity);

	boolean isShowExitDialog();

	String getSdkSubVersion();

	String getChannelSdkVersion();

	void checkUpdate(Activity activity);
}
