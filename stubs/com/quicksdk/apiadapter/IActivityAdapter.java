/*
 * Only declares methods; the implementing adapter supplies every behaviour, including the
 * resources, class loader and activity starts.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Stand-in for the host SDK's IActivityAdapter: the application and activity events the host
 * forwards to the channel adapter.
 */
public interface IActivityAdapter {

	void onApplicationInit(Context context);

	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onRestart(Activity activity);

	void onDestroy(Activity activity);

	void onConfigurationChanged(Configuration newConfig);

	void onNewIntent(Intent intent);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onWindowFocusChanged(boolean hasFocus);

	Resources getResources();

	void startActivity(Intent intent);

	void startActivityForResult(Intent intent, int requestCode);

	ClassLoader getClassLoader();
}
