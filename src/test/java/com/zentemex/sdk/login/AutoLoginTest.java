/*
 * Seeds a saved account before opening the login screen and checks that it logs in without typing.
 * Returning to the login screen must then fill the fields without logging in again. loadings
 * counts every LoadingDialog ever shown, so a count that stays at 1 means no second loading dialog
 * appeared.
 */
package com.zentemex.sdk.login;

import static com.zentemex.sdk.TestSupport.view;
import static com.zentemex.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.database.UserLoginManager;
import com.zentemex.sdk.ui.LoginActivity;
import com.zentemex.sdk.ui.TrumpetActivity;
import com.zentemex.sdk.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import example.Screen;

/** Auto-login: a saved account logs in by itself; after "leave" on the sub-account screen it does not. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    static long loadings() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog).count();
    }

    @Test
    public void autoLoginButNotAfterLeave() {
        TestSupport.server().addAccount("cat01", "pw-cat", "");
        Game game = new Game();
        UserLoginManager.getInstance(game.activity).insertUser("cat01", "pw-cat", "1700000000");
        game.showLogin();
        waitFor(() -> Screen.top() instanceof TrumpetActivity);
        assertEquals(1, loadings());

        view(Screen.top(), "trumpet_finish").performClick();
        // The wait includes a filled password, so the checks below run only after the saved
        // account has been put back into the fields.
        waitFor(() -> Screen.top() instanceof LoginActivity && ((EditText) view(Screen.top(), "et_password")).length() > 0);
        assertEquals("cat01", ((EditText) view(Screen.top(), "et_username")).getText().toString());
        assertEquals(1, loadings());
        // There is still one loading dialog and one dologin request, so going back did not start a
        // second login.
        assertEquals(1, TestSupport.server().received("/login/dologin").size());
        assertTrue(Screen.top() instanceof LoginActivity);
    }
}
