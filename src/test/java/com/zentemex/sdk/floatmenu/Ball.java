package com.zentemex.sdk.floatmenu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKActivity;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.coupon.PageMessenger;
import com.zentemex.sdk.util.MResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import example.Screen;

/** The float ball and its menu as a player reaches them: windows added over the game, found by id or text. */
final class Ball {
    static WancmsSDKActivity demo;

    private Ball() {
    }

    /** A new account logged in on the demo; the system starts the service the login asked for; the demo resumes. */
    static void loggedIn(String name, String password, String phone) {
        TestSupport.server().addAccount(name, password, phone);
        demo = TestSupport.startDemo();
        TestSupport.login(name, password);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(WancmsSDKAppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        resumeDemo();
    }

    /** The demo comes back to the front; its resume shows the ball a second later. */
    static void resumeDemo() {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(demo);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(demo);
        idle(1000);
    }

    /** Runs what the main looper has due, after letting the given time pass on its clock. */
    static void idle(long... millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis.length > 0 ? millis[0] : 0));
    }

    /** Taps a menu item, opening the menu from the ball first if it is closed. */
    static void item(String label) {
        if (PageMessenger.current == null) {
            byId("iv_float").performClick();
            idle();
        }
        byText(label).performClick();
        idle();
    }

    /** Types into the field with that id on the top screen (the shown dialog first). */
    static void type(String id, String text) {
        ((EditText) TestSupport.view(Screen.top(), id)).setText(text);
    }

    /** Taps the view and waits for the toast. */
    static void tap(String id, String toast) {
        TestSupport.view(Screen.top(), id).performClick();
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The view with that id name in a window (the ball, the menu, the screens), or null. */
    static View byId(String idName) {
        return find(MResource.getIdByName(demo, "id", idName), null);
    }

    /** The view with that text in a window (the ball, the menu, the screens), or null. */
    static View byText(String text) {
        return find(0, text);
    }

    /** Whether the ball's window is on the screen and shown. */
    static boolean shown() {
        View ball = byId("iv_float");
        return ball != null && ball.getRootView().getVisibility() == View.VISIBLE;
    }

    private static View find(int id, String text) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = find(root, id, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View find(View v, int id, String text) {
        if (text == null ? v.getId() == id : v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
