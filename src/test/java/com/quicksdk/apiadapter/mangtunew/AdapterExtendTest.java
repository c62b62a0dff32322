package com.quicksdk.apiadapter.mangtunew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quicksdk.Extend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterExtendTest {

    @Test
    public void function105GivesTheCallerAndThePluginTheRealNameInfo() throws Exception {
        Activity game = Host.start();
        String sub = Host.login(game, "player1", "secret1");
        JSONObject[] result = new JSONObject[1];
        assertTrue(ExtendAdapter.getInstance().isFunctionSupported(105));
        // result[0] is read right after this call with no wait, so the test relies on the callback
        // having run before the call returns.
        ExtendAdapter.getInstance().callFunctionWithParamsCallBack(game, 105, json -> result[0] = json);

        assertEquals(sub, result[0].getString("uid"));
        assertEquals(20, result[0].getInt("age"));
        assertTrue(result[0].getBoolean("realName"));
        Extend.PluginCall call = Extend.getInstance().getPluginCalls().get(0);
        assertEquals(sub, call.userInfo.getUID());
        // The plugin's user info holds these as strings: the real-name flag is "1" and the age is
        // "20". The callback JSON carries the same facts as boolean true and int 20.
        assertEquals("1", call.userInfo.getRealName());
        assertEquals("20", call.userInfo.getAge());
    }
}
