package com.zentemex.sdk.domain;

/**
 * 登录回调消息
 *
 */
public class LogincallBack {
	/**
	 * No constructor: fields start null or 0 until assigned directly.
	 */
	public String username;		//	"用户名",
	public double RealNameType;		// 实名制类型
	public long logintime;      //	"登录校验时间戳",
	public String sign;		    //加密值
}
