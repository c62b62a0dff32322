/*
 * Creates the SDK manager, which installs the crash handler, then throws from a new thread. Before
 * the process is killed, the handler must report the message to the server's error URL and show a
 * toast. KilledProcess records the kill through Robolectric's shadow and then throws, which stops
 * the crashing thread at that point.
 */
package com.zentemex.sdk.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKManager;
import com.zentemex.sdk.util.UConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import org.json.JSONObject;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CrashHandlerTest.KilledProcess.class)
public class CrashHandlerTest {

    /** On a device killProcess(myPid()) does not return; here it ends the calling thread, so the JVM's System.exit is not reached. */
    @Implements(Process.class)
    public static class KilledProcess extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            ShadowProcess.killProcess(pid);
            // An Error is thrown rather than returning, so nothing the handler does after
            // killProcess runs on that thread.
            throw new Error("process " + pid + " killed");
        }
    }

    @Test
    public void anUncaughtExceptionIsToastedAndReportedBeforeTheProcessEnds() {
        GameServer server = TestSupport.server();
        // The empty callback is enough, because the test needs only the handler installed and the
        // init reply received.
        WancmsSDKManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get(), () -> { });
        TestSupport.waitFor(() -> UConstants.send_error.startsWith(server.base()));

        new Thread(() -> {
            throw new IllegalStateException("boom");
        }).start();
        // The kill is the handler's last step, so once it is recorded the report and toast must
        // already have happened.
        TestSupport.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        List<JSONObject> reports = server.received(UConstants.send_error);
        // Exactly one report: the single uncaught exception must not be sent twice.
        assertEquals(1, reports.size());
        // The report's msg begins with the exception's message, followed directly by "CLASSNAME:".
        assertTrue(reports.get(0).optString("msg").startsWith("boomCLASSNAME:"));
        assertEquals("很抱歉，程序异常", ShadowToast.getTextOfLatestToast());
    }
}
