/*
 * Runs one web payment of 7 for each of three pay ways. Each run checks that the /H5pay/pay order
 * carries that way's id and paytype and that JZWebPayActivity loads the order's page. Closing the
 * page must give two success callbacks and the wait-for-confirmation dialog.
 */
package com.zentemex.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.dialog.WaitConfirmationDialog;
import com.zentemex.sdk.ui.JZWebPayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import example.Screen;

@RunWith(RobolectricTestRunner.class)
public class WebPayTest {

    @Test
    public void webPayOrdersWithIdAndTypeThenClosingReports() {
        Pay.login("payer7", 0, 0);
        // Pairs of pay way and expected paytype, read two at a time: way 11 should send zfb, 30
        // should send wx and 32 should send zfb. The boxed Integer and String are compared by
        // equals against the optInt and optString results.
        Object[] ways = {11, "zfb", 30, "wx", 32, "zfb"};
        for (int i = 0; i < ways.length; i += 2) {
            Pay.pay(Pay.show("7"), (Integer) ways[i]);
            TestSupport.waitFor(() -> Screen.top() instanceof JZWebPayActivity && shadowOf((WebView) TestSupport.view(Screen.top(), "wv_content")).getLastLoadedUrl() != null);
            List<JSONObject> orders = TestSupport.server().received("/H5pay/pay");
            // Only the last order in the received list is checked, since that is the one this
            // iteration just placed.
            assertEquals(ways[i], orders.get(orders.size() - 1).optInt("id"));
            assertEquals(ways[i + 1], orders.get(orders.size() - 1).optString("paytype"));
            assertEquals(TestSupport.server().base() + "/page?order=" + TestSupport.server().lastOrderId(),
                    shadowOf((WebView) TestSupport.view(Screen.top(), "wv_content")).getLastLoadedUrl());
            TestSupport.view(Screen.top(), "iv_cancel").performClick();
            Pay.await();
            // Closing is expected to give two success callbacks. The first carries the full 7.0
            // with a short note; the second carries 0.0 with the full note and is also the one in
            // Pay.game.success.
            TestSupport.waitFor(() -> Pay.game.successes.size() == 2);
            // Money and message are joined into one string, so one assertion checks both; 7.0 plus
            // the note reads "7.0 这不是准确回调".
            assertEquals(7.0 + " 这不是准确回调", Pay.game.successes.get(0).money + " " + Pay.game.successes.get(0).msg);
            assertEquals(0.0 + " 这不是准确回调，网页支付是否成功以后台通知为准", Pay.game.success.money + " " + Pay.game.success.msg);
            assertTrue(ShadowDialog.getLatestDialog() instanceof WaitConfirmationDialog);
        }
    }
}
