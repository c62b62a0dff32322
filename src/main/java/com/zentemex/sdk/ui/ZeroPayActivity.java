/*
 * Runs one payment without its own UI and reports the outcome through the static
 * ChargeActivity.paymentListener. onCreate calls dispatchPayment, which reads the role, server,
 * amount, coupon and product extras into fields. It then picks one method by the Intent's "id":
 * Alipay, platform coin, WeChat or voucher. Each method calls ApiClient on a background AsyncTask,
 * then calls paymentSuccess or paymentError. It updates ChargeView.isPaying, except on the WeChat
 * path, and finishes with result 11 whatever the outcome.
 */
package com.zentemex.sdk.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.domain.PaymentCallbackInfo;
import com.zentemex.sdk.domain.PaymentErrorMsg;
import com.zentemex.sdk.domain.ResultCode;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.DialogUtil;
import com.zentemex.sdk.util.Logger;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.PreferenceStore;
import com.zentemex.sdk.view.ChargeView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class ZeroPayActivity extends BaseActivity {
    /**
     * Holds the amount from the "money" extra. payByPlatformCoin replaces it with ten times that
     * value before its request, and every callback reports this field.
     */
    protected double money = 0;
    /**
     * Set from the "paymoney" extra, default 1, and sent as the pay amount on each path.
     */
    protected double payAmount = 0;
    private double discount = 1;
    private String roleId;                                  //角色id
    private String serverId;                                //服务器id
    private double payMoney;
    private String orderId;                                 //订单号
    protected String couponId = "0";
    private String productName;
    private String productDesc;
    private String callbackUrl;
    private String attach;


    /**
     * 生成订单号
     *
     * @return 订单号
     */
    private String generateOrderId() {
        // The order id is the millisecond timestamp followed by a suffix in 1000..9999.
        // nextInt(9999) % 9000 + 1000 maps, for example, 9500 to 1500 and 42 to 1042.
        long timestamp = System.currentTimeMillis();
        Random random = new Random();
        int suffix = random.nextInt(9999) % (9999 - 1000 + 1) + 1000;
        StringBuilder orderNumber = new StringBuilder();
        orderNumber.append(timestamp);
        orderNumber.append(suffix);
        return orderNumber.toString();
    }

    public void dispatchPayment() {

        Intent intent = getIntent();
        roleId = intent.getStringExtra("roleid");
        serverId = intent.getStringExtra("serverid");
        money = intent.getDoubleExtra("money", 0);
        discount = intent.getDoubleExtra("discount", 1);
        payAmount = intent.getDoubleExtra("paymoney", 1);
        // The discounted amount is rounded to two places. For example, money 10 and discount 0.85
        // give 8.5, formatted as "8.50" and read back as 8.5. Locale.US keeps the decimal point a
        // dot, which Double.valueOf needs to parse it.
        payMoney = money * discount;
        DecimalFormat twoDecimals = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        payMoney = Double.valueOf(twoDecimals.format(payMoney));
        couponId = intent.getStringExtra("cid");
        productName = intent.getStringExtra("productname");
        productDesc = intent.getStringExtra("productdesc");
        callbackUrl = intent.getStringExtra("fcallbackurl");
        attach = intent.getStringExtra("attach");

        Log.i("aaa", "" + intent.getIntExtra("id", -1));


        // id 3 selects Alipay, 1 platform coin, 22 WeChat and 2 voucher. The values differ, so at
        // most one branch runs. A missing or other id, with default -1, starts no payment and does
        // not finish the activity.
        if (intent.getIntExtra("id", -1) == 3) {
            payByAlipay();
        }

        if (intent.getIntExtra("id", -1) == 1) {
            payByPlatformCoin();
        }
        if (intent.getIntExtra("id", -1) == 22) {
            payByWeChat();
        }
        if (intent.getIntExtra("id", -1) == 2) {
            payByVoucher();
        }
    }

    /**
     * 支付宝支付
     */
    public void payByAlipay() {
        // Shown before the request and dismissed in onPostExecute.
        DialogUtil.showLoading(this, "正在努力的加载...");

        AsyncTask<Void, Void, ResultCode> async = new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected ResultCode doInBackground(Void... params) {
                // A fresh order id is made on the worker thread for each Alipay request.
                orderId = generateOrderId();
                try {
                    // The pay type is "zfb". The device id is the stored "imei" preference, or
                    // deviceInfo.imeil when that is empty. An exception in the call is printed and
                    // returns null.
                    return ApiClient.getInstance(ZeroPayActivity.this).getPayData("zfb",payAmount, couponId,
                            WancmsSDKAppService.userInfo.username, WancmsSDKAppService.userInfo.trumpetusername, roleId, serverId, discount, money,
                            WancmsSDKAppService.extraData,orderId , PreferenceStore.getInstance(ZeroPayActivity.this).getString("imei").equals("") ? WancmsSDKAppService.deviceInfo.imeil : PreferenceStore.getInstance(ZeroPayActivity.this).getString("imei"),
                            WancmsSDKAppService.appId, WancmsSDKAppService.agent, productName,productDesc,callbackUrl,attach);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                try {
                    DialogUtil.dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Alipay success is code 11, unlike the code 1 used by the voucher and
                // platform-coin paths. On any other result the server message, or a fixed text for
                // null, is shown and the error callback reports "支付失败".
                if (result != null && result.code == 11) {
                    ChargeView.isPaying = true;
                    PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
                    callbackInfo.money = money;
                    callbackInfo.msg = "支付成功";
                    ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
                } else {
                    String msg;
                    if (result == null) {
                        msg = "服务端异常请稍后重试！";
                    } else {
                        msg = result.msg;
                    }
                    Toast.makeText(ZeroPayActivity.this, msg, Toast.LENGTH_SHORT).show();
                    ChargeView.isPaying = false;
                    PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                    errorMsg.msg = "支付失败";
                    errorMsg.money = money;
                    ChargeActivity.paymentListener.paymentError(errorMsg);
                }
                // Result 11 is set for both outcomes, so the caller tells success from failure
                // only through paymentListener.
                ZeroPayActivity.this.setResult(11);
                finish();
            }
        };
        async.execute();
    }

    /**
     * 代金券充值
     */
    public void payByVoucher() {

        AsyncTask<Void, Void, ResultCode> async = new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                // The voucher request uses type "djq". Unlike the other paths, no loading dialog
                // is shown first, and this call has no try block.
                return ApiClient.getInstance(ZeroPayActivity.this).submitRecharge(couponId, "djq", payAmount, PreferenceStore.getInstance(ZeroPayActivity.this).getString("imei").equals("") ? WancmsSDKAppService.deviceInfo.imeil : PreferenceStore.getInstance(ZeroPayActivity.this).getString("imei"),
                        WancmsSDKAppService.appId, WancmsSDKAppService.agent, WancmsSDKAppService.userInfo.username, WancmsSDKAppService.userInfo.trumpetusername, roleId, serverId, WancmsSDKAppService.extraData,
                        productName,productDesc,attach,callbackUrl,money);
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                try {
                    DialogUtil.dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Voucher success is code 1, and the success callback reports the unscaled money.
                if (result != null && result.code == 1) {
                    ChargeView.isPaying = true;
                    PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
                    callbackInfo.money = money;
                    callbackInfo.msg = "代金券充值成功";

                    ChargeActivity.paymentListener.paymentSuccess(callbackInfo);

                } else {
                    // Code -34 shows the server message as a toast, and no reply the Alipay path's
                    // text. Other failure codes reach the caller only through the error callback.
                    if (result == null || result.code == -34) {
                        Toast.makeText(ZeroPayActivity.this, result == null ? "服务端异常请稍后重试！" : result.msg, Toast.LENGTH_SHORT).show();
                    }
                    ChargeView.isPaying = false;
                    PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                    // A null result is reported as code 0 with the generic server-error text.
                    // Other failures pass the server's code and message on unchanged.
                    errorMsg.code = result == null ? 0 : result.code;
                    errorMsg.msg = result == null ? "服务端异常请稍后重试！" : result.msg;
                    errorMsg.money = money;
                    ChargeActivity.paymentListener.paymentError(errorMsg);
                }
                // The activity finishes with 11 whichever branch ran.
                ZeroPayActivity.this.setResult(11);
                finish();
                super.onPostExecute(result);
                finish();
            }
        };
        async.execute();
    }

    /**
     * 平台币充值
     */
    public void payByPlatformCoin() {


        // Platform coins are ten times the money amount, so money 6 becomes 60. The callbacks and
        // the request below report 60.
        double moneyPlatformCoin = getIntent().getDoubleExtra("money", 0);
        //平台币数量为金额的10倍
        moneyPlatformCoin *= 10;
        this.money = moneyPlatformCoin;


        DialogUtil.showLoading(this, "正在充值中...");
        AsyncTask<Void, Void, ResultCode> async = new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                // The pay type is "ptb". money now carries the coin count, while payAmount and
                // discount are sent as read from the Intent.
                return ApiClient.getInstance(ZeroPayActivity.this).pay("ptb",payAmount, discount, money,
                        PreferenceStore.getInstance(ZeroPayActivity.this).getString("imei").equals("") ? WancmsSDKAppService.deviceInfo.imeil : PreferenceStore.getInstance(ZeroPayActivity.this).getString("imei"),
                        WancmsSDKAppService.appId, WancmsSDKAppService.agent, WancmsSDKAppService.userInfo.username, WancmsSDKAppService.userInfo.trumpetusername, roleId, serverId, WancmsSDKAppService.extraData,
                        productName,productDesc,attach,callbackUrl,couponId);
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                try {
                    DialogUtil.dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result != null && result.code == 1) {
                    ChargeView.isPaying = true;
                    PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
                    callbackInfo.money = money;
                    callbackInfo.msg = "平台币充值成功";
                    ChargeActivity.paymentListener.paymentSuccess(callbackInfo);

                } else {
                    // Only a null result or code -34 shows a toast. Other failure codes reach the
                    // caller only through paymentError.
                    if (result == null || result.code == -34) {
                        Toast.makeText(ZeroPayActivity.this, result == null ? "服务端异常请稍后重试！" : result.msg, Toast.LENGTH_SHORT).show();
                    }
                    ChargeView.isPaying = false;
                    PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                    errorMsg.code = result == null ? 0 : result.code;
                    errorMsg.msg = result == null ? "服务端异常请稍后重试！" : result.msg;
                    errorMsg.money = money;
                    ChargeActivity.paymentListener.paymentError(errorMsg);
                }
                ZeroPayActivity.this.setResult(11);
                finish();
            }
        };
        async.execute();
    }

    /**
     * 微信支付
     */
    public void payByWeChat() {
        // For WeChat, the order id is made on the UI thread before the task starts.
        orderId = generateOrderId();
        AsyncTask<Void, Void, ResultCode> async = new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                try {
                    // Reuses the H5 pre-pay request with type "wx", sending the account username
                    // in the product-name position.
                    return ApiClient.getInstance(ZeroPayActivity.this).requestH5PayOrder("wx",payAmount, couponId,
                            WancmsSDKAppService.userInfo.username, WancmsSDKAppService.userInfo.trumpetusername, roleId, serverId, discount, money,
                            WancmsSDKAppService.extraData,orderId , PreferenceStore.getInstance(ZeroPayActivity.this).getString("imei").equals("") ? WancmsSDKAppService.deviceInfo.imeil : PreferenceStore.getInstance(ZeroPayActivity.this).getString("imei"),
                            WancmsSDKAppService.appId, WancmsSDKAppService.agent, WancmsSDKAppService.userInfo.username,productDesc,callbackUrl,attach);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);

                // WeChat success is the Msg field equal to "11". Neither branch changes
                // ChargeView.isPaying on this path.
                if (result != null && result.Msg.equals("11")) {
                    Logger.msg("本地服务器返回数据：：：：：" + result.msg);
                    PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
                    callbackInfo.money = money;
                    callbackInfo.msg = "支付成功";
                    ChargeActivity.paymentListener.paymentSuccess(callbackInfo);   //回调充值成功
                } else {
                    String msg;
                    if (result == null) {
                        msg = "本地服务器错误,生成预支付订单失败";
                    } else {
                        msg = result.msg;
                    }
                    Toast.makeText(ZeroPayActivity.this, msg, Toast.LENGTH_SHORT).show();
                    PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                    errorMsg.msg = "支付失败";
                    errorMsg.money = money;
                    ChargeActivity.paymentListener.paymentError(errorMsg);
                }
                // The activity finishes with 11 once the callback has run.
                ZeroPayActivity.this.setResult(11);
                finish();
            }
        };
        async.execute();
    }

    /**
     * The payment starts straight from onCreate, so each creation of this activity sends one
     * request.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_zero_pay"));
        dispatchPayment();
    }

}
