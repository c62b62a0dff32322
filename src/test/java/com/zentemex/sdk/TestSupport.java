package com.zentemex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zentemex.sdk.ui.LoginActivity;
import com.zentemex.sdk.ui.TrumpetActivity;
import com.zentemex.sdk.util.MResource;
import com.zentemex.sdk.util.UConstants;

import java.util.function.BooleanSupplier;

import example.Screen;
import standin.GameServer;

/** Shared by the tests: one game server stand-in per JVM, a bounded wait, the default crash handler back. */
public final class TestSupport {

    private static final Thread.UncaughtExceptionHandler DEFAULT_HANDLER = Thread.getDefaultUncaughtExceptionHandler();
    private static GameServer server;

    private TestSupport() {
    }

    /** The stand-in, started on first use; UConstants.URL_INIT points at it (its init reply moves the other URLs). */
    public static synchronized GameServer server() {
        if (server == null) {
            server = GameServer.start();
        }
        UConstants.URL_INIT = server.initUrl();
        return server;
    }

    /**
     * Runs the main looper until the condition holds, its clock moving on with the real one (so delayed posts come
     * due); fails after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The view with that id name on the screen on top (the shown dialog first). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, String idName) {
        int id = MResource.getIdByName(activity, "id", idName);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return (T) (found != null ? found : activity.findViewById(id));
    }

    /** The demo screen as a game starts it, consent given: it waits for the login screen that opens by itself. */
    public static WancmsSDKActivity startDemo() {
        server();
        WancmsSDKActivity demo = Screen.start(WancmsSDKActivity.class);
        restoreUncaughtHandler();
        waitFor(() -> Screen.click(Screen.top(), "已阅读并同意") || Screen.top() instanceof LoginActivity);
        waitFor(() -> Screen.top() instanceof LoginActivity);
        return demo;
    }

    /** On the login screen: the account tab, the agreement ticked (it starts unticked), name and password typed, submitted. */
    public static void submitLogin(String name, String password) {
        Activity login = Screen.top();
        view(login, "iv_agree").performClick();
        ((EditText) view(login, "et_username")).setText(name);
        ((EditText) view(login, "et_password")).setText(password);
        view(login, "sumbit").performClick();
    }

    /** A registered account logged in through the screens, with its first sub-account chosen. */
    public static void login(String name, String password) {
        submitLogin(name, password);
        waitFor(() -> Screen.top() instanceof TrumpetActivity && ((ListView) view(Screen.top(), "trumpet_listview")).getCount() > 0);
        ListView list = view(Screen.top(), "trumpet_listview");
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> WancmsSDKAppService.isLogin && !(Screen.top() instanceof TrumpetActivity));
    }

    /** WancmsSDKManager.init installs CrashHandler (which ends the process); tests put the previous handler back. */
    public static void restoreUncaughtHandler() {
        Thread.setDefaultUncaughtExceptionHandler(DEFAULT_HANDLER);
    }
}
