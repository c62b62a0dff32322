package com.quicksdk.notifier;

/**
 * Stand-in for the host SDK's init notifier: the game's callback for the channel init result.
 */
public interface InitNotifier {

	void onSuccess();

	void onFailed(String message, String trace);
}
