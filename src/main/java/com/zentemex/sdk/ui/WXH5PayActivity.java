/*
 * Runs a WeChat H5 payment inside a WebView. onCreate reads the order fields from the launching
 * Intent, makes a local order id and configures the WebView client, then requestH5Pay asks the
 * server for a pre-pay order on a background thread. On success it loads the returned URL with a
 * Referer header, and the client hands any non-http scheme to the system so the WeChat app can
 * open. The activity finishes with result 300 or 200. It does this on back, on the close views, on
 * key-up, when the page reaches certain URLs, or on the second onResume after returning from
 * WeChat.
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

public class WXH5PayActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private TextView backView;
    private ImageView cancelView;
    private TextView titleView;
    private String payId;

    private String userName;
    private String accountName;
    private String couponId;
    private double price;
    private String productDesc;
    private String callbackUrl;
    private double discount;
    private String roleId;                                  //角色id
    private String serverId;                                //服务器id
    private String orderId;                                 //订单号
    private String payType;
    private  double costPrice  ;
    private String attach;

    /**
     * Builds an order id from the current millisecond timestamp followed by a four-digit suffix.
     * nextInt(9999) gives 0..9998, % 9000 maps it to 0..8999, and +1000 shifts it to 1000..9999. A
     * draw of 9500 gives 500 and then 1500, so the id is the timestamp digits followed by "1500".
     */
    private String generateOrderId() {
        long timestamp = System.currentTimeMillis();
        Random random = new Random();
        int suffix = random.nextInt(9999) % (9999 - 1000 + 1) + 1000;
        StringBuilder orderNumber = new StringBuilder();
        orderNumber.append(timestamp);
        orderNumber.append(suffix);
        return orderNumber.toString();
    }

    /**
     * Filled in onCreate with costPrice as the amount and a fixed message.
     */
    PaymentCallbackInfo callbackInfo =new PaymentCallbackInfo();

    /**
     * Counts onResume calls. The first call comes right after onCreate and moves it to 1. The next
     * call, usually after coming back from the WeChat app, finishes the activity.
     */
    int resumeCount =0 ;



    /**
     * 从本地服务器生成预支付订单
     */
    private void requestH5Pay() {
        // The network call runs in doInBackground. Any exception there is printed and turns into a
        // null result, and onPostExecute treats null as a failed pre-pay order.
        AsyncTask<Void, Void, ResultCode> async = new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                try {
                    Logger.msg(payType);
                    // The device id sent is the stored "imei" preference, or deviceInfo.imeil when
                    // that preference is empty. payType is always "wx" here, set in onCreate
                    // before this request starts.
                    return ApiClient.getInstance(WXH5PayActivity.this).requestH5PayOrder(payType, price, couponId,
                            userName, WancmsSDKAppService.userInfo.trumpetusername, roleId, serverId, discount, costPrice,
                            WancmsSDKAppService.extraData, orderId, PreferenceStore.getInstance(WXH5PayActivity.this).getString("imei").equals("") ? WancmsSDKAppService.deviceInfo.imeil : PreferenceStore.getInstance(WXH5PayActivity.this).getString("imei"),
                            WancmsSDKAppService.appId, WancmsSDKAppService.agent, accountName,productDesc,callbackUrl,attach);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);

                // Success is tested on the capitalised Msg field equal to "1". The lowercase msg
                // field holds the text that is logged or shown in the toast.
                if (result != null && "1".equals(result.Msg)) {
                    Logger.msg("本地服务器返回数据：：：：：" + result.msg);
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", UConstants.URL_BASE1);
                    // Notifies WancmsSDKAppService with login_success set to "payResult" before
                    // the payment page loads.
                    Intent intent = new Intent(WXH5PayActivity.this, WancmsSDKAppService.class);
                    intent.putExtra("login_success", "payResult");
                    startService(intent);
                    // result.data is the pay URL. The Referer header UConstants.URL_BASE1 is sent
                    // with this first load only.
                    webView.loadUrl(result.data, extraHeaders);   //唤起微信APP支付

                } else {
                    String msg;
                    if (result == null) {
                        msg = "本地服务器错误,生成预支付订单失败";
                    } else {
                        msg = result.msg;
                    }
                    Toast.makeText(WXH5PayActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        async.execute();
    }

    public void onBackPressed() {
        super.onBackPressed();
        setResult(300);
        finish();
    }

    /**
     * Both the back text and the close icon cancel with result 300. The two ifs are independent,
     * but a view matches at most one id.
     */
    public void onClick(View v) {
        if (v.getId() == this.backView.getId()) {//用户支付取消返回
            setResult(300);
            finish();
        }
        if (v.getId() == this.cancelView.getId()) {
            setResult(300);
            finish();
        }
    }

    /**
     * Missing price, discount or cost_price extras fall back to 1. The "username" extra fills both
     * userName and accountName. No view field is used before it is looked up below.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(MResource.getIdByName(getApplication(), "layout", "wancms_sdk_float_web"));
        Intent intent = getIntent();
        price = intent.getDoubleExtra("price", 1);
        discount =intent.getDoubleExtra("discount", 1);
        costPrice =intent.getDoubleExtra("cost_price", 1);
        payId = intent.getStringExtra("payid");
        userName = intent.getStringExtra("username");
        accountName = intent.getStringExtra("username");
        couponId = intent.getStringExtra("cid");
        productDesc = intent.getStringExtra("productdesc");
        callbackUrl = intent.getStringExtra("fcallbackurl");
        roleId = intent.getStringExtra("roleid");
        serverId = intent.getStringExtra("serverid");
        attach = intent.getStringExtra("attach");

        // Made once per creation, so a recreated activity sends a new order id.
        orderId = generateOrderId();					//生成订单号

        payType="wx";
        callbackInfo.msg ="这不是准确回调";
        callbackInfo.money=costPrice;
        webView = findViewById(MResource.getIdByName(getApplication(), "id", "wv_content"));
        backView = findViewById(MResource.getIdByName(getApplication(), "id", "tv_back"));
        cancelView = findViewById(MResource.getIdByName(getApplication(), "id", "iv_cancel"));
        titleView = findViewById(MResource.getIdByName(getApplication(), "id", "tv_charge_title"));
        titleView.setText("充值");
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);  //启用JS脚本
        settings.setLoadsImagesAutomatically(true);  //自动加载图片
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(true);
        // The client checks webView.getUrl(), not the url argument. The current page URL decides
        // when the activity closes.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //webView 页面跳转完成
                //关闭载入的Dialog对话框
                Logger.msg("webViewfinish地址" + webView.getUrl());
                Logger.msg(String.valueOf(webView.getUrl().contains("queryordertz.asp")));
                // Reaching the order-query page closes the flow with result 300 and an Intent
                // naming ChargeActivity. The loading dialog is dismissed whether or not the URL
                // matched.
                if(webView.getUrl().contains("queryordertz.asp")){
                    Logger.msg(String.valueOf(webView.getUrl().contains("queryordertz.asp")));
                    Intent resultIntent = new Intent(WXH5PayActivity.this, ChargeActivity.class);
                    setResult(300, resultIntent);
                    finish();
                }
                try {
                    DialogUtil.dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    Logger.msg("webView地址" + webView.getUrl());
                    // The cashier page or the query page ends the activity with result 200.
                    // Exceptions here, such as a null current URL, are printed and the page keeps
                    // loading.
                    if(webView.getUrl().contains("h5/cashierPay.htm") || webView.getUrl().contains("queryordertz.asp")) {
                        Intent resultIntent = new Intent(WXH5PayActivity.this, ChargeActivity.class);
                        setResult(200, resultIntent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }

            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https stay inside the WebView. Any other scheme, such as the WeChat app
                // link, goes to the system as ACTION_VIEW.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    // When no app can handle the scheme, startActivity throws and the user is
                    // asked to install WeChat. True is still returned, so the WebView does not try
                    // to load the link.
                    Toast.makeText(WXH5PayActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
                }

                return true;
            }
        });

        // Started after the WebView client is set, so the returned pay URL is handled by the hooks
        // above.
        requestH5Pay();
        this.backView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);

    }

    protected void onDestroy() {
        super.onDestroy();
        setResult(300);
        finish();
    }



    /**
     * Each key-up sets result 300 and finishes. It returns true only for the back key while the
     * WebView has history, and false otherwise.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack())) {
            setResult(300);
            finish();
            return true;
        }
        setResult(300);
        finish();
        return false;
    }




    /**
     * On the second resume, resumeCount is 1, so the activity finishes with 300. The count still
     * goes up after that.
     */
    protected void onResume() {
        super.onResume();
        if(resumeCount ==1){
            setResult(300);
            finish();
        }
        resumeCount ++;
    }

}
