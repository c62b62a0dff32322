package com.zentemex.sdk.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.WancmsSDKManager;
import com.zentemex.sdk.domain.OnPaymentListener;
import com.zentemex.sdk.domain.PaymentCallbackInfo;
import com.zentemex.sdk.domain.PaymentErrorMsg;
import com.zentemex.sdk.ui.ChargeActivity;
import com.zentemex.sdk.ui.LoginActivity;
import com.zentemex.sdk.view.ChargeView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import example.Screen;

/** For the pay tests: a logged-in player on the charge screen, and what the game's listener was given. */
final class Pay implements OnPaymentListener {
    static final Pay game = new Pay();
    final List<PaymentCallbackInfo> successes = new ArrayList<>();
    PaymentCallbackInfo success;
    PaymentErrorMsg error;

    public void paymentSuccess(PaymentCallbackInfo info) {
        successes.add(info);
        success = info;
    }

    public void paymentError(PaymentErrorMsg msg) {
        error = msg;
    }

    /** A new account logged in through the screens (the demo started if no login screen shows). */
    static void login(String name, int coins, double vouchers) {
        TestSupport.server().addAccount(name, "pw" + name, "");
        TestSupport.server().addBalance(name, coins, vouchers);
        if (!(Screen.top() instanceof LoginActivity)) {
            TestSupport.startDemo();
        }
        TestSupport.login(name, "pw" + name);
    }

    /** showPay as a game calls it. */
    static void call(String amount) {
        game.successes.clear();
        game.success = null;
        game.error = null;
        WancmsSDKManager.getInstance(null, null).showPay(Screen.top(), "r1", amount, "s1", "钻石", "60钻石", "ext1", game);
    }

    /** showPay; waits for the charge screen with its pay-method rows. */
    static Activity show(String amount) {
        call(amount);
        TestSupport.waitFor(() -> Screen.top() instanceof ChargeActivity && ((ListView) TestSupport.view(Screen.top(), "lv_pay")).getCount() > 0);
        return Screen.top();
    }

    /** Taps the row of a pay method. */
    static void select(Activity charge, int channelId) {
        ListView rows = TestSupport.view(charge, "lv_pay");
        for (int i = 0; i < ChargeView.channels.size(); i++) {
            if (ChargeView.channels.get(i).channelId == channelId) {
                rows.performItemClick(rows.getChildAt(i), i, i);
            }
        }
    }

    /** Taps the row of a pay method, then the pay button. */
    static void pay(Activity charge, int channelId) {
        select(charge, channelId);
        TestSupport.view(charge, "btn_pay").performClick();
    }

    /** Waits, the screens following and the main looper's clock moving on, until the game's listener has a result. */
    static void await() {
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Screen.top() != null && (game.success != null || game.error != null);
        });
    }

    /** Runs the services that the code started, as a device would (the pay-result polling). */
    static void runServices() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(WancmsSDKAppService.class, started).create().startCommand(0, 1);
        }
    }

    static String text(Activity screen, String id) {
        return ((TextView) TestSupport.view(screen, id)).getText().toString();
    }
}
