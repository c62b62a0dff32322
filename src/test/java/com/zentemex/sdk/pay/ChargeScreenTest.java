/*
 * Checks showPay's refusals in order, each shown as a toast: not logged in, an empty or
 * non-numeric amount, and no active network. With a 0.8 discount, it then holds GameServer's lock
 * so the pay-method list cannot be fetched while pay is tapped. It checks that the charge screen
 * still fills in the product name, the coin price and discounted price, nine method rows with
 * icons, and the coin and voucher balances on the first two rows.
 */
package com.zentemex.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.ui.ChargeActivity;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.UConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import example.Screen;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ChargeScreenTest {

    @Test
    public void showPayChecksThenShowsPriceMethodsAndBalances() {
        // startDemo runs before the first call, so showPay has a screen while no one is logged in.
        TestSupport.startDemo();
        Pay.call("6");
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        Pay.login("payer1", 120, 35.5);
        // Both an empty amount and one with a unit suffix fail the numeric check.
        for (String bad : new String[]{"", "6元"}) {
            Pay.call(bad);
            assertEquals("请输入金额,金额为数字", ShadowToast.getTextOfLatestToast());
        }
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = net.getActiveNetworkInfo();
        // A null active network makes the SDK treat the device as offline; the saved network is
        // put back before the calls that must go through.
        shadowOf(net).setActiveNetworkInfo(null);
        Pay.call("6");
        assertEquals("网络连接错误，请检查查网络连接!", ShadowToast.getTextOfLatestToast());
        shadowOf(net).setActiveNetworkInfo(online);

        GameServer server = TestSupport.server();
        server.discount = 0.8;
        // Counting first lets the wait detect the new pay-cut request made for this call.
        int asked = server.received(UConstants.URL_USER_PAYCUT).size();
        Pay.call("12");
        TestSupport.waitFor(() -> server.received(UConstants.URL_USER_PAYCUT).size() > asked);
        synchronized (server) {   // the stand-in answers nothing more until pay is tapped: no method list yet
            TestSupport.waitFor(() -> Screen.top() instanceof ChargeActivity);
            TestSupport.view(Screen.top(), "btn_pay").performClick();
        }
        // Once the lock is released, the method list arrives, and the pay button must be clickable
        // again.
        Activity charge = Screen.top();
        TestSupport.waitFor(() -> ((ListView) TestSupport.view(charge, "lv_pay")).getCount() > 0);
        assertTrue(TestSupport.view(charge, "btn_pay").isClickable());
        assertEquals("钻石", Pay.text(charge, "PropName"));
        assertEquals("120.0平台币", Pay.text(charge, "price"));   // row 0 is platform coin: priced in coins
        // 12 is 120 coins at ten coins to one, and 120 times the 0.8 discount gives 96.0.
        assertEquals("96.0平台币", Pay.text(charge, "values"));
        // The discount is shown as the factor times ten, so 0.8 appears as 8.0.
        assertEquals("(8.0折)", Pay.text(charge, "discount"));
        ViewGroup rows = TestSupport.view(charge, "lv_pay");
        // Nine rows means getPayWay returned nine pay methods.
        assertEquals(9, rows.getChildCount());
        assertEquals(1, TestSupport.server().received("/payv3/getPayWay").size());   // the v3 list, like the rest of the pay flow
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row must have its method icon loaded, not just its text.
            assertNotNull(((ImageView) rows.getChildAt(i).findViewById(MResource.getIdByName(charge, "id", "iv_payicon"))).getDrawable());
        }
        int balance = MResource.getIdByName(charge, "id", "tv_balance");
        // Row 0 shows the 120 coins and row 1 the 35.5 vouchers that were given at login.
        assertEquals("平台币支付(余额:120.0)", text(rows.getChildAt(0), "tv_paymethod") + ((TextView) rows.getChildAt(0).findViewById(balance)).getText());
        assertEquals("代金券支付(余额:35.5)", text(rows.getChildAt(1), "tv_paymethod") + ((TextView) rows.getChildAt(1).findViewById(balance)).getText());
    }

    /**
     * Reads a TextView inside a list row by resource name, resolving the id through MResource
     * against the row's own context.
     */
    private static String text(android.view.View row, String id) {
        return ((TextView) row.findViewById(MResource.getIdByName(row.getContext(), "id", id))).getText().toString();
    }
}
