/*
 * Sets GameServer.realNameCheck so that login stops at an IdentifyDialog. The first login checks
 * the empty-name and empty-ID toasts, then an unreachable identify address, which keeps the dialog
 * open with a server-error toast. A good submit then closes the dialog, reaches TrumpetActivity
 * and stores the ID number. The second login cancels the dialog; it still reaches TrumpetActivity
 * but stores no ID number.
 */
package com.zentemex.sdk.login;

import static com.zentemex.sdk.TestSupport.view;
import static com.zentemex.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.ui.LoginActivity;
import com.zentemex.sdk.ui.TrumpetActivity;
import com.zentemex.sdk.util.UConstants;
import com.zentemex.sdk.view.IdentifyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import example.Screen;
import standin.GameServer;

/** The real-name check during login: its checks, a good submit, and cancel. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /**
     * Accepts the agreement, types the credentials and waits until the latest dialog is an
     * IdentifyDialog, which it returns. The caller must have set realNameCheck, or that wait
     * cannot be met.
     */
    static Dialog loginTo(Activity login, String name, String password) {
        view(login, "iv_agree").performClick();
        AccountLoginTest.type(login, name, password);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof IdentifyDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void realNameCheck() throws Exception {
        GameServer server = TestSupport.server();
        server.realNameCheck = true;
        server.addAccount("fay01", "pw-fay", "");
        server.addAccount("gus01", "pw-gus", "");
        Activity login = new Game().showLogin();
        Dialog dialog = loginTo(login, "fay01", "pw-fay");
        EditText name = view(login, "et_username");
        EditText id = view(login, "et_identify");
        view(login, "btn_in").performClick();
        // The name is checked before the ID number, so the ID toast shows only once a name has
        // been given.
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        view(login, "btn_in").performClick();
        assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());
        id.setText("11010519491231002X");
        String url = UConstants.URL_IDENTIFY;
        // URL_IDENTIFY is static and shared, so it is put back before the good submit.
        UConstants.URL_IDENTIFY = "http://127.0.0.1:1/Login/idcheck";
        view(login, "btn_in").performClick();
        waitFor(() -> "服务器内部错误，请您联系客服".equals(ShadowToast.getTextOfLatestToast()));
        // A failed request leaves the dialog open with its fields, so the next tap retries with
        // the same input.
        assertTrue(dialog.isShowing());
        UConstants.URL_IDENTIFY = url;
        view(login, "btn_in").performClick();
        waitFor(() -> Screen.top() instanceof TrumpetActivity);
        assertFalse(dialog.isShowing());
        assertEquals("11010519491231002X", server.account("fay01").getString("idNumber"));

        // trumpet_finish returns to LoginActivity, so the second account logs in from a fresh
        // screen that is looked up through Screen.top().
        view(Screen.top(), "trumpet_finish").performClick();
        waitFor(() -> Screen.top() instanceof LoginActivity);
        dialog = loginTo(Screen.top(), "gus01", "pw-gus");
        view(Screen.top(), "btn_cancel").performClick();
        waitFor(() -> Screen.top() instanceof TrumpetActivity);
        assertFalse(dialog.isShowing());
        // opt gives null when the key is absent, which shows that cancel stored no ID number.
        assertNull(server.account("gus01").opt("idNumber"));
    }
}
