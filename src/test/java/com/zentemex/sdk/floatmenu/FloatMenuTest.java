/*
 * Checks each float-menu entry by its label: each one must bring up its own activity or dialog, or
 * the coupon list. The open helper taps an entry and asserts the class of the activity now on top.
 * The dialog helper asserts the newest dialog's type, that it is showing and, for dialogs with
 * text fields, that it can take keyboard input. Each screen is finished or dismissed before the
 * next tap.
 */
package com.zentemex.sdk.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;
import android.widget.TextView;

import com.zentemex.sdk.TestSupport;

import com.zentemex.sdk.dialog.BindPhoneDialog;
import com.zentemex.sdk.dialog.ChangeNicknameDialog;
import com.zentemex.sdk.dialog.ChangePasswordDialog;
import com.zentemex.sdk.floatwindow.FloatWebActivity;
import com.zentemex.sdk.ui.CancellationActivity;
import com.zentemex.sdk.ui.PhoneBindingActivity;
import com.zentemex.sdk.ui.PtbChargeActivity;
import com.zentemex.sdk.ui.TipsDialog;
import com.zentemex.sdk.util.UConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import example.Screen;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

    @Test
    public void eachItemOpensItsScreen() {
        Ball.loggedIn("menu1", "secret1", "");
        TestSupport.server().addBalance("menu1", 30, 0);
        // Labels and expected URLs alternate, so the array must keep an even length; the loop
        // steps by two and reads each URL at i + 1.
        String[] pages = {"用户中心", UConstants.URL_Float_USER, "礼包", UConstants.URL_Float_Gift, "公告", UConstants.URL_Float_GONGGAO,
                "客服", UConstants.URL_Float_Kefu, "消息", UConstants.URL_Float_NESSAGE, "论坛", UConstants.URL_Float_BBS};
        for (int i = 0; i < pages.length; i += 2) {
            Activity web = open(pages[i], FloatWebActivity.class);
            assertEquals(pages[i + 1], web.getIntent().getStringExtra("url"));
            web.finish();
        }
        Activity topUp = open("平台币充值", PtbChargeActivity.class);
        // The balance of 30 added for menu1 above must reach the top-up screen; the test polls for
        // it rather than reading it once.
        TestSupport.waitFor(() -> "30".equals(((TextView) TestSupport.view(topUp, "tv_ptb_content")).getText().toString()));
        topUp.finish();
        open("游客绑定手机", PhoneBindingActivity.class).finish();
        open("注销账号", CancellationActivity.class).finish();
        dialog("手机绑定", BindPhoneDialog.class, true);
        dialog("修改密码", ChangePasswordDialog.class, true);
        dialog("修改小号昵称", ChangeNicknameDialog.class, true);
        dialog("退出登录", TipsDialog.class, false);
        Ball.item("代金券");
        assertNotNull(Ball.byId("coupon_list"));
    }

    private static Activity open(String item, Class<? extends Activity> screen) {
        Ball.item(item);
        Activity top = Screen.top();
        assertEquals(item, screen, top.getClass());
        return top;
    }

    private static void dialog(String item, Class<? extends Dialog> type, boolean typing) {
        Ball.item(item);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(item, type.isInstance(shown) && shown.isShowing());
        // A set FLAG_ALT_FOCUSABLE_IM keeps a focusable window away from the input method, so
        // dialogs with fields must have it clear; passing false skips this check, as for the
        // logout confirmation.
        assertTrue(item, !typing || (shown.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM) == 0);
        shown.dismiss();
    }
}
