/*
 * A plain holder of switches: BDConvert reads only autoSendLaunchEvent and enableLog, while the
 * other two show up only in toString.
 */
package com.bytedance.ads.convert.config;

/**
 * Stand-in for the ByteDance (Ocean Engine) conversion SDK's BDConvertConfig: the switches
 * BDConvert.init takes.
 */
public class BDConvertConfig {

	private boolean autoSendLaunchEvent;
	private boolean enableLog;
	private boolean playSessionEnable;
	private boolean enableOAID;

	public void setAutoSendLaunchEvent(boolean autoSendLaunchEvent) {
		this.autoSendLaunchEvent = autoSendLaunchEvent;
	}

	public void setEnableLog(boolean enableLog) {
		this.enableLog = enableLog;
	}

	public void setPlaySessionEnable(boolean playSessionEnable) {
		this.playSessionEnable = playSessionEnable;
	}

	public void setEnableOAID(boolean enableOAID) {
		this.enableOAID = enableOAID;
	}

	public boolean isAutoSendLaunchEvent() {
		return autoSendLaunchEvent;
	}

	public boolean isEnableLog() {
		return enableLog;
	}

	@Override
	public String toString() {
		return "BDConvertConfig{autoSendLaunchEvent=" + autoSendLaunchEvent + ", enableLog=" + enableLog
				+ ", playSessionEnable=" + playSessionEnable + ", enableOAID=" + enableOAID + "}";
	}
}
