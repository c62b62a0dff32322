package com.zentemex.sdk.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.zentemex.sdk.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import example.Screen;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Test
    public void phoneBindsWithTheIssuedCodeOnly() throws Exception {
        Ball.loggedIn("bind1", "secret1", "");
        Ball.item("手机绑定");
        // The dialog is captured now so the test can later check that this same dialog closed
        // after binding.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Ball.type("et_phone", "13900000001");
        Ball.tap("btn_get_identifycode", "获取成功请查收短信");
        Ball.type("et_yzm", "1");
        Ball.tap("btn", "验证码错误");
        Ball.type("et_yzm", TestSupport.server().smsCode("13900000001"));
        Ball.tap("btn", "绑定成功");
        assertFalse(dialog.isShowing());
        assertEquals("13900000001", TestSupport.server().account("bind1").getString("phone"));
        Ball.item("手机绑定");
        // 13900000001 is shown as its first three and last four digits with the middle four
        // replaced by asterisks.
        assertEquals("139****0001", ((TextView) TestSupport.view(Screen.top(), "tv_phone")).getText().toString());
    }
}
