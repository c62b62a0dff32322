package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

/**
 * Stand-in for the host SDK's IUserAdapter: the host's user calls on the channel adapter (log in,
 * log out, report the game role, get the logged-in user).
 */
public interface IUserAdapter {

	void login(Activity activity);

	void logout(Activity activity);

	void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

	UserInfo getUserInfo(Activity activity);
}
