/*
 * Logs a user in so the float ball shows, then drives the ball's window with real touch events and
 * checks where it settles and which bitmap it shows. The drag helper sends one down, move and up
 * sequence, and params reads the window position that the assertions compare. Clicking the ball
 * must replace it with the menu page, and closing the menu must bring the ball back.
 */
package com.zentemex.sdk.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.coupon.PageMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    @Test
    public void ballShowsDragsDocksAndOpensTheMenu() {
        Ball.loggedIn("ball1", "secret1", "");
        assertTrue(Ball.shown());
        ImageView ball = (ImageView) Ball.byId("iv_float");
        // The bitmap fields start unset, so the wait checks for null before the assertion compares
        // the exact Bitmap instance.
        TestSupport.waitFor(() -> WancmsSDKAppService.floatBitmap != null);
        assertSame(WancmsSDKAppService.floatBitmap, ((BitmapDrawable) ball.getDrawable()).getBitmap());

        drag(ball, 150, 200, 20);
        // Released at x 20, the window docks left at x -25, so part of it sits past the screen
        // edge, and the icon switches to the left-docked bitmap.
        assertEquals(-25, params(ball).x);
        TestSupport.waitFor(() -> WancmsSDKAppService.floatLeftBitmap != null && ((BitmapDrawable) ball.getDrawable()).getBitmap() == WancmsSDKAppService.floatLeftBitmap);
        drag(ball, 150, 300, 310);
        // Released at x 310, the window settles at x 320 and the icon switches to the right-docked
        // bitmap.
        assertEquals(320, params(ball).x);
        TestSupport.waitFor(() -> WancmsSDKAppService.floatRightBitmap != null && ((BitmapDrawable) ball.getDrawable()).getBitmap() == WancmsSDKAppService.floatRightBitmap);
        drag(ball, 150, 250, 160);
        // Released at x 160, it does not dock: the window is centred on the finger, at 160 minus
        // half the ball's measured width.
        assertEquals(160 - ball.getMeasuredWidth() / 2, params(ball).x);

        ball.performClick();
        Ball.idle();
        assertNotNull(PageMessenger.current);
        assertFalse(Ball.shown());
        Ball.byId("menu_close").performClick();
        Ball.idle();
        assertTrue(PageMessenger.current == null && Ball.shown());
    }

    private static void drag(View ball, float fromX, float y, float toX) {
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static WindowManager.LayoutParams params(View ball) {
        return (WindowManager.LayoutParams) ball.getRootView().getLayoutParams();
    }
}
