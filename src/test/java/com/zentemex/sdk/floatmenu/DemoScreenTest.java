/*
 * Works the demo screen's buttons and back key for a logged-in player, then again after logging
 * out. Login while logged in stays on the demo, role reporting reaches the server, and charges
 * open with the typed or default amount. The first back press shows a toast and the second the
 * sign-out dialog. Once logged out, the ball hides, role reporting asks the player to log in, and
 * login starts the login screen.
 */
package com.zentemex.sdk.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.ui.ChargeActivity;
import com.zentemex.sdk.ui.LoginActivity;
import com.zentemex.sdk.ui.SignOutDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import example.Screen;

@RunWith(RobolectricTestRunner.class)
public class DemoScreenTest {

    @Test
    public void buttonsAndBackKeyDoTheirJobs() {
        Ball.loggedIn("demo1", "secret1", "");
        // The player is already logged in, so tapping login leaves the demo on top instead of
        // opening the login screen.
        Screen.click(Ball.demo, "登录");
        assertSame(Ball.demo, Screen.top());
        Screen.click(Ball.demo, "上报角色");
        TestSupport.waitFor(() -> TestSupport.server().received("/user/setRole").size() == 1);
        // An empty amount opens the charge screen with 1.0; a typed 6 gives 6.0.
        assertEquals(1.0, charge(""), 0);
        assertEquals(6.0, charge("6"), 0);

        // The first back press only shows the toast and must not open the sign-out dialog; the
        // second one does.
        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SignOutDialog);
        back();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignOutDialog && ShadowDialog.getLatestDialog().isShowing());
        // The dialog is dismissed so the demo's buttons can be tapped again.
        ShadowDialog.getLatestDialog().dismiss();

        Screen.click(Ball.demo, "注销");
        TestSupport.waitFor(() -> !WancmsSDKAppService.isLogin);
        assertFalse(Ball.shown());
        Screen.click(Ball.demo, "上报角色");
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        Screen.click(Ball.demo, "登录");
        // peek reads the started activity without consuming it, which shows that login now asks
        // for the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
    }

    /** Pays the typed amount from the demo; returns the amount the charge screen opened with. */
    private static double charge(String amount) {
        Ball.type("et_money", amount);
        Screen.click(Ball.demo, "充值");
        TestSupport.waitFor(() -> Screen.top() instanceof ChargeActivity);
        Activity charge = Screen.top();
        // The charge screen is finished before returning, so the next charge starts from the demo
        // again.
        charge.finish();
        Screen.top();
        // The amount is read from the intent the charge screen was opened with, which is still
        // available after it has finished.
        return charge.getIntent().getDoubleExtra("money", 0);
    }

    private static void back() {
        Ball.demo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
