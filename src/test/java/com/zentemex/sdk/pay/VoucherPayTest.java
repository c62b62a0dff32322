/*
 * Checks voucher payment (pay way 2) for a payer who starts with 20 in vouchers. A payment within
 * the balance succeeds and is deducted, one beyond it is refused without a charge, and an
 * unreachable voucher endpoint reports a server error.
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
public class VoucherPayTest {

    @Test
    public void vouchersPayWhileTheyLast() {
        Pay.login("payer4", 0, 20);
        Activity charge = Pay.show("12.5");
        Pay.pay(charge, 2);
        Pay.await();
        assertEquals(12.5, Pay.game.success.money, 0);
        assertEquals("代金券支付成功", Pay.game.success.msg);
        // 20 minus 12.5 leaves 7.5 in vouchers on the server.
        assertEquals(7.5, TestSupport.server().account("payer4").optDouble("vouchers"), 0);
        assertTrue(charge.isFinishing());

        Pay.pay(Pay.show("12.5"), 2);
        Pay.await();
        // The second 12.5 exceeds the 7.5 left, so the game gets error -34 and the balance is
        // untouched.
        assertEquals(-34, Pay.game.error.code);
        assertEquals("代金券余额不足", Pay.game.error.msg);
        assertEquals(7.5, TestSupport.server().account("payer4").optDouble("vouchers"), 0);

        String url = UConstants.URL_USER_CHAGEDJQ;
        // Port 1 on the loopback address has no server, so the request fails. The URL is put back
        // before the assertions, so a failed assert cannot leave it changed for later tests.
        UConstants.URL_USER_CHAGEDJQ = "http://127.0.0.1:1/Ttbpay/djqpay";
        Activity failing = Pay.show("5");
        Pay.pay(failing, 2);
        Pay.await();
        UConstants.URL_USER_CHAGEDJQ = url;
        assertEquals("服务端异常请稍后重试！", Pay.game.error.msg);
        // The charge screen finishes after this failure as well.
        assertTrue(failing.isFinishing());
    }
}
