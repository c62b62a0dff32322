/*
 * Pays by Alipay (channel 3), with PayTask.answerPaid setting the answer the SDK gets. An unpaid
 * answer reports failure to the game and leaves a WaitConfirmationDialog. That dialog shows
 * arrival once runServices runs the polling service and the order is marked paid. A paid answer
 * succeeds even under a German default locale, and an unreachable pay address fails and leaves
 * AilipayActivity.
 */
package com.zentemex.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.dialog.WaitConfirmationDialog;
import com.zentemex.sdk.ui.AilipayActivity;
import com.zentemex.sdk.util.UConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import example.Screen;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

    /**
     * Holds the default locale at construction, so it can be put back after the German run and
     * after each test.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void unpaid() {
        // answerPaid is static, so it is reset here to keep later tests on the unpaid answer.
        PayTask.answerPaid = false;
        Locale.setDefault(locale);
    }

    @Test
    public void alipayAnswersThenWaitDialogShowsArrival() {
        Pay.login("payer5", 0, 0);
        Pay.pay(Pay.show("6"), 3);
        Pay.await();
        assertEquals("支付失败", Pay.game.error.msg);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WaitConfirmationDialog);
        String order = TestSupport.server().lastOrderId();
        // The order request carries an amount of 6.0 for the shown amount of 6.
        assertEquals(6.0, TestSupport.server().received("/Alipayapp/apppay").get(0).optDouble("amount"), 0);
        assertFalse(TestSupport.server().isPaid(order));
        // Running the started services here lets the pay-result polling see the order once it is
        // marked paid.
        Pay.runServices();
        TestSupport.server().markPaid(order);
        TestSupport.waitFor(() -> TestSupport.view(Screen.top(), "wait_daozhang_text").getVisibility() == View.VISIBLE);
        ShadowDialog.getLatestDialog().dismiss();

        PayTask.answerPaid = true;
        Activity charge = Pay.show("6");
        // Germany's locale writes decimals with a comma, and the paid answer must still be read as
        // success.
        Locale.setDefault(Locale.GERMANY);
        Pay.pay(charge, 3);
        Pay.await();
        assertEquals("支付成功", Pay.game.success.msg);
        Locale.setDefault(locale);

        String url = UConstants.URL_CHARGER_ZIFUBAO;
        UConstants.URL_CHARGER_ZIFUBAO = "http://127.0.0.1:1/Alipayapp/apppay";
        Pay.pay(Pay.show("6"), 3);
        Pay.await();
        UConstants.URL_CHARGER_ZIFUBAO = url;
        assertEquals("支付失败", Pay.game.error.msg);
        TestSupport.waitFor(() -> !(Screen.top() instanceof AilipayActivity));
    }
}
