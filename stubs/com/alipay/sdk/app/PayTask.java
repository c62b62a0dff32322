package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask. The real payV2 waits for the Alipay app or its web
 * cashier, which cannot answer here (no person, no network), so this stand-in answers at once:
 * unpaid ("6001", the payer left the cashier). Only test code sets answerPaid, which makes it
 * answer paid ("9000").
 */
public class PayTask {

	private static final String TAG = "PayTask";

	/** Set only by test code. */
	public static volatile boolean answerPaid = false;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		Log.i(TAG, "payV2 from " + activity.getClass().getName() + " order=" + orderInfo + " showPayLoading=" + showPayLoading);
		Map<String, String> result = new HashMap<String, String>();
		if (answerPaid) {
			result.put("resultStatus", "9000");
			result.put("result", orderInfo);
			result.put("memo", "");
		} else {
			result.put("resultStatus", "6001");
			result.put("result", "");
			result.put("memo", "用户中途取消");
		}
		return result;
	}
}
