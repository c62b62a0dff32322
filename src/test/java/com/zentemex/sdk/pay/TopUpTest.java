/*
 * Drives the platform-coin top-up screen end to end under Robolectric. A payer whose balance shows
 * as 25 opens it from the page messenger's menu, then pays a preset price by WeChat, then by
 * Alipay, and finally tries an empty custom amount. Each step checks what the local test server
 * received and what the screen or toast shows.
 */
package com.zentemex.sdk.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerImpl;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.coupon.PageMessenger;
import com.zentemex.sdk.floatwindow.FloatWebActivity;
import com.zentemex.sdk.ui.PtbChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import example.Screen;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopUpTest {

    @Test
    public void topUpScreenShowsBalanceAndPays() {
        Pay.login("payer10", 25, 0);
        Activity game = Screen.top();
        PageMessenger.show(game, shown -> { });
        // The messenger adds its window to the game activity's window manager. The Robolectric
        // shadow lists the added views, and the newest one, last in the list, holds the entry
        // labelled 平台币充值 (platform-coin top-up).
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
        ArrayList<View> item = new ArrayList<>();
        views.get(views.size() - 1).findViewsWithText(item, "平台币充值", View.FIND_VIEWS_WITH_TEXT);
        item.get(0).performClick();
        // The screen fills its fields after it opens, so the wait also requires the balance to
        // read 25, the value given to Pay.login.
        TestSupport.waitFor(() -> Screen.top() instanceof PtbChargeActivity && "25".equals(Pay.text(Screen.top(), "tv_ptb_content")));
        Activity topUp = Screen.top();
        assertEquals("payer10", Pay.text(topUp, "tv_count_content"));

        // The test expects the second preset price to order an amount of 30, as the check on the
        // WeChat request below shows.
        TestSupport.view(topUp, "tv_price2").performClick();
        TestSupport.view(topUp, "btn_pay").performClick();
        TestSupport.waitFor(() -> Screen.top() instanceof FloatWebActivity);
        assertEquals(TestSupport.server().base() + "/page?order=" + TestSupport.server().lastOrderId(), Screen.top().getIntent().getStringExtra("url"));
        assertEquals(30.0, TestSupport.server().received("/wxpay/wxpay").get(0).optDouble("amount"), 0);
        // Finishing the web screen should return to the same top-up screen instance, which the
        // next wait checks by identity.
        Screen.top().finish();

        TestSupport.waitFor(() -> Screen.top() == topUp);
        TestSupport.view(topUp, "btn_zfb").performClick();
        TestSupport.view(topUp, "btn_pay").performClick();
        // The Alipay stub answers unpaid (6001) at once because answerPaid stays false here, so
        // the screen shows the 支付失败 (payment failed) toast, while the order still carried 30.
        TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30.0, TestSupport.server().received("/alipay/alipay").get(0).optDouble("amount"), 0);

        // With the custom field chosen but left empty, paying stops on the screen with a toast
        // asking for a coin amount; it is checked right after the click, with no wait.
        TestSupport.view(topUp, "et_custom").performClick();
        TestSupport.view(topUp, "btn_pay").performClick();
        assertEquals("请输入平台币数量", ShadowToast.getTextOfLatestToast());
    }
}
