/*
 * Pays 8 by WeChat H5 (pay way 22). It checks that the order goes to /wxh5/h5pay with paytype wx
 * and that WXH5PayActivity loads the order's page. Closing the page must report a success of 0
 * with a note and show the wait-for-confirmation dialog.
 */
package com.zentemex.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.dialog.WaitConfirmationDialog;
import com.zentemex.sdk.ui.WXH5PayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import example.Screen;

@RunWith(RobolectricTestRunner.class)
public class WeChatH5Test {

    /**
     * Captured when the test instance is made, before the test changes it, so restoreLocale can
     * put the default back for later tests.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void payPageLoadsAndClosingReportsUncertainSuccess() {
        Pay.login("payer6", 0, 0);
        Activity charge = Pay.show("8");
        // Germany's default locale writes decimals with a comma. It is switched on after the
        // charge screen opens, so it covers only the ordering and web page steps.
        Locale.setDefault(Locale.GERMANY);
        Pay.pay(charge, 22);
        TestSupport.waitFor(() -> Screen.top() instanceof WXH5PayActivity && shadowOf((WebView) TestSupport.view(Screen.top(), "wv_content")).getLastLoadedUrl() != null);
        WXH5PayActivity page = (WXH5PayActivity) Screen.top();
        assertEquals(TestSupport.server().base() + "/page?order=" + TestSupport.server().lastOrderId(), shadowOf((WebView) TestSupport.view(page, "wv_content")).getLastLoadedUrl());
        assertEquals("wx", TestSupport.server().received("/wxh5/h5pay").get(0).optString("paytype"));
        TestSupport.view(page, "iv_cancel").performClick();
        Pay.await();
        // Closing the page cannot know the outcome, so the success callback carries 0 and a
        // message saying that the backend notice decides whether the web payment succeeded.
        assertEquals(0.0, Pay.game.success.money, 0);
        assertEquals("这不是准确回调，网页支付是否成功以后台通知为准", Pay.game.success.msg);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WaitConfirmationDialog);
    }
}
