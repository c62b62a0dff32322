/*
 * Pays for an order from the platform coin balance by calling ApiClient.pay with the "ptb" type on
 * a background AsyncTask. init copies the order fields from the host activity's intent. The
 * confirm tap in onClick parses the typed amount, checks it against the cached balance and sends
 * the payment. The refresh tap calls refreshBalance, which allows one request per three seconds.
 * Both payment paths report to ChargeActivity.paymentListener, start WancmsSDKAppService with a
 * "login_success" extra and finish the stored activity, so init must run before any tap. money,
 * payMoney, cid, context, amountView and confirmButton are inherited.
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
import com.zentemex.sdk.dialog.WaitConfirmationDialog;
import com.zentemex.sdk.domain.PaymentCallbackInfo;
import com.zentemex.sdk.domain.PaymentErrorMsg;
import com.zentemex.sdk.domain.ResultCode;
import com.zentemex.sdk.domain.WancmsUserInfo;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.DialogUtil;
import com.zentemex.sdk.util.PreferenceStore;
import com.zentemex.sdk.view.ChargeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays from the platform coin ("ptb") balance. That balance is held as a whole number in
 * WancmsSDKAppService.platformCoinBalance, which refreshBalance updates and onClick checks against.
 */
public class RechargeDialog extends BaseChargeFragment implements View.OnClickListener {
    private String roleId;
    private String serverId;
    private double discount = 1.0d;
    private Activity activity;
    /**
     * Counts taps refused by the throttle. At 1 a refused tap shows a toast, and after that it is
     * higher, so further refused taps are silent until a response resets it to 1.
     */
    private int clickCount = 1;
    /**
     * Milliseconds of the last non-null balance response. It starts at 0, so the first refresh is
     * never throttled.
     */
    private long lastRefreshTime;
    private String productDesc;
    private String productName;
    private String attach;
    private String callbackUrl;
    private TextView refreshButton;

    /**
     * Truncates toward zero, so "12.99" gives 12 and "0.00" gives 0. Non-numeric text throws
     * NumberFormatException and null text throws at equals. onPostExecute catches both and keeps
     * the old balance.
     */
    private int parseMoney(String text) {
        if (text.equals("0.00")) {
            return 0;
        }
        return (int) Double.parseDouble(text);
    }

    public void refreshBalance() {
        // The window is counted from the last response, not from the tap. With lastRefreshTime
        // 10000, a tap at 12500 (2500 ms later) is refused, and a tap at 13001 goes through.
        if (System.currentTimeMillis() - this.lastRefreshTime <= 3000) {
            if (this.clickCount == 1) {
                Toast.makeText(this.context, "\u60a8\u70b9\u51fb\u9891\u7387\u592a\u5feb\uff0c\u8bf7\u4f11\u606f\u51e0\u79d2\u949f", Toast.LENGTH_SHORT).show();
            }
            this.clickCount++;
            return;
        }
        new AsyncTask<Void, Void, ResultCode>() {

    @Override
            protected ResultCode doInBackground(Void... params) {
                // The request carries "z" as the app id and "b" as the username. A JSONException
                // is only logged, and whatever was already put is sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("z", WancmsSDKAppService.appId);
                    jsonObject.put("b", WancmsSDKAppService.userInfo.username);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return ApiClient.getInstance(RechargeDialog.this.context).getPlatformCoinBalance(jsonObject.toString());
            }

    @Override
            protected void onPostExecute(ResultCode resultCode) {
                // A null result leaves the balance, lastRefreshTime and clickCount unchanged and
                // shows no toast.
                if (resultCode == null) {
                    return;
                }
                // Code 1 stores the parsed balance and code -2 sets it to 0. Any other code leaves
                // it as it was. The toast shows the server message, or a fixed text when that
                // message is null.
                if (resultCode.code == 1) {
                    try {
                        WancmsSDKAppService.platformCoinBalance = RechargeDialog.this.parseMoney( resultCode.data);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (resultCode.code == -2) {
                    WancmsSDKAppService.platformCoinBalance = 0;
                }
                Toast.makeText(RechargeDialog.this.context, resultCode.msg == null ? "\u5e73\u53f0\u5e01\u5237\u65b0\u5931\u8d25" : resultCode.msg, Toast.LENGTH_SHORT).show();
                RechargeDialog.this.lastRefreshTime = System.currentTimeMillis();
                RechargeDialog.this.clickCount = 1;
            }
        }.execute();
    }

    /**
     * Same request as the confirm tap. On success it also reports the purchase to TurboAgent and
     * ConvertReportHelper. Afterwards it starts the service and finishes the stored activity.
     */
    public void pay() {
        DialogUtil.showLoading(this.activity, "正在充值中...");
        new AsyncTask<Void, Void, ResultCode>() {

    @Override
            protected ResultCode doInBackground(Void... params) {
                ApiClient apiClient = ApiClient.getInstance(RechargeDialog.this.activity);
                double amount = RechargeDialog.this.payMoney;
                double rate = RechargeDialog.this.discount;
                double costMoney = RechargeDialog.this.money;
                String imei;
                // Uses the stored "imei" preference when it is non-empty, otherwise
                // deviceInfo.imeil.
                if (PreferenceStore.getInstance(RechargeDialog.this.context).getString("imei").equals("")) {
                    imei = WancmsSDKAppService.deviceInfo.imeil;
                } else {
                    imei = PreferenceStore.getInstance(RechargeDialog.this.context).getString("imei");
                }
                String sdkAppId = WancmsSDKAppService.appId;
                String sdkAgent = WancmsSDKAppService.agent;
                WancmsUserInfo wancmsUserInfo = WancmsSDKAppService.userInfo;
                // payMoney is sent as the amount, discount as the rate and money (the intent's
                // money times 10) as the cost.
                return apiClient.pay("ptb", amount, rate, costMoney, imei, sdkAppId, sdkAgent, wancmsUserInfo.username, wancmsUserInfo.trumpetusername, RechargeDialog.this.roleId, RechargeDialog.this.serverId, WancmsSDKAppService.extraData, RechargeDialog.this.productName, RechargeDialog.this.productDesc, RechargeDialog.this.attach, RechargeDialog.this.callbackUrl, RechargeDialog.this.cid);
            }

    @Override
            protected void onPostExecute(ResultCode resultCode) {
                try {
                    DialogUtil.dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // ChargeView.isPaying is set before the listener runs. The listener receives
                // payMoney on both paths; a failed request is reported as a failure.
                if (resultCode != null && resultCode.code == 1) {
                    TurboAgent.onPay(RechargeDialog.this.payMoney);
                    // The purchase event carries WaitConfirmationDialog.purchaseAmount cast to
                    // int, not payMoney.
                    ConvertReportHelper.onEventPurchase("类型", RechargeDialog.this.productDesc, "123", 1, "ttb", "ttb", true, (int) WaitConfirmationDialog.purchaseAmount);
                    ChargeView.isPaying = true;
                    PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
                    paymentCallbackInfo.money = RechargeDialog.this.payMoney;
                    paymentCallbackInfo.msg = resultCode.msg;
                    ChargeActivity.paymentListener.paymentSuccess(paymentCallbackInfo);
                } else {
                    ChargeView.isPaying = false;
                    PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                    paymentErrorMsg.code = resultCode == null ? 0 : resultCode.code;
                    paymentErrorMsg.msg = resultCode == null ? "服务端异常请稍后重试！" : resultCode.msg;
                    paymentErrorMsg.money = RechargeDialog.this.payMoney;
                    ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
                }
                super.onPostExecute(resultCode);
                // These run after either branch, so the service is started and the activity
                // finished whether the payment succeeded or failed.
                Intent intent = new Intent(RechargeDialog.this.context, WancmsSDKAppService.class);
                intent.putExtra("login_success", "login_success");
                RechargeDialog.this.context.startService(intent);
                RechargeDialog.this.activity.finish();
            }
        }.execute();
    }

    /**
     * Must run before any payment, because both payment paths use activity and context set here.
     * Missing extras default to a discount of 1.0, a money of 0 and a payMoney of 1.0.
     */
    public void init(Activity activity) {
        this.activity = activity;
        this.context = activity;
        Intent intent = activity.getIntent();
        this.roleId = intent.getStringExtra("roleid");
        this.serverId = intent.getStringExtra("serverid");
        this.discount = intent.getDoubleExtra("discount", 1.0d);
        // The "money" extra is scaled by 10, so 6.0 becomes 60.0. This is the costMoney later sent
        // with the payment.
        this.money = intent.getDoubleExtra("money", 0.0d) * 10.0d;
        this.payMoney = intent.getDoubleExtra("paymoney", 1.0d);
        this.cid = intent.getStringExtra("cid");
        this.productName = intent.getStringExtra("productname");
        this.productDesc = intent.getStringExtra("productdesc");
        this.callbackUrl = intent.getStringExtra("fcallbackurl");
        this.attach = intent.getStringExtra("attach");
    }

    /**
     * Also scales by 10: amount = 6 gives payMoney 60.0.
     */
    public void setPayInfo(String couponId, double amount) {
        this.cid = couponId;
        this.payMoney = amount * 10.0d;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The typed amount replaces any payMoney set by init or setPayInfo. Empty or non-numeric
        // text stops here with a toast.
        if (this.confirmButton != null && view.getId() == this.confirmButton.getId()) {
            try {
                this.payMoney = Double.parseDouble(this.amountView.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(this.context, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                return;
            }
            // Compares the double amount with the whole-number balance. With a balance of 10,
            // typing 10 proceeds and 10.5 is refused. The typed amount is used as is, without
            // setPayInfo's scaling by 10.
            if (this.payMoney > WancmsSDKAppService.platformCoinBalance) {
                Toast.makeText(this.context, "貌似游币不够！快去充值吧，骚年", Toast.LENGTH_SHORT).show();
                return;
            }
            DialogUtil.showLoading(this.activity, "正在充值中...");
            new AsyncTask<Void, Void, ResultCode>() {

                @Override
                protected ResultCode doInBackground(Void... params) {
                    ApiClient apiClient = ApiClient.getInstance(RechargeDialog.this.activity);
                    double amount = RechargeDialog.this.payMoney;
                    double rate = RechargeDialog.this.discount;
                    double costMoney = RechargeDialog.this.money;
                    String imei;
                    if (PreferenceStore.getInstance(RechargeDialog.this.context).getString("imei").equals("")) {
                        imei = WancmsSDKAppService.deviceInfo.imeil;
                    } else {
                        imei = PreferenceStore.getInstance(RechargeDialog.this.context).getString("imei");
                    }
                    String sdkAppId = WancmsSDKAppService.appId;
                    String sdkAgent = WancmsSDKAppService.agent;
                    WancmsUserInfo wancmsUserInfo = WancmsSDKAppService.userInfo;
                    return apiClient.pay("ptb", amount, rate, costMoney, imei, sdkAppId, sdkAgent, wancmsUserInfo.username, wancmsUserInfo.trumpetusername, RechargeDialog.this.roleId, RechargeDialog.this.serverId, WancmsSDKAppService.extraData, RechargeDialog.this.productName, RechargeDialog.this.productDesc, RechargeDialog.this.attach, RechargeDialog.this.callbackUrl, RechargeDialog.this.cid);
                }

                @Override
                protected void onPostExecute(ResultCode resultCode) {
                    try {
                        DialogUtil.dismissLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Unlike pay, success sends a fixed message to the listener and skips the
                    // TurboAgent and ConvertReportHelper reports.
                    if (resultCode != null && resultCode.code == 1) {
                        ChargeView.isPaying = true;
                        PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
                        paymentCallbackInfo.money = RechargeDialog.this.payMoney;
                        paymentCallbackInfo.msg = "游币充值成功";
                        ChargeActivity.paymentListener.paymentSuccess(paymentCallbackInfo);
                    } else {
                        ChargeView.isPaying = false;
                        PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                        paymentErrorMsg.code = resultCode == null ? 0 : resultCode.code;
                        paymentErrorMsg.msg = resultCode == null ? "服务端异常请稍后重试！" : resultCode.msg;
                        paymentErrorMsg.money = RechargeDialog.this.payMoney;
                        ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
                    }
                    super.onPostExecute(resultCode);
                    Intent intent = new Intent(RechargeDialog.this.context, WancmsSDKAppService.class);
                    intent.putExtra("login_success", "login_success");
                    RechargeDialog.this.context.startService(intent);
                    RechargeDialog.this.activity.finish();
                }
            }.execute();
        }
        // Checked after the confirm branch, so a tap on the refresh view only triggers
        // refreshBalance and its throttle.
        if (this.refreshButton != null && view.getId() == this.refreshButton.getId()) {
            refreshBalance();
        }
    }
}
