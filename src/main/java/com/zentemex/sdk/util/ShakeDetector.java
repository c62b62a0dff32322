/*
 * A sensor listener that toggles the floating view when the negated third sensor value exceeds 9,
 * at most once every two seconds. Each trigger sets soundEnabled and alternates between
 * FloatViewController.restore and show. The toggle flag and timestamps are static, so all
 * instances share them.
 */
package com.zentemex.sdk.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.zentemex.sdk.WancmsSDKAppService;
import com.zentemex.sdk.floatwindow.FloatViewController;

public class ShakeDetector implements SensorEventListener {
    private static boolean toggled = false;
    private static double lastTime,currentTime;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        float x = -values[0];
        float y = -values[1];
        float z = -values[2];
        int orientation = -1;

        // Orientation is computed only when the horizontal part is large enough: for x=3, y=0,
        // z=5, 36 >= 25 holds, atan2(0,3) is 0, and the orientation is 90.
        if (4 * (x * x + y * y) >= z * z) {

            // radians to degrees
            orientation = 90 - Math.round((float) Math.atan2(-y, x)
                    * 57.29578F);
            // normalize to 0 - 359 range
            while (orientation >= 360) {
                orientation -= 360;
            }
            // For x=-1, y=-1, atan2(1,-1) is 135 degrees, so 90-135 gives -45, which wraps to 315.
            while (orientation < 0) {
                orientation += 360;
            }
        }

        currentTime =System.currentTimeMillis();
        double currentTimeDelta = currentTime - lastTime;
        // lastTime starts at 0, so the first qualifying event passes. After that, events within
        // 2000 ms of the last trigger are ignored.
        if (z > 9 && currentTimeDelta > 2000) {
            WancmsSDKAppService.soundEnabled = true;
            // toggled starts false, so the first trigger calls restore and the second calls show.
            if (toggled) {
                FloatViewController.show();
                toggled = false;
            } else {
                FloatViewController.restore();
                toggled = true;
            }
            lastTime = currentTime;
        }
    }

}
