/*
 * Runs channel SDK init and exit and reports each result to the host framework's init and exit
 * notifiers. init makes sure ActivityAdapter's listener exists and creates the channel SDK manager
 * with it. It then starts a background thread that checks isInitSucc every 100 ms. Once the
 * listener sets the flag, the thread posts to a Handler that calls initSuccessed. exit shows the
 * channel's exit dialog on the UI thread and treats an unusable activity or a bad window token as
 * a successful exit, so an exit result is still delivered.
 */
package com.quicksdk.apiadapter.mangtunew;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.zentemex.sdk.WancmsSDKManager;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

	/**
	 * Refreshed from ActivityAdapter.TAG at the start of init and exit, because this class may
	 * load before TAG is set.
	 */
	private static String tag = ActivityAdapter.TAG;
	/**
	 * volatile so the polling thread sees the write made by ActivityAdapter's init listener.
	 */
	public static volatile boolean isInitSucc = false;

	@Override
	public void init(Activity activity) {
		tag = ActivityAdapter.TAG;
		Log.d(tag, "init");
		try {
			// Builds the listener here if onApplicationInit has not run yet, so the manager below
			// gets a listener.
			if (ActivityAdapter.onInstanceLinstener == null) {
				ActivityAdapter.getInstance()
						.onApplicationInit(activity.getApplicationContext());
			}
			WancmsSDKManager.getInstance(activity, ActivityAdapter.onInstanceLinstener);
			// Created on the thread that calls init, so handleMessage, and with it initSuccessed,
			// runs on that thread's Looper. The message's value is not inspected.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					initSuccessed();
				}
			};
			// 轮询等待渠道 SDK 初始化回调，成功后回到主线程通知
			new Thread(new Runnable() {
				@Override
				public void run() {
					// There is no upper bound on this wait. initSuccessed is posted only after the
					// flag turns true, and initFailed is reached only through exceptions thrown
					// inside the surrounding try.
					while (true) {
						if (isInitSucc) {
							break;
						}
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					handler.sendEmptyMessage(123);
				}
			}).start();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}

	@Override
	public void exit(final Activity activity) {
		tag = ActivityAdapter.TAG;
		Log.d(tag, "exit");

		// Activity 状态不可用时，退出对话框无法弹出（BadTokenException / BadWindowToken）。
		// 这里直接回调 exitSuccessed 保证退出链路。
		if (!isActivityUsable(activity)) {
			Log.w(tag, "exit activity is not usable, fallback to exitSuccessed");
			exitSuccessed();
			return;
		}

		try {
			// 强制切到主线程弹窗。
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						WancmsSDKManager.getInstance(activity, ActivityAdapter.onInstanceLinstener).showdialog();
					} catch (Exception e) {
						// A bad-token failure still counts as a successful exit. Any other
						// exception is reported and sent to exitFailed.
						if (isBadWindowToken(e)) {
							Log.w(tag, "exit dialog bad token, fallback to exitSuccessed");
							exitSuccessed();
							return;
						}
						ExCollector.reportError(e, ExNode.EXIT);
						exitFailed(e);
					}
				}
			});
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}

	private boolean isActivityUsable(Activity activity) {
		if (activity == null) return false;
		if (activity.isFinishing()) return false;
		return !activity.isDestroyed();
	}

	/**
	 * Checks the exception type first, then the class name, then the message text. For example, a
	 * message containing "token" returns true even when neither the type nor the name matches.
	 */
	private boolean isBadWindowToken(Exception e) {
		// 常见：android.view.WindowManager$BadTokenException: Unable to add window -- token ...
		if (e instanceof WindowManager.BadTokenException) return true;
		String name = e.getClass().getName();
		if (name != null && name.contains("BadTokenException")) return true;
		String msg = e.getMessage();
		if (msg == null) return false;
		return msg.contains("token")
				|| msg.contains("Unable to add window")
				|| msg.contains("unknown token");
	}

	@Override
	public boolean isShowExitDialog() {
		// Always true, because nothing in this class changes channelHasExitDialog.
		return channelHasExitDialog;
	}

	private boolean channelHasExitDialog = true;

	@Override
	public String getSdkSubVersion() {
		return "3";
	}

	@Override
	public String getChannelSdkVersion() {
		// 渠道 SDK 版本号
		return "3.5";
	}

	@Override
	public void checkUpdate(Activity activity) {
	}

	/**
	 * 渠道 SDK 初始化成功后，需要调用 initSuccessed，以保证 QuickSDK 的正常运行
	 */
	public void initSuccessed() {
		Log.d(tag, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	/**
	 * 渠道 SDK 初始化失败后，需要调用 initFailed 进行失败回调。
	 */
	public void initFailed(Throwable e) {
		Log.e(tag, "init failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	public void initFailed(String failedReason) {
		Log.e(tag, "init failed:" + failedReason);

		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance()
					.getInitNotifier()
					.onFailed(failedReason == null ? "" : failedReason, "");
		}
	}

	/**
	 * 渠道 SDK 退出成功后，需要调用 exitSuccessed，以保证 QuickSDK 正常运行
	 */
	public void exitSuccessed() {
		Log.d(tag, "exit successed");

	if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
	}
	}

	/**
	 * 渠道 SDK 退出失败后，需要调用 exitFailed，以保证 QuickSDK 正常运行
	 */
	public void exitFailed(Throwable e) {
		Log.e(tag, "exit failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	public void exitFailed(String failedReason) {
		Log.e(tag, "exit failed :" + failedReason);

		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance()
					.getExitNotifier()
					.onFailed(failedReason == null ? "" : failedReason, "");
		}
	}

	/**
	 * Static so that PayAdapter can also log a Throwable's full stack trace under the shared tag.
	 */
	public static void printThrowableInfo(Throwable t) {
		Log.e(tag, "====printThrowableInfo begin====");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		Log.e(tag, sw.toString());
		Log.e(tag, "====printThrowableInfo end====");
	}

	private static class AdapterHolder {
		private static SdkAdapter adapter = new SdkAdapter();
	}

	public static SdkAdapter getInstance() {
		return AdapterHolder.adapter;
	}
}
