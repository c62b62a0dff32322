/*
 * Asks to cancel the logged-in account from the float menu. A wrong password is refused with the
 * server's message, and the right one submits the request. The test then checks that the account
 * is flagged on the server, the screen has closed, the player is logged out and the ball is
 * hidden.
 */
package com.zentemex.sdk.floatmenu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.ui.CancellationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.Screen;

@RunWith(RobolectricTestRunner.class)
public class CancellationTest {

    @Test
    public void wrongPasswordIsToldAndTheRightOneSubmits() throws Exception {
        Ball.loggedIn("gone1", "secret1", "");
        Ball.item("注销账号");
        Activity screen = Screen.top();
        assertTrue(screen instanceof CancellationActivity);
        Ball.type("psw", "wrong1");
        Ball.tap("sumbit", "密码错误");
        Ball.type("psw", "secret1");
        Ball.tap("sumbit", "已提交请等待审核");
        assertTrue(TestSupport.server().account("gone1").getBoolean("cancelled"));
        // Comparing against the saved screen shows that the cancellation screen is no longer on
        // top once the request is accepted.
        assertTrue(Screen.top() != screen);
        TestSupport.waitFor(() -> !WancmsSDKAppService.isLogin);
        assertFalse(Ball.shown());
    }
}
