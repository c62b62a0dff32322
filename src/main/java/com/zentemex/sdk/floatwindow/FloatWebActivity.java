/*
 * Shows a web page in a WebView under a title bar, taking the address and title from the starting
 * Intent's "url" and "title" extras, and sends a Referer header on the first load when "isrefer"
 * is set. Pages run JavaScript, can call a CloseWindowJavaScriptInterface bridge named "ttw_w",
 * and can ask for images through a file chooser whose result comes back through onActivityResult
 * into the stored WebView callback. Plain http and https links stay in the WebView, while other
 * schemes are handed to an external app. The back button and back key walk the page history before
 * closing the activity.
 */
package com.zentemex.sdk.floatwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentemex.sdk.domain.CloseWindowJavaScriptInterface;
import com.zentemex.sdk.ui.BaseActivity;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.UConstants;

import java.util.HashMap;
import java.util.Map;

public class FloatWebActivity extends BaseActivity implements View.OnClickListener {

    private TextView backButton;
    private ImageView closeButton;
    private TextView titleView;
    private WebView webView;
    private String url;
    private String title;

    /**
     * Single-Uri callback; onActivityResult answers it only when no array callback is waiting.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Set by onShowFileChooser and cleared once a result is delivered, so one chooser request is
     * answered at a time.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Request code that ties the chooser result back to this activity's upload callbacks.
     */
    private final static int FILECHOOSER_RESULTCODE = 10000;

    /**
     * Lets the user pick any openable image; the pick comes back through onActivityResult under
     * FILECHOOSER_RESULTCODE.
     */
    private void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILECHOOSER_RESULTCODE);
    }

    private void handleFileResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || uploadMessageArray == null) {
            return;
        }
        // Null stays the answer when the user cancels or no data comes back, so the page's chooser
        // ends with nothing selected.
        Uri[] results = null;
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // A multi-pick fills one Uri per ClipData item; a data string, checked afterwards,
            // replaces that array with its single Uri.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageArray.onReceiveValue(results);
        // Clearing the callback ends the request, so a later result with the same code is ignored
        // until the page opens a new chooser.
        uploadMessageArray = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Other request codes, or a result with no callback waiting, stop here after the
        // superclass call.
        if (requestCode != FILECHOOSER_RESULTCODE || (uploadMessage == null && uploadMessageArray == null)) {
            return;
        }
        Uri result = null;
        if (intent != null && resultCode == Activity.RESULT_OK) {
            result = intent.getData();
        }
        // The array callback takes priority and is answered by handleFileResult; result is used
        // only for the single-Uri callback.
        if (uploadMessageArray != null) {
            handleFileResult(requestCode, resultCode, intent);
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getApplication(), "layout", "wancms_sdk_float_web"));
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        initUI();
        initEvent();

    }

    private void initUI() {
        webView = findViewById(MResource.getIdByName(getApplication(), "id", "wv_content"));
        backButton = findViewById(MResource.getIdByName(getApplication(), "id", "tv_back"));
        closeButton = findViewById(MResource.getIdByName(getApplication(), "id", "iv_cancel"));
        titleView = findViewById(MResource.getIdByName(getApplication(), "id", "tv_charge_title"));
        titleView.setText(title);
    }

    private void initEvent() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        WebSettings setting = webView.getSettings();
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setJavaScriptEnabled(true);

        // 设置 WebChromeClient 对象
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {

                // Returning true tells the WebView that the app will answer filePathCallback,
                // which handleFileResult does after the chooser closes.
                uploadMessageArray= filePathCallback;
                openImageChooser();
                return true;
            }
        });

        // A WebView holds one WebViewClient at a time, so this client is replaced by the one set
        // further down, and that later routing is what applies.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;

            }

        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        // The bridge gets this activity as ctx, and page scripts reach it as window.ttw_w.
        CloseWindowJavaScriptInterface cwjsi = new CloseWindowJavaScriptInterface();
        cwjsi.ctx = this;
        webView.addJavascriptInterface(cwjsi, "ttw_w");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https pages itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // 处理电话请求
                if (url.startsWith("tel:")) {
                    try {
                        // Opens the dialer with the number; if starting it throws, the error is
                        // printed and the page stays as it was.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // The mqq: and mqqapi: branches do the same as the fallback below, which hands any
                // other scheme to an app through ACTION_VIEW.
                if (url.startsWith("mqq:")) {
                    try {
                        Intent in = new Intent();
                        in.setAction(Intent.ACTION_VIEW);
                        in.setData(Uri.parse(url));
                        startActivity(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                if (url.startsWith("mqqapi:")) {
                    try {
                        Intent in = new Intent();
                        in.setAction(Intent.ACTION_VIEW);
                        in.setData(Uri.parse(url));
                        startActivity(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                try {
                    Intent in = new Intent();
                    in.setAction(Intent.ACTION_VIEW);
                    in.setData(Uri.parse(url));
                    startActivity(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every non-http scheme returns true, so the WebView does not try to load it
                // itself even when no app could open it.
                return true;
            }
        });
        // 加载地址
        boolean isrefer = getIntent().getBooleanExtra("isrefer", false);
        // Headers given to loadUrl apply to this first request only, so later navigations carry no
        // added Referer.
        if (isrefer) {
            Map<String, String> referers = new HashMap<String, String>();
            referers.put("Referer", UConstants.URL_BASE1);
            webView.loadUrl(url, referers);
        }else {
        webView.loadUrl(url);
    }
    }

    @Override
    public void onClick(View v) {
        // Back steps through page history and closes only when there is none, while the close
        // button finishes at once.
        if (v.getId() == backButton.getId()) {
            if (!webView.canGoBack()) {
                finish();
            } else {
                webView.goBack();
            }
        }
        if (v.getId() == closeButton.getId()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // With history, the back key goes back one page and is consumed; otherwise the default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);

    }
}
