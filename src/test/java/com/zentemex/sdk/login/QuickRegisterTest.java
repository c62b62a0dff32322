/*
 * Opens the quick-register tab, waits for the generated name and password, and checks their
 * formats. Submitting with an existing account's name must show the server's message as a toast.
 * Submitting the generated name reaches TrumpetActivity, logs in under that name and stores the
 * shown password on GameServer.
 */
package com.zentemex.sdk.login;

import static com.zentemex.sdk.TestSupport.view;
import static com.zentemex.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.ui.TrumpetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import example.Screen;

/** The quick-register tab comes filled; a taken name gets the server's message; submit registers and logs in. */
@RunWith(RobolectricTestRunner.class)
public class QuickRegisterTest {

    @Test
    public void quickRegister() throws Exception {
        TestSupport.server().addAccount("dan01", "pw-dan", "");
        Activity login = new Game().showLogin();
        view(login, "rad4").performClick();
        EditText name = view(login, "et_username");
        EditText password = view(login, "et_password");
        // The name is filled in asynchronously, so the test waits until the field has text before
        // reading it.
        waitFor(() -> name.length() > 0);
        String given = name.getText().toString();
        // Generated names are zt followed by six digits, and passwords are six to nine digits, for
        // example zt123456 and 4821057.
        assertTrue(given, given.matches("zt\\d{6}"));
        assertTrue(password.getText().toString().matches("\\d{6,9}"));
        view(login, "iv_agree").performClick();
        name.setText("dan01");
        view(login, "sumbit").performClick();
        waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));

        // Restoring the generated name after the refusal shows that the tab can still submit after
        // an error.
        name.setText(given);
        view(login, "sumbit").performClick();
        waitFor(() -> Screen.top() instanceof TrumpetActivity);
        assertEquals(given, WancmsSDKAppService.userInfo.username);
        assertEquals(password.getText().toString(), TestSupport.server().account(given).getString("password"));
    }
}
