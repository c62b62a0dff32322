/*
 * Registers through the phone tab. The code button refuses an empty phone, and a phone that an
 * account already holds draws exactly one refusal toast on submit. A new phone gets a code that
 * GameServer records; submitting with that code logs in, with the phone number as the username.
 */
package com.zentemex.sdk.login;

import static com.zentemex.sdk.TestSupport.view;
import static com.zentemex.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.ui.TrumpetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import example.Screen;
import standin.GameServer;

/** Phone registration with an SMS code, its checks, and a phone that is already registered. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest {

    @Test
    public void phoneRegister() {
        GameServer server = TestSupport.server();
        server.addAccount("eve01", "pw-eve", "13800000002");
        Activity login = new Game().showLogin();
        // rad3 switches LoginActivity to phone registration, and the views used below belong to
        // that tab.
        view(login, "rad3").performClick();
        Button code = view(login, "btn_get_identifycode");
        code.performClick();
        // With no phone entered, the code button only shows a toast.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        view(login, "iv_agree").performClick();
        ((EditText) view(login, "et_password")).setText("pw-new");

        ((EditText) view(login, "et_phone")).setText("13800000002");
        ((EditText) view(login, "et_yzm")).setText("123456");
        // Taking the count first lets the wait end on the new toast and lets the test prove that
        // only one toast appeared for the taken phone.
        int toasts = ShadowToast.shownToastCount();
        view(login, "sumbit").performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("此手机号已经注册过!", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        ((EditText) view(login, "et_phone")).setText("13800000001");
        code.performClick();
        // Once the code is sent, the button text turns into a countdown and the button stays
        // unclickable while it runs.
        waitFor(() -> code.getText().toString().startsWith("剩余"));
        // smsCode reads the code that GameServer issued for this phone, so the test types the real
        // one.
        String sms = server.smsCode("13800000001");
        assertTrue(sms != null && !code.isClickable());
        ((EditText) view(login, "et_yzm")).setText(sms);
        view(login, "sumbit").performClick();
        waitFor(() -> Screen.top() instanceof TrumpetActivity);
        assertEquals("13800000001", WancmsSDKAppService.userInfo.username);
    }
}
