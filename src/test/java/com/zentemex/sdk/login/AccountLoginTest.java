/*
 * Logs in through the login screen using the type and leaveAndLogin helpers, which fill the two
 * fields and press submit. It first checks the refusals when consent or the password is missing.
 * It then checks a wrong password reported through the listener, and a good login that reaches the
 * sub-account screen and saves the account. A second account added through leaveAndLogin gives the
 * saved-accounts drop-down two rows to pick from and delete.
 */
package com.zentemex.sdk.login;

import static com.zentemex.sdk.TestSupport.view;
import static com.zentemex.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.database.UserLoginManager;
import com.zentemex.sdk.ui.LoginActivity;
import com.zentemex.sdk.ui.TrumpetActivity;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.view.LoadingDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import example.Screen;
import standin.GameServer;

/** Account login, its checks, the saved-accounts drop-down; the reply's fields, an error code, ApiClient's identity. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    /**
     * Submits whatever was typed, so callers check the outcome themselves by toast, listener or
     * screen.
     */
    static void type(Activity login, String name, String password) {
        ((EditText) view(login, "et_username")).setText(name);
        ((EditText) view(login, "et_password")).setText(password);
        view(login, "sumbit").performClick();
    }

    /** Leaves the sub-account screen and logs in another account from the login screen it leads to. */
    static void leaveAndLogin(String name, String password) {
        view(Screen.top(), "trumpet_finish").performClick();
        waitFor(() -> Screen.top() instanceof LoginActivity);
        // Login is refused until this box is ticked, as the first submit in accountLogin shows, so
        // it is ticked here before typing.
        view(Screen.top(), "iv_agree").performClick();
        type(Screen.top(), name, password);
        waitFor(() -> Screen.top() instanceof TrumpetActivity);
    }

    @Test
    public void accountLogin() throws Exception {
        GameServer server = TestSupport.server();
        server.addAccount("ann01", "pw-ann", "");
        server.addAccount("bob01", "pw-bob", "");
        ShadowBuild.setFingerprint("generic/sdk_phone_x86/generic_x86:11/RSR1.201013.001/6903271:userdebug/test-keys");
        Game game = new Game();
        Activity login = game.showLogin();
        type(login, "ann01", "pw-ann");
        assertEquals("请先同意用户隐私协议", ShadowToast.getTextOfLatestToast());
        view(login, "iv_agree").performClick();
        type(login, "ann01", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, "ann01", "wrong");
        waitFor(() -> game.error != null);
        // A wrong password comes back as error -3 with its message, both through the listener and
        // as a toast, and the login screen stays on top.
        assertEquals(-3, game.error.code);
        assertEquals("密码错误", game.error.msg);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(Screen.top() == login);
        assertEquals("1", server.received("/login/dologin").get(0).getString("si"));   // an emulator says so

        type(login, "ann01", "pw-ann");
        // The loading dialog must be showing right after submit, before the sub-account screen
        // appears.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> Screen.top() instanceof TrumpetActivity);
        // the reply's fields were read; a later request carries the identity that ApiClient adds
        assertEquals("ann01", WancmsSDKAppService.userInfo.username);
        assertTrue(WancmsSDKAppService.token.startsWith("s"));
        // The account is saved together with its password; the drop-down tap below fills both
        // fields from this saved record.
        assertEquals("pw-ann", UserLoginManager.getInstance(login).getLastUser().password);
        waitFor(() -> !server.received("/login/xiaohao").isEmpty());
        JSONObject list = server.received("/login/xiaohao").get(0);
        // Joining the four fields checks username, appid, gid and agent, in that order, in one
        // assertion.
        assertEquals("ann01 1001 1 default", String.join(" ", list.getString("username"), list.getString("appid"), list.getString("gid"), list.getString("agent")));
        assertTrue(list.has("imei"));

        // Logging in as bob01 leaves two saved accounts, so the drop-down below holds two rows.
        leaveAndLogin("bob01", "pw-bob");
        view(Screen.top(), "trumpet_finish").performClick();
        waitFor(() -> Screen.top() instanceof LoginActivity);
        login = Screen.top();
        // drop-down: newest first; a tap fills the fields, ✕ deletes the row
        view(login, "iv_userselect").performClick();
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(MResource.getIdByName(login, "id", "lv_pw"));
        assertEquals(2, rows.getAdapter().getCount());
        View bob = rows.getAdapter().getView(0, null, rows);
        assertEquals("bob01", ((TextView) bob.findViewById(MResource.getIdByName(login, "id", "tv_username"))).getText().toString());
        // Position 1 is ann01, the older account, and tapping it fills both the name and the
        // password.
        rows.performItemClick(null, 1, 1);
        assertEquals("ann01", ((EditText) view(login, "et_username")).getText().toString());
        assertEquals("pw-ann", ((EditText) view(login, "et_password")).getText().toString());
        // Deleting from bob's row removes bob01 from the saved users and leaves only ann01.
        bob.findViewById(MResource.getIdByName(login, "id", "ib_delete")).performClick();
        assertEquals(1, UserLoginManager.getInstance(login).getAllUsers().size());
        assertEquals("ann01", UserLoginManager.getInstance(login).getAllUsers().get(0).username);
    }
}
