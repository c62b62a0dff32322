/*
 * Pays by QR code. Channel 41 shows a PhotoPayDialog titled for Alipay scanning with a 64-pixel
 * image; marking the order paid on GameServer ends in success and closes both the dialog and the
 * screen. Channel 42 shows the WeChat dialog, while AsyncTask work is held in a
 * PausedExecutorService. The test cancels while an order check is pending, then runs that check
 * and idles three seconds to prove that no further order search follows the cancel.
 */
package com.zentemex.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.dialog.PhotoPayDialog;
import com.zentemex.sdk.util.UConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QrPayTest {

    @Test
    public void qrShowsThenPaidOrCancelled() {
        Pay.login("payer8", 0, 0);
        Activity charge = Pay.show("5");
        Pay.pay(charge, 41);
        Dialog qr = qrDialog(charge, "支付宝扫码");
        TestSupport.server().markPaid(TestSupport.server().lastOrderId());
        Pay.await();
        assertEquals(5.0 + " 支付成功", Pay.game.success.money + " " + Pay.game.success.msg);
        assertTrue(!qr.isShowing() && charge.isFinishing());

        charge = Pay.show("5");
        Pay.pay(charge, 42);
        qrDialog(charge, "微信扫码");
        // Overriding the AsyncTask executor queues the order checks instead of running them, so
        // the test decides when each check finishes.
        PausedExecutorService checks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(checks);
        try {
            TestSupport.waitFor(checks::hasQueuedTasks);   // an order check has started
            TestSupport.view(charge, "cancle").performClick();
            Pay.await();
            // Cancelling reports code -2 to the game.
            assertEquals(-2 + " 支付失败,取消了支付", Pay.game.error.code + " " + Pay.game.error.msg);
            assertTrue(charge.isFinishing());
            checks.runAll();   // its answer, unpaid, comes after the cancel
            // Counting searches here lets the test see whether the late unpaid answer schedules
            // another search.
            int asked = TestSupport.server().received(UConstants.URL_ORDER_SEARCH).size();
            shadowOf(Looper.getMainLooper()).idle();
            // Three seconds of looper time let any scheduled recheck fire, and the runAll that
            // follows runs any check it queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            checks.runAll();
            assertEquals(asked, TestSupport.server().received(UConstants.URL_ORDER_SEARCH).size());
        } finally {
            // reset removes the executor override, so later tests run AsyncTasks normally.
            ShadowPausedAsyncTask.reset();
        }
    }

    /** Waits for the QR dialog; checks its title and that the stand-in's image shows. */
    private static Dialog qrDialog(Activity charge, String title) {
        // The title view lives in the dialog, so it can be missing until the dialog shows; the
        // wait checks for it before reading its text.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PhotoPayDialog && ShadowDialog.getLatestDialog().isShowing()
                && TestSupport.view(charge, "title") != null && title.equals(Pay.text(charge, "title")));
        ImageView code = TestSupport.view(charge, "code");
        // A 64-pixel width shows that the bitmap was decoded from GameServer's answer.
        assertEquals(64, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
        return ShadowDialog.getLatestDialog();
    }
}
