/*
 * Feeds sensor events through the shadow SensorManager and checks how the sensors page formats
 * them. Sensors are added before the page opens so it finds them and registers for them; a type
 * with no sensor shows the not-supported text. Events reach only registered listeners, so the rows
 * change only while the page is resumed, and paging away removes its listeners. Accelerometer rows
 * lag one event and filter small X and Y values. The gyroscope needs two timed events before it
 * shows anything.
 */
package app.about;

import static app.about.AboutTabs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import com.allerel.cpuhardwareinfopro.MainActivity;
import com.allerel.cpuhardwareinfopro.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorsFragmentTest {

    @Test
    public void eventsFillRowsMissingSensorIsNotSupportedAndListenersFollowPauseResume() {
        MainActivity activity = launch();
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer row shows the sensor's name, so a fixed name is set to compare
        // against.
        shadowOf(accelerometer).setName("Test Accelerometer");
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        sensors.addSensor(accelerometer);
        sensors.addSensor(light);
        SensorsFragment f = open(activity, 7, SensorsFragment.class);

        assertEquals("Test Accelerometer", text(f, R.id.sensors_acc));
        // No gyroscope was added in this test, so its row reports not supported.
        assertEquals(activity.getString(R.string.notsupported), text(f, R.id.textGyrsX));
        assertTrue(sensors.hasListener(f, accelerometer));

        // Each accelerometer event shows the previous event's absolute values.
        send(sensors, accelerometer, 5f, -6f, -9.5f);
        send(sensors, accelerometer, -1.5f, 1.75f, 0.5f);
        // These are the first event's values as absolutes: |5| = 5, |-6| = 6, |-9.5| = 9.5.
        assertEquals("X= 5.00 m/s\u00B2", text(f, R.id.textAccX));
        assertEquals("Y= 6.00 m/s\u00B2", text(f, R.id.textAccY));
        assertEquals("Z= 9.50 m/s\u00B2", text(f, R.id.textAccZ));
        // Below 2 m/s² X and Y count as noise and show 0; Z is not filtered.
        send(sensors, accelerometer, 0f, 0f, 0f);
        // Shows the second event: |-1.5| = 1.5 and 1.75 are below 2, so X and Y become 0, while Z
        // keeps 0.5.
        assertEquals("X= 0.00 m/s\u00B2", text(f, R.id.textAccX));
        assertEquals("Y= 0.00 m/s\u00B2", text(f, R.id.textAccY));
        assertEquals("Z= 0.50 m/s\u00B2", text(f, R.id.textAccZ));
        // Light events are shown at once, not one event late as the accelerometer is.
        send(sensors, light, 250.5f);
        assertEquals("250.5 lux", text(f, R.id.textLight));

        open(activity, 8, SimInfoFragment.class); // the sensors page pauses
        // Without a sensor argument, hasListener checks every sensor, so pausing removed the
        // listener for both.
        assertFalse(sensors.hasListener(f));
        open(activity, 7, SensorsFragment.class); // and resumes
        assertTrue(sensors.hasListener(f, light));
    }

    @Test
    public void magnetometerShowsMicroteslaAndGyroscopeShowsAngularSpeed() {
        MainActivity activity = launch();
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(magnetometer);
        sensors.addSensor(gyroscope);
        SensorsFragment f = open(activity, 7, SensorsFragment.class);

        send(sensors, magnetometer, 22.5f, -4f, 40f);
        assertEquals("22.5 \u00B5T", text(f, R.id.textMgntX));
        // The first gyroscope event only records its time; the next one is shown.
        long boot = 5_000_000_000_000L;
        // Timestamps are in nanoseconds; the second event comes 20_000_000 ns = 20 ms after the
        // first.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                .setTimestamp(boot).setValues(new float[] {0.1f, 0.1f, 0.1f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                .setTimestamp(boot + 20_000_000L).setValues(new float[] {0.5f, -1.25f, 2f}).build());
        // The shown values are the second event's raw rates, with sign kept and two decimals.
        assertEquals("X= 0.50 rad/s Y= -1.25 rad/s Z= 2.00 rad/s", text(f, R.id.textGyrsX));
    }

    /**
     * Sends an event with only its sensor and values set, leaving the builder's default timestamp.
     */
    private static void send(ShadowSensorManager sensors, Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }
}
