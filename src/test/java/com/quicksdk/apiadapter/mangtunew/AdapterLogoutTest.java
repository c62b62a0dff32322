/*
 * Logs in, lets the service that the login requested start, and has the game come back to the
 * front so the float ball appears. It then follows logout from the ball's menu through the confirm
 * button to the host logout notifier. tap searches the window manager's added windows, because the
 * ball and its menu sit over the game rather than in its layout.
 */
package com.quicksdk.apiadapter.mangtunew;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;

import example.Screen;

@RunWith(RobolectricTestRunner.class)
public class AdapterLogoutTest {

    @Test
    public void logoutFromTheFloatMenuReachesTheHostLogoutNotifier() throws Exception {
        Activity game = Host.start();
        Host.login(game, "player1", "secret1");
        // the device starts the service that the login asked for; the game comes back to the front
        Robolectric.buildService(WancmsSDKAppService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // Replays the game returning to the front after the service is running, which is when the
        // ball is expected to show.
        ActivityAdapter.getInstance().onPause(game);
        ActivityAdapter.getInstance().onResume(game);

        tap(game, "iv_float", null);
        // The menu item is looked up by its visible text, not by an id.
        tap(game, null, "退出登录");
        TestSupport.view(Screen.top(), "sure").performClick();
        // Waits for both the host callback and the service's login flag to clear, since these can
        // happen at different moments.
        TestSupport.waitFor(() -> Host.calls.containsKey("logout.onSuccess") && !WancmsSDKAppService.isLogin);
        assertNull(UserAdapter.getInstance().getUserInfo(game));
    }

    /** Taps the view with that id or text in the windows over the game (the float ball, its menu). */
    private static void tap(Activity game, String id, String text) {
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            ArrayList<View> found = new ArrayList<>();
            // The id is tried first. Text is searched only when no id was given or this window
            // lacks that id; each call here passes only one of the two.
            if (id != null && window.findViewById(MResource.getIdByName(game, "id", id)) != null) {
                found.add(window.findViewById(MResource.getIdByName(game, "id", id)));
            } else if (text != null) {
                window.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
            // A window that holds the view but is not shown is skipped. Only the first shown match
            // is clicked, and the search stops there.
            if (!found.isEmpty() && window.isShown()) {
                found.get(0).performClick();
                return;
            }
        }
        // Reached when no shown window held the target, so a hidden menu fails the test instead of
        // passing silently.
        throw new AssertionError("not shown over the game: " + (id != null ? id : text));
    }
}
