/*
 * Pays with platform coins (channel 1) from a balance of 150. A payment of 12 costs 120 coins and
 * leaves 30. A second payment is refused with code -34, and the balance is untouched. An
 * unreachable coin-pay address reports the service error and finishes the charge screen.
 */
package com.zentemex.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.util.UConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoinPayTest {

    @Test
    public void coinsPayWhileTheyLast() {
        Pay.login("payer3", 150, 0);
        Activity charge = Pay.show("12");
        Pay.pay(charge, 1);
        Pay.await();
        // The success money is the coin cost, 12 at ten coins each, not the shown amount.
        assertEquals(120.0, Pay.game.success.money, 0);
        assertEquals("平台币支付成功", Pay.game.success.msg);
        assertEquals(30, TestSupport.server().account("payer3").optInt("coins"));
        assertTrue(charge.isFinishing());

        Pay.pay(Pay.show("12"), 1);
        Pay.await();
        // 30 coins cannot cover 120, so the refusal must leave the balance at 30.
        assertEquals(-34, Pay.game.error.code);
        assertEquals("平台币余额不足", Pay.game.error.msg);
        assertEquals(30, TestSupport.server().account("payer3").optInt("coins"));

        String url = UConstants.URL_USER_CHAGETTB;
        // URL_USER_CHAGETTB is static and shared, so it is restored as soon as the result is in.
        UConstants.URL_USER_CHAGETTB = "http://127.0.0.1:1/Ttbpay/ttbnew";
        Activity failing = Pay.show("2");
        Pay.pay(failing, 1);
        Pay.await();
        UConstants.URL_USER_CHAGETTB = url;
        assertEquals("服务端异常请稍后重试！", Pay.game.error.msg);
        assertTrue(failing.isFinishing());
    }
}
