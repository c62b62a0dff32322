/*
 * Binds a phone number and password to a visitor account through the float menu. It requests an
 * SMS code, types the code the test server generated and submits. It then checks the success
 * toast, that the screen finishes and that the server account now holds the new phone number and
 * password.
 */
package com.zentemex.sdk.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zentemex.sdk.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.Screen;

@RunWith(RobolectricTestRunner.class)
public class VisitorBindingTest {

    @Test
    public void visitorAccountGetsAPhoneAndPassword() throws Exception {
        Ball.loggedIn("guest1", "secret1", "");
        Ball.item("游客绑定手机");
        Activity screen = Screen.top();
        Ball.type("et_username", "13900000003");
        Ball.tap("btn_get_identifycode", "获取验证码成功,请查看手机!");
        Ball.type("et_yzm", TestSupport.server().smsCode("13900000003"));
        Ball.type("et_pwd", "newpass3");
        Ball.tap("btn_game_in", "手机绑定成功!");
        assertTrue(screen.isFinishing());
        JSONObject account = TestSupport.server().account("guest1");
        assertEquals("13900000003", account.getString("phone"));
        assertEquals("newpass3", account.getString("password"));
    }
}
