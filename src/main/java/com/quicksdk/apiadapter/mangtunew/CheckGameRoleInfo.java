package com.quicksdk.apiadapter.mangtunew;

import android.text.TextUtils;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Checks the game role the host passes in. A role without id or server id throws, which the
 * calling adapter reports as a failure.
 */
public class CheckGameRoleInfo {

	public static void setGameRoleInfo(GameRoleInfo roleInfo) {
		if (roleInfo == null) {
			throw new IllegalArgumentException("没有角色信息");
		}
		if (TextUtils.isEmpty(roleInfo.getGameRoleID())) {
			throw new IllegalArgumentException("角色id为空");
		}
		if (TextUtils.isEmpty(roleInfo.getServerID())) {
			throw new IllegalArgumentException("区服id为空");
		}
	}
}
