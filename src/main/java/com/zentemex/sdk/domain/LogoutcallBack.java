/*
 * Holds the username reported by a completed logout in one public field.
 */
package com.zentemex.sdk.domain;

/**
 * 登出成功
 *
 */
public class LogoutcallBack {
	public String username;	// "用户名"
}
