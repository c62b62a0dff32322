/*
 * Drives a login through the adapter's screens. A wrong password must first pass the server's
 * message to the host login notifier. The corrected password, submitted from the same screen, then
 * leads to the sub-account choice, and that name must be the UID reported on success and the user
 * UserAdapter keeps.
 */
package com.quicksdk.apiadapter.mangtunew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.quicksdk.entity.UserInfo;
import com.zentemex.sdk.TestSupport;

import example.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterLoginTest {

    @Test
    public void loginGivesTheChosenSubAccountAndAWrongPasswordTheServerMessage() throws Exception {
        Activity game = Host.start();
        TestSupport.server().addAccount("player1", "secret1", "");
        Host.openLogin(game);
        TestSupport.submitLogin("player1", "wrong");
        TestSupport.waitFor(() -> Host.calls.containsKey("login.onFailed"));
        assertTrue(((String) Host.calls.get("login.onFailed")[0]).contains("密码错误"));

        ((EditText) TestSupport.view(Screen.top(), "et_password")).setText("secret1");
        TestSupport.view(Screen.top(), "sumbit").performClick();
        String sub = Host.chooseSub("player1");
        UserInfo user = (UserInfo) Host.calls.get("login.onSuccess")[0];
        assertEquals(sub, user.getUID());
        // Same object, not just equal fields: the user reported to the host and the one
        // UserAdapter returns are expected to be one instance.
        assertEquals(user, UserAdapter.getInstance().getUserInfo(game));
    }
}
