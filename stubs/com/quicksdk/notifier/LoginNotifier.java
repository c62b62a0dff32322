package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/**
 * Stand-in for the host SDK's login notifier: the game's callback for the channel login result.
 */
public interface LoginNotifier {

	void onSuccess(UserInfo userInfo);

	void onFailed(String message, String trace);
}
