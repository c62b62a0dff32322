/*
 * Seeds the stored consent flag before getInstance and checks that no privacy dialog appears. The
 * ready callback must fire once, exactly one second later on the main looper.
 */
package com.zentemex.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Init on a later run (consent stored): no dialog, InstanceSuccess a second after getInstance. */
@RunWith(RobolectricTestRunner.class)
public class InitLaterRunTest {

    @Test
    public void silentInitAfterOneSecond() {
        TestSupport.server();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // false is the value meaning consent was already given.
        game.getSharedPreferences("user_setting", 0).edit().putBoolean("isprivacy", false).commit();
        int[] ready = {0};
        WancmsSDKManager.getInstance(game, () -> ready[0]++);
        TestSupport.restoreUncaughtHandler();
        assertNull(ShadowDialog.getLatestDialog());
        // After 990 ms the callback has not fired; 10 ms more makes 1000 ms, and then it fires
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(990));
        assertEquals(0, ready[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(1, ready[0]);
    }
}
