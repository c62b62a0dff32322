/*
 * Starts the SDK with no stored consent and walks through the privacy dialog. Before consent,
 * showLogin reports error -10, and declining must call System.exit(0), which a temporary security
 * manager catches. Agreeing closes the dialog, calls the ready callback once and stores the
 * consent flag. After that, the init reply must have filled the SDK's ids, channel, image URLs,
 * coupon switch and every server URL constant.
 */
package com.zentemex.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.WancmsSDKManager;
import com.zentemex.sdk.dialog.PrivacyDialog;
import com.zentemex.sdk.domain.LoginErrorMsg;
import com.zentemex.sdk.domain.LogincallBack;
import com.zentemex.sdk.domain.OnLoginListener;
import com.zentemex.sdk.util.UConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import example.Screen;
import standin.GameServer;

/** Init on a first run: the privacy dialog, "不同意" ends the app, "agree" gives InstanceSuccess once; init's config. */
@RunWith(RobolectricTestRunner.class)
public class InitFirstRunTest {

    @Test
    public void consentThenInitConfig() throws Exception {
        GameServer server = TestSupport.server();
        // Everything in the init URL before GameServer.FOLDER is the host that the later URL
        // checks expect.
        String host = server.initUrl().substring(0, server.initUrl().indexOf(GameServer.FOLDER));
        List<Field> urls = new ArrayList<>();
        // The URL constants are gathered before getInstance, while they still start with
        // URL_BASE1; the last loop expects each of them to start with the host instead.
        for (Field f : UConstants.class.getFields()) {
            if (f.get(null) instanceof String && ((String) f.get(null)).startsWith(UConstants.URL_BASE1)) urls.add(f);
        }
        // Single-element arrays let the lambdas and the listener below record their results.
        int[] ready = {0};
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        WancmsSDKManager sdk = WancmsSDKManager.getInstance(game, () -> ready[0]++);
        TestSupport.restoreUncaughtHandler();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());

        LoginErrorMsg[] error = {null};
        sdk.showLogin(game, new OnLoginListener() {
            public void loginSuccess(LogincallBack back) {
            }

            public void loginError(LoginErrorMsg msg) {
                error[0] = msg;
            }
        });
        // Asking for login before consent has already failed with error code -10 by the time
        // showLogin returns.
        assertEquals(-10, error[0].code);

        // "不同意" calls System.exit(0): seen through a security manager (JDK 17 allows one), so the JVM lives on.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Screen.click(game, "不同意");
            fail("不同意 did not end the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }

        assertTrue(Screen.click(game, "已阅读并同意"));
        // The test waits for floatRightIconUrl to be set as the sign that init has finished.
        TestSupport.waitFor(() -> WancmsSDKAppService.floatRightIconUrl != null);
        assertFalse(dialog.isShowing());
        assertEquals(1, ready[0]);
        // false is the stored value meaning consent was given, the same value InitLaterRunTest
        // seeds.
        assertFalse(game.getSharedPreferences("user_setting", 0).getBoolean("isprivacy", true));
        // init's config: the manifest's ids, the channel, the logo and float-ball icon URLs, every URL on the stand-in
        assertEquals("1", WancmsSDKAppService.extraData);
        assertEquals("1001", WancmsSDKAppService.appId);
        assertEquals("default", WancmsSDKAppService.agent);
        for (String url : new String[]{WancmsSDKAppService.logoUrl, WancmsSDKAppService.floatIconUrl, WancmsSDKAppService.floatLeftIconUrl, WancmsSDKAppService.floatRightIconUrl}) {
            assertTrue(url, url.startsWith(host + "/img/"));
        }
        assertEquals(1, WancmsSDKAppService.couponSwitch);
        // Each gathered constant must now point at the test server's host.
        for (Field f : urls) {
            assertTrue(f.getName(), ((String) f.get(null)).startsWith(host));
        }
    }
}
