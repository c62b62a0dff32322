/*
 * Runs an Alipay payment for the charge flow. onCreate reads role, server, amounts, discount,
 * coupon and product fields from the launching intent. requestPayData then builds an order id and
 * asks ApiClient for pay data on a background task. When the server answers with code 1, startPay
 * runs PayTask.payV2 on a TaskExecutor thread and posts the result map to payHandler on the main
 * thread. Both outcomes report through the static ChargeActivity.paymentListener, update the
 * shared ChargeView.isPaying flag, set a result code (9 after a payment attempt, 11 when pay data
 * could not be obtained) and finish.
 */
package com.zentemex.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.domain.PayResult;
import com.zentemex.sdk.domain.PaymentCallbackInfo;
import com.zentemex.sdk.domain.PaymentErrorMsg;
import com.zentemex.sdk.domain.ResultCode;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.DialogUtil;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.PreferenceStore;
import com.zentemex.sdk.util.TaskExecutor;
import com.zentemex.sdk.util.UConstants;
import com.zentemex.sdk.view.ChargeView;

import java.util.Map;
import java.util.Random;

public class AilipayActivity extends BaseActivity {
	private String roleId;
	private String serverId;
	protected double money;
	private double discount = 1.0;
	private String orderId;
	protected String couponId = "0";
	private double paymentAmount;
	protected double payMoney;

	private Activity activity;
	private String productName;
	private String productDesc;
	private String callbackUrl ;
	private String attach;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(this, "layout", "activity_ailipay"));
		activity = this;
		Intent intent = getIntent();
		roleId = intent.getStringExtra("roleid");
		serverId = intent.getStringExtra("serverid");
		money = intent.getDoubleExtra("money", 0.0D);
		discount = intent.getDoubleExtra("discount", 1.00D);
		// payMoney is the amount sent to getPayData and defaults to 1.00 when absent, while money
		// defaults to 0.0 and is the amount reported back to the listener.
		payMoney = intent.getDoubleExtra("paymoney", 1.00D);
		paymentAmount = payMoney;
		// This replaces the "0" field default, and getStringExtra yields null when "cid" is
		// absent.
		couponId = intent.getStringExtra("cid");
		productName = intent.getStringExtra("productname");
		productDesc = intent.getStringExtra("productdesc");
		callbackUrl = intent.getStringExtra("fcallbackurl");
		attach = intent.getStringExtra("attach");
		// Called last so every field above is filled before the background task reads them.
		requestPayData();

	}

	/**
	 * Appends a four-digit suffix to the current millisecond time: nextInt(9999) gives 0..9998, %
	 * 9000 maps that to 0..8999, and + 1000 gives 1000..9999, so a draw of 9500 becomes 500 and
	 * then 1500.
	 */
	private String generateOrderId() {
		long timestamp = System.currentTimeMillis();
		Random random = new Random();
		int suffix = random.nextInt(9999) % 9000 + 1000;
		StringBuilder orderId = new StringBuilder();
		orderId.append(timestamp);
		orderId.append(suffix);
		return orderId.toString();

	}

	/**
	 * payV2 blocks until the Alipay flow returns, so it runs on an executor thread and hands its
	 * result map to payHandler as message 1000.
	 */
	private void startPay(final String payInfo) {
		try {
			TaskExecutor.getInstance().execute(new Runnable() {
				public void run() {
					PayTask alipay = new PayTask(activity);
					Map<String, String> result = alipay.payV2(payInfo, true);
					Message msg = new Message();
					msg.what = 1000;
					msg.obj = result;
					payHandler.sendMessage(msg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity,
					"支付失败" + e, Toast.LENGTH_SHORT).show();
		}

	}

	@SuppressWarnings("HandlerLeak")
	private Handler payHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1000:
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// "9000" 表示支付宝返回支付成功
					if (resultStatus.equals("9000")) {
						ChargeView.isPaying = true;
						PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
						callbackInfo.money = money;
						callbackInfo.msg = "支付成功";
						ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
					} else {
						ChargeView.isPaying = false;
						PaymentErrorMsg errorMsg = new PaymentErrorMsg();
						errorMsg.msg = "支付失败";
						errorMsg.money = money;
						ChargeActivity.paymentListener.paymentError(errorMsg);
					}
					// Both outcomes set result 9 before finishing so the caller's onActivityResult
					// receives it.
					setResult(9);
					activity.finish();
					if (UConstants.isdebug == true) {
					}
					break;

			}
		}
	};

	/**
	 * 支付包渠道请求对应数据
	 */
	public void requestPayData() {
		// The loading dialog stays up until onPostExecute dismisses it.
		DialogUtil.showLoading(activity, "正在努力的加载...");
		new AsyncTask<Void, Void, ResultCode>() {
			@Override
			protected ResultCode doInBackground(Void... params) {
				// A fresh order id is generated on each call and kept in the field.
				orderId = generateOrderId();

				try {
					// The device id argument uses the stored "imei" preference and falls back to
					// deviceInfo.imeil only when that preference equals the empty string. Any
					// exception returns null, which onPostExecute reports as a server error.
					return ApiClient.getInstance(activity).getPayData("zfb",
							payMoney,
							couponId,
							WancmsSDKAppService.userInfo.username,
							WancmsSDKAppService.userInfo.trumpetusername,
							roleId,
							serverId,
							discount,
							money,
							WancmsSDKAppService.extraData,
							orderId,
							PreferenceStore.getInstance(activity).getString("imei").equals("") ? WancmsSDKAppService.deviceInfo.imeil : PreferenceStore.getInstance(activity).getString("imei")
							, WancmsSDKAppService.appId,
							WancmsSDKAppService.agent,
							productName,
							productDesc,
							callbackUrl,
							attach
					);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(ResultCode result) {
				super.onPostExecute(result);
				// Wrapped so that a failure to dismiss the dialog does not stop the result
				// handling below.
				try {
					DialogUtil.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (result != null && result.code == 1) {
					try {
						final String payInfo = result.data;
						Intent intent = new Intent(AilipayActivity.this, WancmsSDKAppService.class);
						// WancmsSDKAppService is started with login_success set to "payResult"
						// before the payment UI is launched.
						intent.putExtra("login_success", "payResult");
						startService(intent);
						startPay(payInfo);
						// This return is the only way to skip the failure report below; on this
						// path, finishing is left to payHandler.
						return;

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(activity,
								"支付方式为空请稍后重试！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// A null result gets a generic server-error toast, and any other non-1 code
					// shows the server's msg.
					Toast.makeText(activity,
							result == null ? "服务端异常请稍后重试！" : result.msg, Toast.LENGTH_SHORT).show();
				}
				// Reached on a null result, a code other than 1, or an exception in the success
				// branch; result 11 tells the caller that pay data was never obtained.
				ChargeView.isPaying = false;
				PaymentErrorMsg errorMsg = new PaymentErrorMsg();
				errorMsg.msg = "支付失败";
				errorMsg.money = money;
				ChargeActivity.paymentListener.paymentError(errorMsg);
				setResult(11);
				activity.finish();

			}


			}.execute();
	}
}
