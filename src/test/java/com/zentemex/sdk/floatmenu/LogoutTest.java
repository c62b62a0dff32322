/*
 * Logs out from the float menu and confirms, then checks the toast naming the user, that isLogin
 * becomes false and that the ball is hidden. Resuming the game screen afterwards must not bring
 * the ball back.
 */
package com.zentemex.sdk.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKAppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import example.Screen;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutHidesTheBallAndTellsTheGame() {
        Ball.loggedIn("out1", "secret1", "");
        Ball.item("退出登录");
        Screen.click(Screen.top(), "确定");
        assertEquals("用户out1退出登录", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> !WancmsSDKAppService.isLogin);
        assertFalse(Ball.shown());
        Ball.resumeDemo();
        assertFalse(Ball.shown());
    }
}
