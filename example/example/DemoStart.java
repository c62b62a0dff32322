package example;

import com.zentemex.sdk.WancmsSDKActivity;
import com.zentemex.sdk.util.UConstants;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;

/**
 * Starts the demo screen WancmsSDKActivity under Robolectric against the game server stand-in and prints what
 * the SDK shows. Each argument is the label of a control to tap next, e.g. "同意" on the privacy dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {
    public static void main(String[] args) {
        // The test below runs in Robolectric's own class loader, so the taps travel as a system property.
        System.setProperty("demo.taps", String.join("\n", args));
        Result result = new JUnitCore().run(DemoStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        GameServer server = GameServer.start();
        UConstants.URL_INIT = server.initUrl();
        Screen.start(WancmsSDKActivity.class);
        Screen.settle(1500);
        Screen.print(Screen.top());
        for (String label : System.getProperty("demo.taps", "").split("\n")) {
            if (label.isEmpty()) {
                continue;
            }
            System.out.println("> tap " + label + (Screen.click(Screen.top(), label) ? "" : ": not on the screen"));
            Screen.settle(2500);
            Screen.print(Screen.top());
        }
    }
}
