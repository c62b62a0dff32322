/*
 * Logs in, takes two coupons through useCoupon, sets a 0.85 discount and opens the charge screen
 * for 9.99. It checks the price shown per method: discounted for channel 3, full for vouchers
 * (channel 2) and in coins for channel 1. It then picks a coupon from the deduction list, where
 * the coupon needing 50 is refused and the 2-off coupon is applied, and checks the reduced coin
 * and channel 3 prices.
 */
package com.zentemex.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.util.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PriceTest {

    @Test
    public void pricePerMethodAndCouponPick() {
        Pay.login("payer2", 0, 0);
        for (int cid : new int[]{TestSupport.server().addCoupon("满5元减2元", 2, 5), TestSupport.server().addCoupon("满50元减10元", 10, 50)}) {
            // getA returning 1 is the success answer for taking each coupon.
            assertEquals("1", ApiClient.getInstance(null).useCoupon(String.valueOf(cid)).getA());
        }
        TestSupport.server().discount = 0.85;
        Activity charge = Pay.show("9.99");
        Pay.select(charge, 3);
        assertEquals("8.50元(8.5折)", Pay.text(charge, "values") + Pay.text(charge, "discount"));   // 8.4915 rounded up
        Pay.select(charge, 2);
        assertEquals("9.99元", Pay.text(charge, "values") + Pay.text(charge, "discount"));        // voucher: no discount
        Pay.select(charge, 1);
        // 9.99 x 0.85 x 10 = 84.915, which is rounded up to a whole 85 coins.
        assertEquals("85.0平台币", Pay.text(charge, "values"));

        TestSupport.view(charge, "charge_rl_deduction").performClick();
        // The list sits in a dialog created by the tap, so the wait first checks that the view
        // exists before counting rows.
        TestSupport.waitFor(() -> TestSupport.view(charge, "fragment_deduction_listview") != null && ((ListView) TestSupport.view(charge, "fragment_deduction_listview")).getCount() == 2);
        Dialog coupons = ShadowDialog.getLatestDialog();
        ListView list = TestSupport.view(charge, "fragment_deduction_listview");
        list.performItemClick(null, 1, 1);   // 满50元: not usable at 9.99
        assertTrue(coupons.isShowing());
        list.performItemClick(null, 0, 0);
        assertFalse(coupons.isShowing());
        assertEquals("68.0平台币 2元抵扣券", Pay.text(charge, "values") + " " + Pay.text(charge, "tv_deduction"));   // (9.99-2) x 0.85 x 10 = 67.915, rounded up
        Pay.select(charge, 3);
        // (9.99 - 2) x 0.85 = 6.7915, which is rounded up to two places as 6.80.
        assertEquals("6.80元", Pay.text(charge, "values"));
    }
}
