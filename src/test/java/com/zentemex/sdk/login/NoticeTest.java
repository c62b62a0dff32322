/*
 * Drives a login with a notice queued on GameServer, and checks that the AnnouncementDialog shows
 * its text, loads its picture and opens its link as an ACTION_VIEW intent. Closing the dialog must
 * lead to TrumpetActivity and report the notice id to /sdkmsg/msgchange. Afterwards, an empty
 * notice and an unreachable notice address must each still let login finish.
 */
package com.zentemex.sdk.login;

import static com.zentemex.sdk.TestSupport.view;
import static com.zentemex.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.ui.AnnouncementDialog;
import com.zentemex.sdk.ui.LoginActivity;
import com.zentemex.sdk.ui.TrumpetActivity;
import com.zentemex.sdk.util.UConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.Screen;
import standin.GameServer;

/** A notice held by the stand-in shows after login with its picture and link; closing it is reported and login goes on. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void noticeAfterLogin() throws Exception {
        GameServer server = TestSupport.server();
        // The init URL is cut just before GameServer.FOLDER, so the picture and link built from
        // host point at the same server that answers the SDK.
        String host = server.initUrl().substring(0, server.initUrl().indexOf(GameServer.FOLDER));
        int id = server.addNotice("维护公告", host + "/img/notice.png", host + "/page?order=1");
        server.addAccount("hal01", "pw-hal", "");
        LoginActivity login = (LoginActivity) new Game().showLogin();
        view(login, "iv_agree").performClick();
        AccountLoginTest.type(login, "hal01", "pw-hal");
        // The dialog fragment is tagged with its class name, so finding it by that tag shows that
        // the notice request has answered after login.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag(AnnouncementDialog.class.getName()) != null);
        assertEquals("维护公告", ((TextView) view(login, "dialog_tv_text")).getText().toString());
        ImageView pic = view(login, "iv");
        waitFor(() -> pic.getDrawable() != null);
        view(login, "jump_kefu").performClick();
        Intent link = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(host + "/page?order=1", link.getDataString());
        // Tapping the link only starts a separate intent, so the login screen stays on top until
        // the dialog is closed.
        assertTrue(Screen.top() == login);

        view(login, "wancms_dialog_close").performClick();
        waitFor(() -> Screen.top() instanceof TrumpetActivity);
        // The first msgchange request carries the notice id, as a string, in its tt field.
        assertEquals(String.valueOf(id), server.received("/sdkmsg/msgchange").get(0).getString("tt"));

        // a notice without its content, then no reply at all: login goes on
        server.addNotice(null, null, null);
        // The notice fields are all null here, and leaveAndLogin must still reach the next screen.
        AccountLoginTest.leaveAndLogin("hal01", "pw-hal");
        String url = UConstants.URL_NOTICE_BOARD;
        // URL_NOTICE_BOARD is a static field that later tests share, so it is put back right after
        // this failing login.
        UConstants.URL_NOTICE_BOARD = "http://127.0.0.1:1/Sdkmsg/getmsg";
        AccountLoginTest.leaveAndLogin("hal01", "pw-hal");
        UConstants.URL_NOTICE_BOARD = url;
    }
}
