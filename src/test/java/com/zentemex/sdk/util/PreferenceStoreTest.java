package com.zentemex.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void storedValueReadsBackUnderEncodedKey() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance(context).putString("imei", "设备a1");
        PreferenceStore.getInstance(context).putString("imei", "设备b2");
        assertEquals("设备b2", PreferenceStore.getInstance(context).getString("imei"));
        assertFalse(CredentialCipher.encode("设备b2").contains("设备"));
    }

    @Test
    public void storedValueStaysInTheAppsOwnPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance(context).putString("imei", "设备c3");
        assertTrue(context.getSharedPreferencesPath("data").exists());
    }
}
