package com.quicksdk.notifier;

/**
 * Stand-in for the host SDK's pay notifier: the game's callback for the channel pay result.
 */
public interface PayNotifier {

	void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

	void onCancel(String cpOrderID);

	void onFailed(String cpOrderID, String message, String trace);
}
