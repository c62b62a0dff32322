/*
 * Heuristic emulator check that returns true as soon as any Build field matches a known emulator
 * or SDK-image pattern.
 */
package com.zentemex.sdk.util;

import android.os.Build;

public class EmulatorDetector {

    /**
     * 根据 android.os.Build 的信息判断是否为模拟器
     */
    public static boolean isEmulator() {
        // A match in any single field is enough. BRAND and DEVICE count only when both start with
        // "generic".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.startsWith("sdk");
    }
}
