package com.quicksdk;

import org.json.JSONObject;

/**
 * Stand-in for the host SDK's BaseCallBack: the game's callback for an extend function's result.
 */
public interface BaseCallBack {

	void onSuccess(JSONObject result);
}
