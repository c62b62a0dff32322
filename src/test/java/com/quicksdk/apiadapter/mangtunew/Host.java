package com.quicksdk.apiadapter.mangtunew;

import android.app.Activity;
import android.widget.ListView;

import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.ui.LoginActivity;
import com.zentemex.sdk.ui.TrumpetActivity;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import example.Screen;

/** Plays the host SDK for the adapter tests: notifiers that keep their last call, a game activity, init with consent given. */
final class Host {
    /** "login.onSuccess" -> the arguments of the last such callback. */
    static final Map<String, Object[]> calls = new ConcurrentHashMap<>();

    private Host() {
    }

    private static <T> T notifier(Class<T> type, String name) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            calls.put(name + "." + m.getName(), a == null ? new Object[0] : a);
            return null;
        }));
    }

    /** The game activity through ActivityAdapter's lifecycle calls, then SdkAdapter.init; the user agrees to the privacy terms. */
    static Activity start() {
        TestSupport.server();
        QuickSDK.getInstance().setInitNotifier(notifier(InitNotifier.class, "init")).setLoginNotifier(notifier(LoginNotifier.class, "login"))
                .setLogoutNotifier(notifier(LogoutNotifier.class, "logout")).setPayNotifier(notifier(PayNotifier.class, "pay"))
                .setExitNotifier(notifier(ExitNotifier.class, "exit"));
        Activity game = Screen.start(Activity.class);
        ActivityAdapter.getInstance().onCreate(game);
        ActivityAdapter.getInstance().onStart(game);
        ActivityAdapter.getInstance().onResume(game);
        SdkAdapter.getInstance().init(game);
        TestSupport.restoreUncaughtHandler();
        TestSupport.waitFor(() -> Screen.click(Screen.top(), "已阅读并同意") || calls.containsKey("init.onSuccess"));
        TestSupport.waitFor(() -> calls.containsKey("init.onSuccess"));
        return game;
    }

    /** UserAdapter's login, the account's first sub-account chosen on the screens; returns that sub-account. */
    static String login(Activity game, String name, String password) throws Exception {
        TestSupport.server().addAccount(name, password, "");
        openLogin(game);
        TestSupport.submitLogin(name, password);
        return chooseSub(name);
    }

    /** On the sub-account screen after the account login: the first sub-account chosen; returns its name. */
    static String chooseSub(String name) throws Exception {
        TestSupport.waitFor(() -> Screen.top() instanceof TrumpetActivity && ((ListView) TestSupport.view(Screen.top(), "trumpet_listview")).getCount() > 0);
        ListView list = TestSupport.view(Screen.top(), "trumpet_listview");
        list.performItemClick(list.getChildAt(0), 0, 0);
        TestSupport.waitFor(() -> WancmsSDKAppService.isLogin && !(Screen.top() instanceof TrumpetActivity));
        return TestSupport.server().account(name).getJSONArray("subs").getJSONObject(0).getString("username");
    }

    static void openLogin(Activity game) {
        UserAdapter.getInstance().login(game);
        TestSupport.waitFor(() -> Screen.top() instanceof LoginActivity);
    }
}
