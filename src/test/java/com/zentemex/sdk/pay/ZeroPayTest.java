/*
 * Checks that a coupon covering the whole price finishes the payment without any payment page. A
 * coupon labelled 满6元减6元 brings a charge of 6 to 0.00. Paying then reports success with the full
 * 6.0 and marks the order paid on the server.
 */
package com.zentemex.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.dialog.WaitConfirmationDialog;
import com.zentemex.sdk.util.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ZeroPayTest {

    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void couponCoveringThePriceCompletesAtOnce() {
        Pay.login("payer9", 0, 0);
        // The server creates the coupon and returns its id, which is passed as text to useCoupon.
        ApiClient.getInstance(null).useCoupon(String.valueOf(TestSupport.server().addCoupon("满6元减6元", 6, 6)));
        Activity charge = Pay.show("6");
        Pay.select(charge, 3);
        TestSupport.view(charge, "charge_rl_deduction").performClick();
        // The deduction list fills after the row is clicked, so the wait needs the list view to
        // exist and to hold at least one entry; the first entry is then picked.
        TestSupport.waitFor(() -> TestSupport.view(charge, "fragment_deduction_listview") != null && ((ListView) TestSupport.view(charge, "fragment_deduction_listview")).getCount() > 0);
        ((ListView) TestSupport.view(charge, "fragment_deduction_listview")).performItemClick(null, 0, 0);
        // 6 minus the 6 off gives 0.00. This is checked before the locale switch, under the
        // original default.
        assertEquals("0.00元", Pay.text(charge, "values"));
        // Germany's default locale writes decimals with a comma, so the payment step runs with it
        // to check that a zero amount still completes.
        Locale.setDefault(Locale.GERMANY);
        TestSupport.view(charge, "btn_pay").performClick();
        Pay.await();
        assertEquals(6.0 + " 支付成功", Pay.game.success.money + " " + Pay.game.success.msg);
        assertTrue(TestSupport.server().isPaid(TestSupport.server().lastOrderId()));
        assertTrue(charge.isFinishing());
        // Unlike the web payments, the fully covered order is already paid on the server, and no
        // wait-for-confirmation dialog appears.
        assertFalse(ShadowDialog.getLatestDialog() instanceof WaitConfirmationDialog);
    }
}
