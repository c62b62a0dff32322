package example;

import com.zentemex.sdk.WancmsSDKActivity;
import com.zentemex.sdk.util.UConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;

/**
 * Starts the demo screen WancmsSDKActivity under Robolectric against the game server stand-in and prints what
 * the SDK shows. Each argument is the label of a control to tap next, e.g. "已阅读并同意" on the privacy dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {
    public static void main(String[] args) {
        Screen.main(DemoStart.class, args);
    }

    @Test
    public void run() {
        GameServer server = GameServer.start();
        UConstants.URL_INIT = server.initUrl();
        Screen.start(WancmsSDKActivity.class);
        Screen.settle(1500);
        Screen.print(Screen.top());
        Screen.tapAll(2500);
    }
}
