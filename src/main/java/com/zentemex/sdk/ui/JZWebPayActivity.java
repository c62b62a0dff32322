/*
 * Runs a recharge page in a WebView. onCreate reads the price, account, role and callback fields
 * from the launching Intent and makes a local order id. requestPayOrder then sends them to the
 * server in the background and loads the payment URL it returns. Page-load hooks watch the current
 * URL for the cashier or order-query pages, then finish both this screen and the static
 * ChargeActivity.instance. Back, cancel and key-up paths also end the screen. Each exit notifies
 * the static ChargeActivity.paymentListener with one shared paymentInfo, so ChargeActivity must
 * have set both statics before this activity starts.
 */
package com.zentemex.sdk.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.domain.PaymentCallbackInfo;
import com.zentemex.sdk.domain.ResultCode;
import com.zentemex.sdk.util.ApiClient;
import com.zentemex.sdk.util.DialogUtil;
import com.zentemex.sdk.util.Logger;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.PreferenceStore;
import com.zentemex.sdk.util.UConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Reports to its caller through setResult: 200 when the cashier page starts loading, and 300 on
 * every other exit path.
 */
public class JZWebPayActivity extends BaseActivity implements OnClickListener {
    private WebView webView;
    /**
     * price, discount and costPrice come from Intent extras and default to 1 when the extra is
     * absent; costPrice is also the amount reported in paymentInfo.
     */
    private double price;
    private double discount;
    private double costPrice;
    private String userName;
    private String userAccount;
    private String productDesc;
    private String callbackUrl;
    private String serverId;
    private String roleId;
    private String attach;
    private String couponId;
    /**
     * Made once per onCreate, so one screen instance sends a single client order id to
     * createPayOrder.
     */
    private String orderId;
    private String payType;
    private TextView backButton;
    /**
     * One shared object is passed to every paymentSuccess call; onCreate fills only msg and money.
     */
    private PaymentCallbackInfo paymentInfo = new PaymentCallbackInfo();
    private ImageView cancelButton;
    private TextView chargeTitle;

    /**
     * 生成订单ID
     */
    private String generateOrderId() {
        Random random = new Random();
        // nextInt(9999) yields 0..9998, and % 9000 + 1000 maps it into 1000..9999, so the suffix
        // is always four digits. For example, 9500 becomes 500 and then 1500, appended after the
        // millisecond timestamp.
        int irandom = random.nextInt(9999) % (9999 - 1000 + 1) + 1000;
        return "" + System.currentTimeMillis() + irandom;
    }

    /**
     * 生成预订单
     */
    private void requestPayOrder() {
        // The network call runs in doInBackground, and the WebView is touched only in
        // onPostExecute on the UI thread.
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                try {
                    Logger.msg(payType);
                    // The id extra defaults to 1. The device id is the stored imei preference,
                    // unless that equals the empty string, in which case deviceInfo.imeil is used
                    // instead.
                    return ApiClient.getInstance(JZWebPayActivity.this).createPayOrder(getIntent().getIntExtra("id", 1),
                            payType, price, userName, WancmsSDKAppService.userInfo.trumpetusername, roleId, serverId,
                            discount, costPrice, WancmsSDKAppService.extraData, orderId,
                            PreferenceStore.getInstance(JZWebPayActivity.this).
                                    getString("imei").equals("") ? WancmsSDKAppService.deviceInfo.imeil : PreferenceStore.getInstance(JZWebPayActivity.this).
                                    getString("imei"), WancmsSDKAppService.appId, WancmsSDKAppService.agent, userAccount, productDesc,
                            callbackUrl, attach, couponId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only when createPayOrder throws; onPostExecute then treats null as a
                // local server failure.
                return null;
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                // Only code 1 counts as success, and in that case resultCode.data is taken as the
                // URL to open.
                if (resultCode != null && resultCode.code == 1) {
                    Logger.msg("本地服务器返回数据：：：：：" + resultCode.msg);
                    Map<String, String> extraHeaders = new HashMap<>();
                    // The payment page is requested with a Referer header set to URL_BASE1 rather
                    // than the WebView's default.
                    extraHeaders.put("Referer", UConstants.URL_BASE1);
                    // Starts the SDK service with login_success set to payResult before the page
                    // loads, so the service is told about the pending payment.
                    Intent intent = new Intent(JZWebPayActivity.this, WancmsSDKAppService.class);
                    intent.putExtra("login_success", "payResult");
                    startService(intent);
                    webView.loadUrl(resultCode.data, extraHeaders);
                } else {
                    String msg;
                    // A null result (exception in the background) gets a fixed message, while a
                    // non-1 server code shows the server's own msg.
                    if (resultCode == null) {
                        msg = "本地服务器错误,生成预支付订单失败";
                    } else {
                        msg = resultCode.msg;
                    }
                    Toast.makeText(JZWebPayActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which already finishes the activity, so the result set
        // here may not reach the caller.
        setResult(300);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == backButton.getId()) {
            setResult(300);
            // Closing the screen still reports through paymentSuccess. The listener can tell the
            // outcome only from paymentInfo.msg, which marks the callback as not exact.
            ChargeActivity.paymentListener.paymentSuccess(paymentInfo);
            finish();
        }
        if (view.getId() == cancelButton.getId()) {
            setResult(300);
            ChargeActivity.paymentListener.paymentSuccess(paymentInfo);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getApplication(), "layout", "wancms_sdk_float_web"));
        Intent intent = getIntent();
        // The Intent defaults below apply only when an extra is missing.
        price = intent.getDoubleExtra("price", 1.00);
        discount = intent.getDoubleExtra("discount", 1);
        costPrice = intent.getDoubleExtra("cost_price", 1.00);
        userName = intent.getStringExtra("username");//用户名
        // userName and userAccount both read the same username extra and are sent as separate
        // createPayOrder arguments.
        userAccount = intent.getStringExtra("username");
        productDesc = intent.getStringExtra("productdesc");
        callbackUrl = intent.getStringExtra("fcallbackurl");//回调地址
        roleId = intent.getStringExtra("roleid");
        serverId = intent.getStringExtra("serverid");
        attach = intent.getStringExtra("attach");
        couponId = intent.getStringExtra("cid");
        orderId = generateOrderId();
        payType = intent.getStringExtra("type");
        // The message says this callback is not exact, telling the listener that money is the
        // requested amount and not a confirmed payment.
        paymentInfo.msg = "这不是准确回调";
        paymentInfo.money = costPrice;
        webView = findViewById(MResource.getIdByName(getApplication(), "id", "wv_content"));
        backButton = findViewById(MResource.getIdByName(getApplication(), "id", "tv_back"));
        cancelButton = findViewById(MResource.getIdByName(getApplication(), "id", "iv_cancel"));
        chargeTitle = findViewById(MResource.getIdByName(getApplication(), "id", "tv_charge_title"));
        chargeTitle.setText("充值");
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on for the payment pages, and app cache is off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);                     // 支持自动加载图片
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                         super.onPageStarted(view, url, favicon);
                                         try {
                                             Logger.msg("webView地址" + webView.getUrl());
                                             // Checks webView.getUrl(), the view's current URL,
                                             // rather than the url argument. When it matches, the
                                             // caller gets 200 and the charge screen is closed.
                                             if (webView.getUrl().contains("h5/cashierPay.htm") || webView.getUrl().contains("queryordertz.asp")) {
                                                 Intent intent = new Intent(JZWebPayActivity.this, ChargeActivity.class);
                                                 setResult(200, intent);
                                                 // Throws if ChargeActivity.instance is null; the
                                                 // surrounding catch only logs it, and then this
                                                 // activity does not finish.
                                                 ChargeActivity.instance.finish();
                                                 ChargeActivity.paymentListener.paymentSuccess(paymentInfo);
                                                 finish();
                                             }
                                         } catch (Exception e) {
                                             e.printStackTrace();
                                         }
                                     }

                                     @Override
                                     public void onPageFinished(WebView view, String url) {
                                         super.onPageFinished(view, url);
                                         Logger.msg("webViewfinish地址" + webView.getUrl());
                                         Logger.msg(String.valueOf(webView.getUrl().contains("queryordertz.asp")));
                                         // This check sits outside any try block. If the query
                                         // page finishes loading and was not already caught in
                                         // onPageStarted, the caller gets 300 and both screens
                                         // close.
                                         if (webView.getUrl().contains("queryordertz.asp")) {
                                             Logger.msg(String.valueOf(webView.getUrl().contains("queryordertz.asp")));
                                             Intent intent = new Intent(JZWebPayActivity.this, ChargeActivity.class);
                                             setResult(300, intent);
                                             ChargeActivity.instance.finish();
                                             ChargeActivity.paymentListener.paymentSuccess(paymentInfo);
                                             finish();
                                         }
                                         try {
                                             // Closes any loading dialog shown elsewhere once a
                                             // page finishes; failures are only logged.
                                             DialogUtil.dismissLoading();
                                         } catch (Exception e) {
                                             e.printStackTrace();
                                         }
                                     }

                                     @Override
                                     public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                         super.onReceivedSslError(view, handler, error);
                                     }

                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         // A URL without an http or https scheme is handed to the
                                         // system with ACTION_VIEW so another app can open it. If
                                         // no activity can handle it, the user is told to install
                                         // the app. Returning true stops the WebView loading it.
                                         if (!url.startsWith("http:") && !url.startsWith("https:")) {
                                             try {
                                                 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                 startActivity(intent);
                                             } catch (Exception e) {
                                                 Toast.makeText(JZWebPayActivity.this, "请先安装应用", Toast.LENGTH_SHORT).show();
                                             }
                                             return true;
                                         }
                                         // Ordinary web URLs stay in the WebView.
                                         return false;
                                     }

                                     @Override
                                     public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                         super.onReceivedError(view, errorCode, description, failingUrl);
                                     }

                                     @Override
                                     public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
                                         super.onUnhandledKeyEvent(webView, keyEvent);
                                     }

                                     @Override
                                     public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
                                         return super.shouldOverrideKeyEvent(webView, keyEvent);
                                     }
                                 }
        );
        // Called after the WebViewClient is attached, so the page-load hooks already see the first
        // payment URL.
        requestPayOrder();
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets 300 again while the activity is being torn down; finish here has nothing further to
        // close.
        setResult(300);
        finish();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release ends the screen. Back returns true only when the WebView has history;
        // otherwise the method falls through and returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            setResult(300);
            ChargeActivity.paymentListener.paymentSuccess(paymentInfo);
            finish();
            return true;
        }
        // Non-back keys, or back with no WebView history, also report through paymentSuccess and
        // close the screen.
        setResult(300);
        ChargeActivity.paymentListener.paymentSuccess(paymentInfo);
        finish();
        return false;
    }
}
