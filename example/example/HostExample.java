package example;

import android.app.Activity;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.mangtunew.ActivityAdapter;
import com.quicksdk.apiadapter.mangtunew.ExtendAdapter;
import com.quicksdk.apiadapter.mangtunew.PayAdapter;
import com.quicksdk.apiadapter.mangtunew.SdkAdapter;
import com.quicksdk.apiadapter.mangtunew.UserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.zentemex.sdk.util.UConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import standin.GameServer;

/**
 * Plays the host SDK's part for the channel adapter, under Robolectric against the game server stand-in: it registers
 * notifiers that print each callback, makes the host's calls in order and prints each, and prints what the SDK shows.
 * It takes no user's part; each argument is the label of a control that the person running it taps on the screen that
 * waits after init, e.g. "已阅读并同意" on the privacy dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    public static void main(String[] args) {
        Screen.main(HostExample.class, args);
    }

    @Test
    public void run() {
        GameServer server = GameServer.start();
        UConstants.URL_INIT = server.initUrl();
        System.out.println("== application started: " + RuntimeEnvironment.getApplication().getClass().getName());
        QuickSDK.getInstance().setInitNotifier(notifier(InitNotifier.class)).setLoginNotifier(notifier(LoginNotifier.class))
                .setLogoutNotifier(notifier(LogoutNotifier.class)).setPayNotifier(notifier(PayNotifier.class))
                .setExitNotifier(notifier(ExitNotifier.class));

        Activity game = Screen.start(Activity.class);
        System.out.println("-> ActivityAdapter.onCreate/onStart/onResume(game)");
        ActivityAdapter.getInstance().onCreate(game);
        ActivityAdapter.getInstance().onStart(game);
        ActivityAdapter.getInstance().onResume(game);

        System.out.println("-> SdkAdapter.init(game)");
        SdkAdapter.getInstance().init(game);
        shown(1500);
        Screen.tapAll(2500);

        System.out.println("-> UserAdapter.login(game)");
        UserAdapter.getInstance().login(game);
        shown(2500);

        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("role1");
        role.setServerID("1");
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-0001");
        order.setGoodsName("60钻石");
        order.setAmount(6);
        System.out.println("-> PayAdapter.pay(game, \"q-0001\", \"\", order cp-0001 6.0 60钻石, role role1 server 1)");
        PayAdapter.getInstance().pay(game, "q-0001", "", order, role);
        shown(2500);

        System.out.println("-> ExtendAdapter.callFunctionWithParamsCallBack(game, 105, callback)");
        try {
            ExtendAdapter.getInstance().callFunctionWithParamsCallBack(game, 105, json -> System.out.println("<- BaseCallBack.onSuccess " + json));
        } catch (RuntimeException e) {
            System.out.println("<- threw " + e);
        }

        System.out.println("-> SdkAdapter.exit(game)");
        SdkAdapter.getInstance().exit(game);
        shown(2000);
    }

    /** Lets the SDK run for a while, then prints what it shows (what waits for a person). */
    private static void shown(long millis) {
        Screen.settle(millis);
        Screen.print(Screen.top());
    }

    /** A notifier that prints each callback it gets. */
    private static <T> T notifier(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            System.out.println("<- " + type.getSimpleName() + "." + method.getName() + (args == null ? "()" : Arrays.toString(args)));
            return null;
        }));
    }
}
