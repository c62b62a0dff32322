/*
 * Routes QuickSDK login, logout and role reports to the channel's WancmsSDKManager, and each one
 * is refused while SdkAdapter.isInitSucc is false. A successful channel login builds a UserInfo
 * from the callback's username and sign, stores it in userInfo and hands it to the login notifier.
 * Logout recycles the manager, clears userInfo and tells the logout notifier. Failures go to
 * ExCollector and to the matching notifier's onFailed, and every notifier call is skipped when no
 * notifier is registered. The single instance lives in AdapterHolder and is reached through
 * getInstance.
 */
package com.quicksdk.apiadapter.mangtunew;

import android.app.Activity;
import android.util.Log;

import com.zentemex.sdk.WancmsSDKManager;
import com.zentemex.sdk.domain.LoginErrorMsg;
import com.zentemex.sdk.domain.LogincallBack;
import com.zentemex.sdk.domain.OnLoginListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;

import org.json.JSONObject;

/**
 * Bridges QuickSDK user requests to the channel login screen, logout and role report, and reports
 * login and logout through QuickSDK's notifiers.
 */
public class UserAdapter implements IUserAdapter {

	private String tag = ActivityAdapter.TAG;
	/**
	 * The user of the last channel login, or null when no one is logged in.
	 */
	private UserInfo userInfo;

	@Override
	public void login(Activity activity) {
		Log.d(tag, "login");
		// Before init has succeeded, login fails at once through the notifier and no channel
		// screen opens.
		if (!SdkAdapter.isInitSucc) {
			loginFailed("请先初始化或等待初始化结束");
			return;
		}
		try {
			WancmsSDKManager.getInstance(activity, ActivityAdapter.onInstanceLinstener).showLogin(activity, new OnLoginListener() {
				@Override
				public void loginSuccess(LogincallBack loginInfo) {
					//登录成功，用户为所选小号
					UserInfo user = new UserInfo();
					// The channel username serves as both UID and user name, and the channel's
					// sign becomes the token.
					user.setUID(loginInfo.username);
					user.setUserName(loginInfo.username);
					user.setToken(loginInfo.sign);
					// The user is stored before the notifier runs, so a notifier that calls
					// getUserInfo already sees the new user.
					userInfo = user;
					loginSuccessed(user);
				}

				@Override
				public void loginError(LoginErrorMsg errorMsg) {
					//登录失败
					loginFailed("code->" + errorMsg.code + " msg->" + errorMsg.msg);
				}
			});
		} catch (Exception e) {
			// Only exceptions thrown while opening the login screen land here; errors reported
			// later by the channel arrive through loginError instead.
			ExCollector.reportError(e, ExNode.LOGIN);
			loginFailed(e);
		}
	}

	@Override
	public void logout(Activity activity) {
		Log.d(tag, "logout");
		if (!SdkAdapter.isInitSucc) {
			logoutFailed("请先初始化或等待初始化结束");
			return;
		}
		try {
			// recycle runs before logoutSuccessed, so if it throws, userInfo is kept and the
			// failure path runs instead.
			WancmsSDKManager.getInstance(activity, ActivityAdapter.onInstanceLinstener).recycle();
			logoutSuccessed();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
		Log.d(tag, "setGameRoleInfo");
		// Before init the role report is dropped silently, since there is no notifier for it.
		if (!SdkAdapter.isInitSucc) {
			return;
		}
		try {
			// Throws on a null role, an empty role id or an empty server id; the catch below logs
			// it and setRoleDate is never called.
			CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
			WancmsSDKManager.getInstance(activity, ActivityAdapter.onInstanceLinstener).setRoleDate(
					activity,
					gameRoleInfo.getGameRoleID(),//角色id
					gameRoleInfo.getGameRoleName(),//角色名
					gameRoleInfo.getGameRoleLevel(),//角色等级
					gameRoleInfo.getServerID(),//区服id
					gameRoleInfo.getServerName(),//区服名
					new JSONObject());
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.SET_GAME_ROLE_INFO);
			SdkAdapter.printThrowableInfo(e);
		}
	}

	/**
	 * Returns the kept user itself, so changes made on it reach later callers; null before login
	 * and after logout.
	 */
	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}

	public void loginSuccessed(UserInfo userInfo) {
		Log.d(tag, "login successed: " + userInfo.getUID());
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
		}
	}

	public void loginFailed(Throwable e) {
		Log.e(tag, "login failed");
		SdkAdapter.printThrowableInfo(e);
		// Unlike the String overload, this passes e.getMessage() through as is, so the reason can
		// be null here.
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	public void loginFailed(String failedReason) {
		Log.e(tag, "login failed: " + failedReason);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance()
					.getLoginNotifier()
					.onFailed(failedReason == null ? "" : failedReason, "");
		}
	}

	/**
	 * Clears the kept user and tells the logout notifier. Also called when the float menu logs
	 * out.
	 */
	public void logoutSuccessed() {
		Log.d(tag, "logout successed");
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	public void logoutFailed(Throwable e) {
		Log.e(tag, "logout failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	public void logoutFailed(String failedReason) {
		Log.e(tag, "logout failed: " + failedReason);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance()
					.getLogoutNotifier()
					.onFailed(failedReason == null ? "" : failedReason, "");
		}
	}

	/**
	 * The instance is created on the first getInstance call, and JVM class initialisation makes
	 * that creation happen only once even across threads.
	 */
	private static class AdapterHolder {
		private static UserAdapter adapter = new UserAdapter();
	}

	public static UserAdapter getInstance() {
		return AdapterHolder.adapter;
	}
}
