/*
 * Feeds accelerometer readings to the registered listeners and checks that laying the device face
 * down toggles the float ball, with at least two seconds between toggles.
 */
package com.zentemex.sdk.floatmenu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.zentemex.sdk.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    private static final Sensor ACCELEROMETER = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Test
    public void faceDownTogglesTheBallAtMostEveryTwoSeconds() {
        // The sensor is added before Ball.loggedIn, so it already exists in the sensor manager
        // during that call.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(ACCELEROMETER);
        Ball.loggedIn("shake1", "secret1", "");
        ShadowSensorManager sensors = shadowOf((SensorManager) Ball.demo.getSystemService(Context.SENSOR_SERVICE));
        assertTrue(tilt(sensors, 9.8f));
        // The face-down event below hides the ball; more face-down events bring it back only once
        // 2000 ms have passed since this moment.
        long hidden = System.currentTimeMillis();
        assertFalse(tilt(sensors, -9.8f));
        // Sending face-down events while polling retries until one of them shows the ball again.
        TestSupport.waitFor(() -> tilt(sensors, -9.8f));
        assertTrue(System.currentTimeMillis() - hidden >= 2000);
    }

    /** The device lies with the screen up (z > 0) or down; returns whether the ball shows then. */
    private static boolean tilt(ShadowSensorManager sensors, float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(ACCELEROMETER).setValues(new float[]{0, 0, z}).build());
        Ball.idle();
        return Ball.shown();
    }
}
