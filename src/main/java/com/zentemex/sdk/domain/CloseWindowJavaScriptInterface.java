/*
 * Exposes a method to page JavaScript that finishes the hosting Activity.
 */
package com.zentemex.sdk.domain;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 网页中通过 ttw_w.closeWindow() 关闭当前页面
 */
public class CloseWindowJavaScriptInterface {
    public Activity ctx;

    @JavascriptInterface
    public void closeWindow() {
        // JavaScript interface calls arrive off the main thread, so finish is posted to the UI
        // thread; ctx must be set before the page calls this.
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ctx.finish();
            }
        });
    }
}
