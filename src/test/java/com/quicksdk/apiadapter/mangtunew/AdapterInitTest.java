/*
 * Checks that after Host.start has clicked through the privacy consent, SdkAdapter records a
 * successful init and the host's init notifier never gets onFailed.
 */
package com.quicksdk.apiadapter.mangtunew;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterInitTest {

    @Test
    public void consentGivesTheHostInitSuccess() {
        Host.start();
        assertTrue(SdkAdapter.isInitSucc);
        assertFalse(Host.calls.containsKey("init.onFailed"));
    }
}
