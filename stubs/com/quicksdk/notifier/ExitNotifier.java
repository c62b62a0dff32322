package com.quicksdk.notifier;

/**
 * Stand-in for the host SDK's exit notifier: the game's callback for the channel exit result.
 */
public interface ExitNotifier {

	void onSuccess();

	void onFailed(String message, String trace);
}
