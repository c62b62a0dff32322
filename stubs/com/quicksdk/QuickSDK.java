/*
 * One instance, made when the class loads, holds one notifier of each kind. Each setter replaces
 * the earlier notifier and returns the instance for chaining, and each getter gives null until its
 * setter has run.
 */
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;

/**
 * Stand-in for the host SDK's QuickSDK: the singleton that holds the notifiers the host (the game)
 * registers. The channel adapter reads them to report init, login, logout, pay and exit results.
 */
public class QuickSDK {

	private static final QuickSDK instance = new QuickSDK();

	private InitNotifier initNotifier;
	private LoginNotifier loginNotifier;
	private LogoutNotifier logoutNotifier;
	private PayNotifier payNotifier;
	private ExitNotifier exitNotifier;

	private QuickSDK() {
	}

	public static QuickSDK getInstance() {
		return instance;
	}

	public QuickSDK setInitNotifier(InitNotifier initNotifier) {
		this.initNotifier = initNotifier;
		return this;
	}

	public QuickSDK setLoginNotifier(LoginNotifier loginNotifier) {
		this.loginNotifier = loginNotifier;
		return this;
	}

	public QuickSDK setLogoutNotifier(LogoutNotifier logoutNotifier) {
		this.logoutNotifier = logoutNotifier;
		return this;
	}

	public QuickSDK setPayNotifier(PayNotifier payNotifier) {
		this.payNotifier = payNotifier;
		return this;
	}

	public QuickSDK setExitNotifier(ExitNotifier exitNotifier) {
		this.exitNotifier = exitNotifier;
		return this;
	}

	public InitNotifier getInitNotifier() {
		return initNotifier;
	}

	public LoginNotifier getLoginNotifier() {
		return loginNotifier;
	}

	public LogoutNotifier getLogoutNotifier() {
		return logoutNotifier;
	}

	public PayNotifier getPayNotifier() {
		return payNotifier;
	}

	public ExitNotifier getExitNotifier() {
		return exitNotifier;
	}
}
