package com.quicksdk.notifier;

/**
 * Stand-in for the host SDK's logout notifier: the game's callback for a channel logout.
 */
public interface LogoutNotifier {

	void onSuccess();

	void onFailed(String message, String trace);
}
