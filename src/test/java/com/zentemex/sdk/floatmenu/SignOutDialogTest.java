/*
 * Drives the exit dialog on the logged-in demo screen. The dialog must show the logo bitmap, send
 * the guide button either to a web page or to an installed box app, close on cancel, and end the
 * process on game-out. The helpers open the dialog with back keys, read the logo bitmap shown and
 * take the next started intent. A security manager catches System.exit so the JVM keeps running,
 * and the server must then have received exactly one logout.
 */
package com.zentemex.sdk.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.WancmsSDKActivity;
import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.util.UConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import example.Screen;

@RunWith(RobolectricTestRunner.class)
public class SignOutDialogTest {

    @Test
    public void exitDialogShowsTheLogoOpensTheBoxClosesAndEndsTheGame() {
        TestSupport.server().addAccount("exit1", "secret1", "");
        WancmsSDKActivity demo = TestSupport.startDemo();
        TestSupport.login("exit1", "secret1");
        TestSupport.waitFor(() -> WancmsSDKAppService.logoBitmap != null);
        Dialog dialog = open(demo);
        assertSame(WancmsSDKAppService.logoBitmap, logo(demo));
        Screen.click(demo, "游戏攻略");
        // With no box app installed, the button starts an intent whose data is the invite URL with
        // the agent appended.
        assertEquals(UConstants.URL_INVITE + WancmsSDKAppService.agent, started().getDataString());
        ComponentName box = new ComponentName(UConstants.URL_APP_BOX, UConstants.URL_APP_BOX + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering the box activity with a MAIN and LAUNCHER filter makes it resolvable, so the
        // same button now launches it with actionId 3.
        shadowOf(demo.getPackageManager()).addActivityIfNotPresent(box);
        shadowOf(demo.getPackageManager()).addIntentFilterForActivity(box, launcher);
        Screen.click(demo, "游戏攻略");
        Intent opened = started();
        assertEquals(box, opened.getComponent());
        assertEquals(3, opened.getIntExtra("actionId", 0));
        TestSupport.view(demo, "sign_out_cancle").performClick();
        assertFalse(dialog.isShowing());

        // Clearing the cached logo and reopening the dialog checks that it shows the bitmap once
        // the bitmap is set again.
        WancmsSDKAppService.logoBitmap = null;
        open(demo);
        TestSupport.waitFor(() -> WancmsSDKAppService.logoBitmap != null && logo(demo) == WancmsSDKAppService.logoBitmap);
        int[] exit = {-1};
        // checkPermission is left empty so that installing the manager and everything else still
        // runs; checkExit records the status and throws, which blocks the exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit blocked");
            }
        });
        try {
            TestSupport.view(demo, "sign_out_gameout").performClick();
            fail();
        } catch (SecurityException blocked) {
            // exit starts at -1, so 0 here proves that exit(0) was requested.
            assertEquals(0, exit[0]);
        } finally {
            System.setSecurityManager(null);
        }
        TestSupport.waitFor(() -> !WancmsSDKAppService.isLogin);
        assertEquals(1, TestSupport.server().received("/login/logout").size());
    }

    private static Dialog open(WancmsSDKActivity demo) {
        // Two back key-down events are sent before the newest dialog is read; the test relies on
        // this to bring up the exit dialog.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        demo.dispatchKeyEvent(back);
        demo.dispatchKeyEvent(back);
        return ShadowDialog.getLatestDialog();
    }

    private static Bitmap logo(WancmsSDKActivity demo) {
        ImageView image = TestSupport.view(demo, "sign_out_img");
        // Returns null for any drawable that is not a bitmap, so the wait above can poll without a
        // ClassCastException.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
