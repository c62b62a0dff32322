package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Stand-in for the host SDK's IPayAdapter: the host's pay calls on the channel adapter.
 */
public interface IPayAdapter {

	void pay(Activity activity, String orderID, String payParams, OrderInfo orderInfo, GameRoleInfo gameRole);

	void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRole);

	String getPayParams();
}
