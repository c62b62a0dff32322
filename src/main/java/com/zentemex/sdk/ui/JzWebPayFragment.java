/*
 * Reads the order from the host activity's intent and starts JZWebPayActivity under request code
 * 200. It starts either directly through startWebPay or from a confirm button click. readIntent
 * must run first, since it sets the activity both paths start from. The returned result finishes
 * the host activity.
 */
package com.zentemex.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.util.Logger;

public class JzWebPayFragment extends BaseChargeFragment implements
		View.OnClickListener {
	private Activity activity;
	private String attach;
	// 游戏用户ID
	private String roleId;
	private String callbackUrl;
	// 游戏服务器ID
	private String serverId;
	// 折扣
	private double discount = 1;
	private double price;
	// 商品名称
	private String productName;
	// 产品描述
	private String productDesc;

	/**
	 * Sends payid "15" and type "zfb", with an empty callback URL in place of the stored one.
	 */
	public void startWebPay() {

		Logger.msg("金猪支付宝支付");
		Intent intent = new Intent(activity, JZWebPayActivity.class);
		intent.putExtra("username", WancmsSDKAppService.userInfo.username);
		intent.putExtra("productname", productName);
		intent.putExtra("price", price);
		intent.putExtra("discount", discount);
		intent.putExtra("cost_price", money);
		intent.putExtra("payid", "15");
		intent.putExtra("serverid", serverId);
		// Passes on the host intent's id extra, or 1 when it is absent.
		intent.putExtra("id", activity.getIntent().getIntExtra("id", 1));
		intent.putExtra("roleid", roleId);
		intent.putExtra("productdesc", productDesc);
		intent.putExtra("fcallbackurl", "");
		intent.putExtra("attach", attach);
		intent.putExtra("type", "zfb");
		intent.putExtra("cid", cid);
		activity.startActivityForResult(intent, 200);

	}

	public void readIntent(Activity activity) {
		this.activity = activity;
		Intent intent = activity.getIntent();
		roleId = intent.getStringExtra("roleid");
		serverId = intent.getStringExtra("serverid");
		money = intent.getDoubleExtra("money", 0.0);
		payMoney = intent.getDoubleExtra("paymoney", 1.0);
		discount = intent.getDoubleExtra("discount", 1.0);
		cid = intent.getStringExtra("cid");
		// price is the amount sent to charge and copies paymoney, whose fallback is 1.0; money
		// travels separately as cost_price.
		price = payMoney;
		productName = intent.getStringExtra("productname");
		productDesc = intent.getStringExtra("productdesc");
		callbackUrl = intent.getStringExtra("fcallbackurl");
		attach = intent.getStringExtra("attach");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes the host activity when the request code is 200 or when the result code is 300,
		// so a 300 result finishes it for any request.
		if (requestCode == 200 || resultCode == 300) {
			activity.finish();
		}
	}

	@Override
	public void onClick(View v) {

		// Needs confirmButton and context, which readIntent does not set. Unlike startWebPay, this
		// path sends no type or id extra.
		if (v.getId() == confirmButton.getId()) {
			Logger.msg("金猪支付宝支付");
			Intent intent = new Intent(context, JZWebPayActivity.class);
			intent.putExtra("username", WancmsSDKAppService.userInfo.username);
			intent.putExtra("productname", productName);
			intent.putExtra("price", price);
			intent.putExtra("discount", discount);
			intent.putExtra("cost_price", money);
			intent.putExtra("payid", "15");
			intent.putExtra("serverid", serverId);
			intent.putExtra("roleid", roleId);
			intent.putExtra("productdesc", productDesc);
			intent.putExtra("fcallbackurl", "");
			intent.putExtra("attach", attach);
			intent.putExtra("cid", cid);
			activity.startActivityForResult(intent, 200);
		}
	}

}
