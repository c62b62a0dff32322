/*
 * Logs in to TrumpetActivity, whose list starts with one sub-account, then adds sub-accounts
 * through the add dialog. An empty nickname and an eight-character one are refused by toast; a
 * valid one adds a second row. Tapping that row must give the game loginSuccess with the
 * sub-account's username, sign and login time as GameServer holds them. It must also set isLogin,
 * start WancmsSDKAppService and finish the screen.
 */
package com.zentemex.sdk.login;

import static com.zentemex.sdk.TestSupport.view;
import static com.zentemex.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.ui.TrumpetActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import example.Screen;
import standin.GameServer;

/** The sub-account screen lists, adds (with its checks) and chooses; the game gets loginSuccess. */
@RunWith(RobolectricTestRunner.class)
public class SubAccountTest {

    /**
     * Opens the add dialog, types the nickname into its view and presses OK. It then idles the
     * main looper so that whatever the click posted has run before the caller checks the toast.
     */
    static void add(TrumpetActivity screen, String nickname) {
        view(screen, "trumpet_add").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(nickname);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void subAccounts() throws Exception {
        GameServer server = TestSupport.server();
        server.addAccount("ivy01", "pw-ivy", "");
        Game game = new Game();
        view(game.showLogin(), "iv_agree").performClick();
        AccountLoginTest.type(Screen.top(), "ivy01", "pw-ivy");
        waitFor(() -> Screen.top() instanceof TrumpetActivity);
        TrumpetActivity screen = (TrumpetActivity) Screen.top();
        ListView list = view(screen, "trumpet_listview");
        // The account starts with one sub-account, so the list has one row before any add.
        waitFor(() -> list.getCount() == 1);

        add(screen, "");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // An eight-character nickname draws the length toast and adds no row.
        add(screen, "abcdefgh");
        assertEquals("昵称长度不能超过8位", ShadowToast.getTextOfLatestToast());
        add(screen, "小号二");
        waitFor(() -> list.getCount() == 2);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // Index 1 is the newly added sub-account; index 0 is the one the account started with.
        JSONObject sub = server.account("ivy01").getJSONArray("subs").getJSONObject(1);
        assertEquals("小号二", sub.getString("nickname"));
        // The view passed is null, but the list's item listener still receives position 1, the new
        // sub-account.
        list.performItemClick(null, 1, 1);
        waitFor(() -> game.success != null);
        assertEquals(sub.getString("username"), game.success.username);
        assertEquals(sub.getString("sign"), game.success.sign);
        assertEquals(sub.getLong("login_time"), game.success.logintime);
        assertTrue(WancmsSDKAppService.isLogin);
        // Choosing a sub-account starts WancmsSDKAppService on the application, and it is the next
        // started service.
        assertEquals(WancmsSDKAppService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
