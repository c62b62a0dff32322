/*
 * Checks that the adapter's exit call on a started game activity ends with the SDK's sign-out
 * dialog showing. The wait keeps running the main looper, so the dialog can appear after posted
 * work.
 */
package com.quicksdk.apiadapter.mangtunew;

import android.app.Activity;

import com.zentemex.sdk.TestSupport;
import com.zentemex.sdk.ui.SignOutDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdapterExitTest {

    @Test
    public void exitShowsTheExitDialog() {
        Activity game = Host.start();
        SdkAdapter.getInstance().exit(game);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignOutDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
