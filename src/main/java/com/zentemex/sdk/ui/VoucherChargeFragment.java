/*
 * Charges an order against the user's voucher balance. readIntent loads the order from the host
 * intent. refreshVoucher queries the balance and stores it in the shared service field, with at
 * most one request every three seconds. submitPayment submits directly, while the confirm button
 * first checks the typed amount against the stored balance. Both payment paths report to
 * ChargeActivity.paymentListener, restart WancmsSDKAppService with a login_success extra and
 * finish the host activity.
 */
package com.zentemex.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.domain.PaymentCallbackInfo;
import com.zentemex.sdk.domain.PaymentErrorMsg;
import com.zentemex.sdk.domain.ResultCode;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.DialogUtil;
import com.zentemex.sdk.util.Logger;
import com.zentemex.sdk.util.PreferenceStore;
import com.zentemex.sdk.view.ChargeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays from the voucher balance using channel type "djq". The balance is held in
 * WancmsSDKAppService.voucherBalance and refreshed on demand.
 */
public class VoucherChargeFragment extends BaseChargeFragment implements
		View.OnClickListener {
	
	/**
	 * Time of the last completed refresh in milliseconds; it starts at 0, so the first refresh is
	 * never throttled.
	 */
	private long lastRefreshTime;
	private double chargeAmount;
	private double payAmount;
	private String roleId;
	private String attach;
	private String serverId;
	private String productName;
	private String callbackUrl;
	private String productDesc;
	private Activity activity;

	private TextView refreshButton;

	private String couponId = "0";
	/**
	 * Counts taps inside the throttle window. Only the first of them shows the too-fast toast, and
	 * a completed refresh resets it to 1.
	 */
	private int clickCount = 1;


	/**
	 * 将用户可使用的代金券金额转换为Double类型
	 * 
	 * @param money
	 *            用户可使用的代金券金额的数字
	 * @return Double类型的用户可使用的代金券金额的数字
	 */
	private double parseMoney(String money) {

		// Exact "0.00" returns 0 at once. Any other text goes to Double.parseDouble, which throws
		// NumberFormatException on non-numeric text; null throws at this equals call.
		if (money.equals("0.00")) {
			return 0;
		}

		return Double.parseDouble(money);

	}

	public void refreshVoucher() {
		// A refresh runs only when more than 3000 ms have passed since the last completed one; a
		// tap 2500 ms after it goes to the else branch.
		if (System.currentTimeMillis() - lastRefreshTime > 3000) {
			new AsyncTask<Void, Void, ResultCode>() {

				@Override
				protected ResultCode doInBackground(Void... params) {
					JSONObject object = new JSONObject();
					try {
						object.put("z", WancmsSDKAppService.appId);
						object.put("c", WancmsSDKAppService.extraData);
						object.put("b", WancmsSDKAppService.userInfo.username);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ApiClient api = ApiClient.getInstance(context);
					return api.queryVoucher(object.toString());
				}

				protected void onPostExecute(ResultCode result) {
					// A null result skips the toast and leaves lastRefreshTime and clickCount
					// unchanged, so the next tap is not throttled.
					if (result == null) {
						return;
					}
					if (result.code == 1) {
						
						try {
							// A parse failure is caught and logged, so the previous balance stays
							// while the toast and timestamp updates below still run.
							WancmsSDKAppService.voucherBalance = parseMoney(result.data);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (result.code == -2) {
						// Code -2 sets the balance to zero; other codes leave it as it was.
						WancmsSDKAppService.voucherBalance = 0;
					}
					Toast.makeText(
							context,
							result.msg == null ? "代金券刷新失败" : result.msg,
							Toast.LENGTH_SHORT).show();
					;
					lastRefreshTime = System.currentTimeMillis();
					clickCount = 1;

				};
			}.execute();
		} else {

			if (clickCount == 1) {
				Toast.makeText(context, "您点击频率太快，请休息几秒钟",
						Toast.LENGTH_SHORT).show();
			}

			clickCount++;
		}
	}

	/**
	 * Submits without checking the balance, using chargeAmount and payAmount as readIntent left
	 * them.
	 */
	public void submitPayment() {
		DialogUtil.showLoading(activity, "正在充值中...");
		new AsyncTask<Void, Void, ResultCode>() {

			@Override
			protected ResultCode doInBackground(Void... params) {
				ApiClient api = ApiClient.getInstance(context);

				// Uses the "imei" preference when it is non-empty and otherwise the device info's
				// imeil. payAmount goes in third and chargeAmount last.
				return api.submitRecharge(couponId, "djq", payAmount,
						PreferenceStore.getInstance(context).getString("imei")
						.equals("") ? WancmsSDKAppService.deviceInfo.imeil : 
							PreferenceStore.getInstance(context).getString("imei"),
						WancmsSDKAppService.appId,
						WancmsSDKAppService.agent,
						WancmsSDKAppService.userInfo.username,
						WancmsSDKAppService.userInfo.trumpetusername, roleId,
						serverId, WancmsSDKAppService.extraData, productName,
						productDesc, attach, callbackUrl, chargeAmount);
			}

			@Override
			protected void onPostExecute(ResultCode result) {
				try {
					// Dismissal errors are swallowed so the result is still reported and the
					// activity still finishes.
					DialogUtil.dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (result != null && result.code == 1) {
					// Only this path reports to TurboAgent and ConvertReportHelper. The latter
					// receives payAmount truncated to an int, so 9.9 is reported as 9.
					TurboAgent.onPay(chargeAmount);
					ConvertReportHelper.onEventPurchase("类型", productDesc, "ID", 1, "djq", "djq", true, (int)payAmount);
					ChargeView.isPaying = true;
					PaymentCallbackInfo pcInfo = new PaymentCallbackInfo();
					pcInfo.money = chargeAmount;
					pcInfo.msg = result.msg;
					ChargeActivity.paymentListener
							.paymentSuccess(pcInfo);
				} else {
					// Code -34 also shows the server message as a toast before the error callback.
					if (result != null && result.code == -34) {
						Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT)
								.show();
					}
					ChargeView.isPaying = false;
					PaymentErrorMsg pem = new PaymentErrorMsg();
					// A null result is reported with code 0 and a generic server-error message.
					pem.code = result == null ? 0 : result.code;
					pem.msg = result == null ? "服务端异常请稍后重试！" : result.msg;
					pem.money = chargeAmount;
					ChargeActivity.paymentListener
							.paymentError(pem);

				}

				super.onPostExecute(result);
				Intent intent = new Intent(context, WancmsSDKAppService.class);
				intent.putExtra("login_success", "login_success");
				context.startService(intent);
				activity.finish();
			}

		}.execute();
	}

	/**
	 * This must run before submitPayment or onClick, because it sets the activity and context they
	 * use. couponId takes the "cid" extra and replaces the "0" default.
	 */
	public void readIntent(Activity activity) {
		this.activity = activity;
		this.context = activity;
		Intent intent = activity.getIntent();
		this.roleId = intent.getStringExtra("roleid");
		this.serverId = intent.getStringExtra("serverid");
		this.chargeAmount = intent.getDoubleExtra("money", 0.0);
		// The paymoney fallback here is 0.0, unlike the 1.0 the other charge fragments use.
		this.payAmount = intent.getDoubleExtra("paymoney", 0.0);
		Logger.msg("DZQ charge_money" + chargeAmount);
		this.productName = intent.getStringExtra("productname");
		this.productDesc = intent.getStringExtra("productdesc");
		this.callbackUrl = intent.getStringExtra("fcallbackurl");
		this.attach = intent.getStringExtra("attach");
		// A missing cid extra leaves couponId null.
		this.couponId = intent.getStringExtra("cid");
	}

	@Override
	public void onClick(View v) {
		// Both checks run on every click, and null views are skipped, so a click on any other view
		// does nothing.
		if (refreshButton != null && v.getId() == refreshButton.getId()) {
			refreshVoucher();
		}

		if (confirmButton != null && v.getId() == confirmButton.getId()) {
			// The typed amount replaces chargeAmount from the intent, while payAmount keeps the
			// intent value. Empty or non-numeric text stops here with a toast.
			try {
				chargeAmount = Double.parseDouble(amountView.getText().toString());
			} catch (NumberFormatException e) {
				Toast.makeText(context, "请输入正确的金额", Toast.LENGTH_SHORT).show();
				return;
			}
			// 判断代金券不足
			if (chargeAmount > WancmsSDKAppService.voucherBalance) {
				// Reached when the typed amount exceeds the balance from the last refresh. For
				// example, 50 typed against 30 shows this toast and submits nothing.
				Toast.makeText(context, "貌似游币不够！快去充值吧，骚年",
						Toast.LENGTH_SHORT).show();
			} else {
				DialogUtil.showLoading(activity, "正在充值中...");
				new AsyncTask<Void, Void, ResultCode>() {

					@Override
					protected ResultCode doInBackground(Void... params) {
						ApiClient api = ApiClient.getInstance(context);
						return api.submitRecharge(couponId, "djq", payAmount,
								PreferenceStore.getInstance(context).getString("imei")
								.equals("") ? WancmsSDKAppService.deviceInfo.imeil : 
									PreferenceStore.getInstance(context).getString("imei"),
								WancmsSDKAppService.appId,
								WancmsSDKAppService.agent,
								WancmsSDKAppService.userInfo.username,
								WancmsSDKAppService.userInfo.trumpetusername,
								roleId, serverId,
								WancmsSDKAppService.extraData, productName,
								productDesc, attach, callbackUrl, chargeAmount);
					}

					@Override
					protected void onPostExecute(ResultCode result) {
						try {
							DialogUtil.dismissLoading();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Unlike submitPayment, success here sends a fixed message instead of the
						// server's and reports to neither conversion helper, and no code -34 toast
						// is shown.
						if (result != null && result.code ==1) {
							ChargeView.isPaying = true;
							PaymentCallbackInfo pcInfo = new PaymentCallbackInfo();
							pcInfo.money = chargeAmount;
							pcInfo.msg = "游币充值成功";
							ChargeActivity.paymentListener
									.paymentSuccess(pcInfo);
						} else {
							ChargeView.isPaying = false;
							PaymentErrorMsg pem = new PaymentErrorMsg();
							pem.code= result == null ? 0 : result.code;
							pem.msg= result == null ? "服务端异常请稍后重试！" : result.msg;
							pem.money =chargeAmount;
							ChargeActivity.paymentListener
							.paymentError(pem);
						}

						super.onPostExecute(result);
						// 重新开启服务
						Intent intent = new Intent(context,
								WancmsSDKAppService.class);
						intent.putExtra("login_success", "login_success");
						context.startService(intent);
						activity.finish();
					}

				}.execute();
			}
		}

	}
}
