/*
 * Holds the state the charge fragments share: order amounts, a cid that starts as "0", the amount
 * and confirm views, and a context that subclasses must set themselves.
 */
package com.zentemex.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BaseChargeFragment extends Fragment {
	protected String cid = "0";
	protected TextView amountView;
	protected TextView confirmButton;
	protected double money;
	protected double payMoney;

	protected Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
