/*
 * Checks PreferenceStore. A second putString under the same key replaces the first, and the value
 * encoded by CredentialCipher does not contain the text's Chinese prefix. No data.xml is left
 * under the package folder on external storage. After the static store field is cleared, the store
 * opens again through a plain ContextWrapper and reads back what it wrote.
 */
package com.zentemex.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void storedValueReadsBackUnderEncodedKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance(context).putString("imei", "设备a1");
        PreferenceStore.getInstance(context).putString("imei", "设备b2");
        assertEquals("设备b2", PreferenceStore.getInstance(context).getString("imei"));
        assertFalse(CredentialCipher.encode("设备b2").contains("设备"));
        // kept in the app's own folder, not on shared storage
        assertFalse(new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/data/data.xml").exists());

        // a base context without the preferences folder field: the store still opens
        Field opened = PreferenceStore.class.getDeclaredField("preferences");
        opened.setAccessible(true);
        // The field is static, so it is set with a null receiver; clearing it makes the next
        // getInstance start without an opened store.
        opened.set(null, null);
        PreferenceStore.getInstance(new ContextWrapper(context)).putString("imei", "设备c3");
        // A second, separate wrapper reads the value back, so the read does not depend on the
        // wrapper that wrote it.
        assertEquals("设备c3", PreferenceStore.getInstance(new ContextWrapper(context)).getString("imei"));
    }
}
