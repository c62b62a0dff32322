/*
 * Receives a coupon the test added to the server. It must leave the coupon list and appear under
 * my coupons, and closing the page must keep the menu while removing the list. A second round taps
 * both remaining coupons before either answer arrives, and both must leave the list.
 */
package com.zentemex.sdk.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.domain.CouponListResult;
import com.zentemex.sdk.domain.CouponMyListResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Test
    public void receivedCouponLeavesTheListAndShowsUnderMyCoupons() {
        Ball.loggedIn("coupon1", "secret1", "");
        TestSupport.server().addCoupon("满20元减5元", 5, 20);
        Ball.item("代金券");
        ListView list = (ListView) Ball.byId("coupon_list");
        // The list holds three entries, and the added coupon is the third, at position 2.
        TestSupport.waitFor(() -> list.getCount() == 3);
        CouponListResult.CBean.DataBean coupon = (CouponListResult.CBean.DataBean) list.getItemAtPosition(2);
        assertEquals("满20元减5元", coupon.getName());
        // A null view is enough here; position 2 and id 2 select the added coupon.
        list.performItemClick(null, 2, 2);
        // Receiving removes the entry, so the count drops from 3 to 2.
        TestSupport.waitFor(() -> list.getCount() == 2);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        Ball.byId("my_coupon").performClick();
        ListView mine = (ListView) Ball.byId("my_coupon_list");
        TestSupport.waitFor(() -> mine.getCount() == 1);
        assertEquals("满20元减5元", ((CouponMyListResult.ListsBean) mine.getItemAtPosition(0)).getCoupon_name());
        Ball.byId("my_coupon_back").performClick();
        Ball.idle();
        Ball.byId("close").performClick();
        // 500 ms pass on the looper clock before checking that the menu item is still there and
        // the coupon list window is gone.
        Ball.idle(500);
        assertNotNull(Ball.byText("代金券"));
        assertNull(Ball.byId("coupon_list"));

        Ball.item("代金券");   // the two left, the second tapped before the first one's answer
        ListView left = (ListView) Ball.byId("coupon_list");
        TestSupport.waitFor(() -> left.getCount() == 2);
        left.performItemClick(null, 0, 0);
        left.performItemClick(null, 1, 1);
        // Reaching 0 shows that both taps, made before either answer, each removed their own
        // entry.
        TestSupport.waitFor(() -> left.getCount() == 0);
    }
}
