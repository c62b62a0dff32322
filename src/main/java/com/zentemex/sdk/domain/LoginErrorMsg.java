/*
 * Carries a failed login's error code and message in two public fields.
 */
package com.zentemex.sdk.domain;

/**
 * 登录返回错误
 *
 */
public class LoginErrorMsg {
	public int code;	// 错误码	
	public String msg;	// 错误消息
	
	public LoginErrorMsg(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
