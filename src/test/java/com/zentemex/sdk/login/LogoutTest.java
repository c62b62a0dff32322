/*
 * Logs in, shows the float ball, then calls recycle and checks the logout request, isLogin, the
 * ball window and the stopped service. Opening the login screen again must send a second dologin
 * whose fields carry the logged-out user and a timestamp, which the first request lacked.
 * ballShown scans every window root view for the ball's view.
 */
package com.zentemex.sdk.login;

import static com.zentemex.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.util.MResource;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.GameServer;

/** `recycle` logs out at the stand-in, clears isLogin, hides the ball, stops the service; the next login sends it. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    static boolean ballShown() {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View ball = window.findViewById(MResource.getIdByName(window.getContext(), "id", "iv_float"));
            // A window counts only while its root view is VISIBLE, so a hidden ball window reads
            // as not shown.
            if (ball != null && window.getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    @Test
    public void logout() throws Exception {
        GameServer server = TestSupport.server();
        server.addAccount("kim01", "pw-kim", "");
        Application app = RuntimeEnvironment.getApplication();
        Game game = new Game();
        game.showLogin();
        TestSupport.login("kim01", "pw-kim");
        // Robolectric records started services without running them, so the test builds the
        // service from the recorded intent and runs create and startCommand itself.
        Robolectric.buildService(WancmsSDKAppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        game.sdk.showFloatView(null);
        assertTrue(ballShown());

        game.sdk.recycle();
        waitFor(() -> !WancmsSDKAppService.isLogin);
        assertEquals("kim01", server.received("/login/logout").get(0).getString("z"));
        assertFalse(ballShown());
        assertEquals(WancmsSDKAppService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        game.showLogin();
        // Nothing is typed, so this second request comes from the saved account.
        waitFor(() -> server.received("/login/dologin").size() == 2);
        List<JSONObject> logins = server.received("/login/dologin");
        assertEquals("kim01", logins.get(1).getString("t"));
        // The u field must look like yyyy-MM-dd HH:mm:ss.
        assertTrue(logins.get(1).getString("u").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertFalse(logins.get(0).has("t"));
    }
}
