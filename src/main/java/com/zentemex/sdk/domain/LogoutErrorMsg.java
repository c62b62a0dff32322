/*
 * Carries a failed logout's error code and message in two public fields.
 */
package com.zentemex.sdk.domain;

/**
 * 退出返回错误消息
 *
 */
public class LogoutErrorMsg {
	public int code;	// 错误码
	public String msg;	// 错误消息
	
	public LogoutErrorMsg(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
