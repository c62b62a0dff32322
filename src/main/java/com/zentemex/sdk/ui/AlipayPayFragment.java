/*
 * Collects the order from the host activity's intent, works out the discounted total, and starts
 * AilipayActivity with the same extras under request code 200. A handler turns a pay result
 * message into a success or error callback on ChargeActivity.paymentListener and then finishes the
 * host activity. The callback carries the total worked out at launch, so launchAlipay must run
 * before any result message arrives.
 */
package com.zentemex.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zentemex.sdk.domain.PayResult;
import com.zentemex.sdk.domain.PaymentCallbackInfo;
import com.zentemex.sdk.domain.PaymentErrorMsg;
import com.zentemex.sdk.view.ChargeView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

public class AlipayPayFragment extends BaseChargeFragment {
	private Activity activity;
	private String attach;
	// 游戏用户ID
	private String roleId;
	private String callbackUrl;
	// 游戏服务器ID
	private String serverId;
	// 折扣
	private double discount = 1;
	private double totalMoney;
	// 商品名称
	private String productName;
	// 产品描述
	private String productDesc;

	public void launchAlipay(Activity activity) {

		this.activity = activity;
		Intent intent = activity.getIntent();
		roleId = intent.getStringExtra("roleid");
		serverId = intent.getStringExtra("serverid");
		money = intent.getDoubleExtra("money", 0.0);
		discount = intent.getDoubleExtra("discount", 1.0);
		// Unlike money, which falls back to 0.0, a missing paymoney extra gives 1.0.
		payMoney = intent.getDoubleExtra("paymoney", 1.0);
		totalMoney = money * discount;
		// Formatting in the US locale keeps a dot as the separator so Double.valueOf can read the
		// text back. For example 12.99 × 0.9 = 11.691 formats as "11.69" and becomes 11.69; a
		// value below 1 such as 0.5 formats as ".50", which still parses.
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		totalMoney = Double.valueOf(df.format(totalMoney));
		cid = intent.getStringExtra("cid");
		productName = intent.getStringExtra("productname");
		productDesc = intent.getStringExtra("productdesc");
		callbackUrl = intent.getStringExtra("fcallbackurl");
		attach = intent.getStringExtra("attach");

		Intent alipayIntent = new Intent(activity, AilipayActivity.class);
		alipayIntent.putExtra("roleid", roleId);
		alipayIntent.putExtra("serverid", serverId);
		alipayIntent.putExtra("money", money);
		alipayIntent.putExtra("discount", discount);
		alipayIntent.putExtra("paymoney", payMoney);
		alipayIntent.putExtra("cid", cid);
		alipayIntent.putExtra("productname", productName);
		alipayIntent.putExtra("productdesc", productDesc);
		alipayIntent.putExtra("attach", attach);
		alipayIntent.putExtra("fcallbackurl", callbackUrl);
		activity.startActivityForResult(alipayIntent, 200);

	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the fragment. Only messages whose what is 1000 are handled, and their obj
	 * must be a Map for PayResult.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:

				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);

				@SuppressWarnings("unused")
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (resultStatus.equals("9000")) {
					ChargeView.isPaying = true;
					PaymentCallbackInfo pcInfo = new PaymentCallbackInfo();
					pcInfo.money = totalMoney;

					pcInfo.msg = "支付成功";
					ChargeActivity.paymentListener
							.paymentSuccess(pcInfo);

				} else {
					// 判断resultStatus 为非“9000”则代表支付失败
					ChargeView.isPaying = false;
					PaymentErrorMsg pem = new PaymentErrorMsg();
					pem.msg="支付失败";
					pem.money=totalMoney;
					ChargeActivity.paymentListener
							.paymentError(pem);
				}

				// Runs for both outcomes, after the listener has been told; activity is set only
				// by launchAlipay.
				activity.finish();

			}
		};
	};
}
