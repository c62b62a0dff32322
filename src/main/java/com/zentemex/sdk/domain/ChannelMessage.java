/*
 * Holds one channel record in four public, mutable fields. The constructor sets the fields once,
 * and toString renders them in a single line for logging or display.
 */
package com.zentemex.sdk.domain;

/**
 * 类描述 :渠道消息
 *
 */
public class ChannelMessage {
	public int channelId;		//"渠道标识"
	public String channelMsg;	//"APP 版本号"
	public String channelDes;	//"渠道描述"
	public String channelExt;	//"渠道扩展信息"
	
	/**
	 * Assigns each argument exactly as given, with no checks or copies, so a null string is stored
	 * and later printed as "null" by toString.
	 */
	public ChannelMessage(int channelId, String channelMsg,
			String channelDes, String channelExt) {
		this.channelId = channelId;
		this.channelMsg = channelMsg;
		this.channelDes = channelDes;
		this.channelExt = channelExt;
	}

	@Override
	public String toString() {
		return "ChannelMessage [channelId=" + channelId + ", channelMsg="
				+ channelMsg + ", channelDes=" + channelDes + ", channelExt="
				+ channelExt + "]";
	}
}
