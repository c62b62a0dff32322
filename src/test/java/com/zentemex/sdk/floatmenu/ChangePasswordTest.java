/*
 * Changes the password from the float menu using an SMS code for the account's phone. It then logs
 * out and back in through the demo with the new password, and checks that the server now stores
 * it.
 */
package com.zentemex.sdk.floatmenu;

import static org.junit.Assert.assertEquals;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.Screen;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void nextLoginTakesTheNewPassword() throws Exception {
        Ball.loggedIn("pwd1", "secret1", "13900000002");
        Ball.item("修改密码");
        Ball.type("et_phone", "13900000002");
        Ball.tap("btn_get_identifycode", "获取成功请查收短信");
        Ball.type("et_yzm", TestSupport.server().smsCode("13900000002"));
        Ball.type("et_password", "newpass1");
        Ball.tap("btn_in", "修改成功");

        // Logout goes through the demo's button so the following login starts from a logged-out
        // state.
        Screen.click(Ball.demo, "注销");
        TestSupport.waitFor(() -> !WancmsSDKAppService.isLogin);
        Screen.click(Ball.demo, "登录");
        TestSupport.waitFor(() -> Screen.top() instanceof LoginActivity);
        // This login waits for the sub-account list and the login flag, so it fails if the new
        // password is refused.
        TestSupport.login("pwd1", "newpass1");
        assertEquals("newpass1", TestSupport.server().account("pwd1").getString("password"));
    }
}
