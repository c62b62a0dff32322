/*
 * Forwards Activity lifecycle events to the channel SDK manager and sets up the shared state the
 * other adapters use. onApplicationInit stores the application Context, builds the log TAG from
 * the configured channel name, and creates the single init listener. That listener sets
 * SdkAdapter.isInitSucc when the channel SDK reports success. onResume, onRestart and onDestroy
 * call into the manager only after that flag is true, so the floating view, server restart and
 * recycle all wait for init. onResume and onPause also feed the page-tracking agent, and logout
 * results from the floating view go to UserAdapter.
 */
package com.quicksdk.apiadapter.mangtunew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.kwai.monitor.log.TurboAgent;
import com.zentemex.sdk.WancmsSDKManager;
import com.zentemex.sdk.domain.LogoutErrorMsg;
import com.zentemex.sdk.domain.LogoutcallBack;
import com.zentemex.sdk.domain.OnInstanceLinstener;
import com.zentemex.sdk.domain.OnLogoutListener;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter {

	/**
	 * Empty until onApplicationInit runs. The pay and extend adapters copy it into their own tag
	 * fields when they are built, so a copy taken earlier keeps the empty value.
	 */
	public static String TAG = "";

	private static Context mContext;

	/**
	 * Looks up a resource id by name and type in the app's own package, so onApplicationInit must
	 * have set mContext first.
	 */
	public static int getResId(String name, String type) {
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}

	/**
	 * SdkAdapter and PayAdapter pass this listener to the manager's getInstance. SdkAdapter.init
	 * creates it if it is still null.
	 */
	public static OnInstanceLinstener onInstanceLinstener;

	/**
	 * 保存 Context、设置日志 TAG，并创建渠道 SDK 的初始化监听
	 */
	@Override
	public void onApplicationInit(Context context) {
		mContext = context;
		TAG = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
		Log.i(TAG, "onApplicationInit");

		onInstanceLinstener = new OnInstanceLinstener() {
			@Override
			public void InstanceSuccess() {
				//初始化成功
				SdkAdapter.isInitSucc = true;
				Log.d(TAG, "InstanceSuccess: ");
			}
		};
	}

	@Override
	public void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	@Override
	public void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	@Override
	public void onResume(Activity activity) {
		Log.i(TAG, "onResume");
		TurboAgent.onPageResume(activity);

		// Until the channel SDK reports init success, only page tracking runs on resume and no
		// float view is requested.
		if (!SdkAdapter.isInitSucc) {
			return;
		}

		WancmsSDKManager.getInstance(activity, onInstanceLinstener).showFloatView(new OnLogoutListener() {
			@Override
			public void logoutSuccess(LogoutcallBack backInfo) {
				//登出
				UserAdapter.getInstance().logoutSuccessed();
			}

			@Override
			public void logoutError(LogoutErrorMsg errorMsg) {
				//登出失败
				UserAdapter.getInstance().logoutFailed("code->" + errorMsg.code + " msg->" + errorMsg.msg);
			}
		});
	}

	@Override
	public void onPause(Activity activity) {
		Log.i(TAG, "onPause");
		TurboAgent.onPagePause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	@Override
	public void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
		if (!SdkAdapter.isInitSucc) {
			return;
		}
		WancmsSDKManager.getInstance(activity, onInstanceLinstener).ReStartServer();
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
		if (SdkAdapter.isInitSucc) {
			WancmsSDKManager.getInstance(activity, onInstanceLinstener).recycle();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}


	@Override
	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent");
	}


	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult");
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	@Override
	public Resources getResources() {
		return null;
	}

	@Override
	public void startActivity(Intent intent) {

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {

	}

	@Override
	public ClassLoader getClassLoader() {
		return null;
	}


	private static class AdapterHolder {
		private static ActivityAdapter adapter = new ActivityAdapter();
	}

	public static ActivityAdapter getInstance() {
		return AdapterHolder.adapter;
	}

}
