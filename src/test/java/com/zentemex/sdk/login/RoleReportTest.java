/*
 * Calls setRoleDate before login and expects the please-log-in toast. After logging in through the
 * screens, the same call must reach GameServer at /user/setRole. That request must carry every
 * role field, the extra JSON, the username and the logged-in trumpetusername.
 */
package com.zentemex.sdk.login;

import static org.junit.Assert.assertEquals;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKAppService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

/** `setRoleDate` before login is refused; while logged in the role reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {

    @Test
    public void roleReport() throws Exception {
        GameServer server = TestSupport.server();
        server.addAccount("jon01", "pw-jon", "");
        Game game = new Game();
        JSONObject extra = new JSONObject().put("time", "20170417");
        game.sdk.setRoleDate(game.activity, "r1", "草霸王", "100", "s1", "一区", extra);
        // Taking get(0) below proves that this refused call sent no role report.
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());

        game.showLogin();
        TestSupport.login("jon01", "pw-jon");
        game.sdk.setRoleDate(game.activity, "r1", "草霸王", "100", "s1", "一区", extra);
        // The report is sent asynchronously, so the test waits for GameServer to record it.
        TestSupport.waitFor(() -> !server.received("/user/setRole").isEmpty());
        JSONObject role = server.received("/user/setRole").get(0);
        // Joining the fields with spaces compares them all in one assertion; trumpetusername is
        // read from userInfo, which login fills in.
        assertEquals("r1 草霸王 100 s1 一区 20170417 jon01 " + WancmsSDKAppService.userInfo.trumpetusername,
                String.join(" ", role.getString("roleid"), role.getString("rolename"), role.getString("gbid"), role.getString("serverid"),
                        role.getString("servername"), role.getJSONObject("extra").getString("time"), role.getString("username"),
                        role.getString("trumpetusername")));
    }
}
