package com.quicksdk.ex;

/**
 * Stand-in for the host SDK's ExNode: the step of the channel flow at which an error was caught.
 */
public enum ExNode {
	INIT,
	LOGIN,
	LOGOUT,
	SET_GAME_ROLE_INFO,
	PAY,
	EXIT
}
