/*
 * Reports a game role through UserAdapter and checks that the server receives it. It then calls
 * pay three times with a missing order, a missing role and an empty server id; each must fail
 * through the host pay notifier with its own message. A final complete call must open the charge
 * screen with the amount and the extra string.
 */
package com.quicksdk.apiadapter.mangtunew;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.ui.ChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import example.Screen;

@RunWith(RobolectricTestRunner.class)
public class AdapterPayTest {

    @Test
    public void roleReportAndPayOpensTheChargeScreenAndFailsWithoutOrderOrRole() throws Exception {
        Activity game = Host.start();
        Host.login(game, "payer", "secret1");
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-1");
        order.setGoodsName("60钻石");
        order.setAmount(6);
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r1");
        role.setServerID("s1");
        UserAdapter.getInstance().setGameRoleInfo(game, role);
        // The role report goes to the server on a background task, so the test waits for it before
        // reading what arrived.
        TestSupport.waitFor(() -> !TestSupport.server().received("/user/setRole").isEmpty());
        assertEquals("r1", TestSupport.server().received("/user/setRole").get(0).optString("roleid"));

        PayAdapter.getInstance().pay(game, "q-1", "", null, role);
        // remove takes the recorded arguments out, so the next check cannot read this stale
        // failure. Index 1 is the message.
        assertEquals("没有订单信息", Host.calls.remove("pay.onFailed")[1]);
        PayAdapter.getInstance().pay(game, "q-1", "", order, null);
        // Compares the whole argument list: the CP order id, the message, and an empty third
        // argument.
        assertEquals("[cp-1, 没有角色信息, ]", Arrays.toString(Host.calls.remove("pay.onFailed")));
        // The same role object is reused with only the server id emptied, so this failure comes
        // from that field alone.
        role.setServerID("");
        PayAdapter.getInstance().pay(game, "q-1", "", order, role);
        assertEquals("区服id为空", Host.calls.remove("pay.onFailed")[1]);

        role.setServerID("s1");
        PayAdapter.getInstance().pay(game, "q-1", "", order, role);
        TestSupport.waitFor(() -> Screen.top() instanceof ChargeActivity);
        // The amount set as int 6 on the order arrives as the double extra 6.0. "q-1", passed as
        // pay's second argument, arrives as "attach".
        assertEquals(6.0, Screen.top().getIntent().getDoubleExtra("money", 0), 0);
        assertEquals("q-1", Screen.top().getIntent().getStringExtra("attach"));
    }
}
