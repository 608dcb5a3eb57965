/*
 * Shows live readings from up to eighteen Android sensors as text on one screen. onCreateView()
 * inflates the layout, binds every TextView, looks up each default sensor and registers this
 * fragment as its listener. It then writes either the sensor's name into its header or a "not
 * supported" string into its first value view. onResume() registers all sensor fields again and
 * onPause() unregisters them together, so sensorManager must be set in onCreateView() before
 * either runs. onSensorChanged() matches the event's sensor against the fields and formats that
 * sensor's values into its views. The gyroscope branch carries state between events in
 * lastTimestamp and rotationQuaternion, and the accelerometer branch keeps its readings in accelX,
 * accelY and accelZ.
 */
package app.about;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.ErrorLogger;
import androidx.fragment.app.Fragment;
import com.allerel.cpuhardwareinfopro.R;

/**
 * The fragment is itself the SensorEventListener passed to every registerListener call. Because no
 * Handler is given, the framework delivers events on the main thread, which lets onSensorChanged()
 * call setText directly.
 */
public class SensorsFragment extends Fragment implements SensorEventListener {

	/**
	 * Set in onCreateView() before any sensor is looked up or registered. onResume() and onPause() both use it without a
	 * null check.
	 */
	public SensorManager sensorManager;
	/**
	 * A field stays null when getDefaultSensor() finds no sensor of its type. onSensorChanged()
	 * compares event.sensor against these fields by reference, so each field must hold the same
	 * object that was registered.
	 */
	public Sensor accelerometer, magnetometer, uncalMagnetometer, proximitySensor, gyroscope, gyroUncalibrated,
			lightSensor, orientationSensor, rotationVectorSensor, gameRotationSensor, linearAccelerationSensor,
			gravitySensor, geoRotationSensor, stepCounterSensor, ambientTempSensor, pressureSensor, humiditySensor,
			deviceTempSensor;

	/**
	 * accFallbackView and accXView are both bound to R.id.textAccX. The "not supported" text and
	 * the X reading therefore share one view.
	 */
	public TextView accFallbackView, accHeader, accXView, accYView, accZView;
	public TextView mgntHeader, mgntXView, mgntYView, mgntZView;
	public TextView mgntRawHeader, mgntRawXView, mgntRawYView, mgntRawZView;
	public TextView proximityHeader, proximityView;
	/**
	 * A single view, gyrsXView, shows all three gyroscope axes on one line, so there are no
	 * separate Y or Z fields for it.
	 */
	public TextView gyrsHeader, gyrsXView;
	public TextView gyrsRawHeader, gyrsRawXView;
	public TextView lightHeader, lightView;
	public TextView orientHeader, orientXView, orientYView, orientZView;
	public TextView rotationHeader, rotationXView, rotationYView, rotationZView;
	public TextView rotationGameHeader, rotationGameXView, rotationGameYView, rotationGameZView;
	public TextView linAccHeader, linAccXView, linAccYView, linAccZView;
	public TextView gravityHeader, gravityXView, gravityYView, gravityZView;
	public TextView geoRotationHeader, geoRotationXView, geoRotationYView, geoRotationZView;
	public TextView stepCounterHeader, stepCounterView;
	public TextView ambientTempHeader, ambientTempView;
	public TextView ambientPressureHeader, ambientPressureView;
	public TextView ambientHumidityHeader, ambientHumidityView;
	public TextView deviceTempHeader, deviceTempView;

	/**
	 * Zero means no gyroscope event has arrived yet. Otherwise it holds the previous event's
	 * timestamp in nanoseconds.
	 */
	public long lastTimestamp;																// Timestamp of previous event
	public final float[] gravityValues = new float[3];										// Array to store gravity values
	public final float[] geomagneticValues = new float[3];									// Array to store geomagnetic values
	/**
	 * Nine elements hold the 3x3 matrix in row-major order, which is the size
	 * SensorManager.getRotationMatrix and getOrientation expect.
	 */
	public final float[] rotationMatrix = new float[9];										// Rotation matrix
	/**
	 * SensorManager.getOrientation writes azimuth, pitch and roll into indexes 0 to 2, in radians.
	 */
	public final float[] orientationAngles = new float[3];									// Array to store orientation angles
	/**
	 * Holds x, y, z in indexes 0 to 2 and w in index 3, the four-element layout that
	 * SensorManager.getRotationMatrixFromVector accepts. Only the gyroscope branch writes it, and
	 * its content lasts between events.
	 */
	public final float[] rotationQuaternion = new float[4];

	/**
	 * Each holds the absolute value of an accelerometer reading. X and Y are set to zero when they
	 * fall below 2.0.
	 */
	public float accelX = 0.0f, accelY = 0.0f, accelZ = 0.0f;								// Accelerometer values

	/**
	 * Registers all eighteen sensor fields with this listener. Fields whose sensor was not found
	 * are still null here, and registerListener returns false for a null sensor instead of
	 * registering it. The accelerometer uses SENSOR_DELAY_GAME, which is faster than the
	 * SENSOR_DELAY_NORMAL used in onCreateView().
	 */
	@Override
	public final void onResume() {
		super.onResume();
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, uncalMagnetometer, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, gyroUncalibrated, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, rotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, gameRotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, linearAccelerationSensor, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, geoRotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, stepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, ambientTempSensor, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, pressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, humiditySensor, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, deviceTempSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Picks the branch whose sensor field is the same object as event.sensor, updates only that
	 * sensor's views and returns. Any exception thrown in a branch is caught below, so nothing
	 * escapes back into the sensor framework.
	 */
	@Override
	public final void onSensorChanged(SensorEvent event) {
		try{
			if (event.sensor == accelerometer) {

				accXView.setText("0.0");
				accYView.setText("0.0");
				accZView.setText("0.0");

				// "%.2f" rounds to two decimals in the default locale, so 9.806 shows as "9.81"
				// or, in some locales, "9,81". The text uses the values stored by the earlier
				// event; this event's values are stored just below.
				accXView.setText("X= " + String.format("%.2f", accelX) + " m/s\u00B2");
				accYView.setText("Y= " + String.format("%.2f", accelY) + " m/s\u00B2");
				accZView.setText("Z= " + String.format("%.2f", accelZ) + " m/s\u00B2");

				// Subtracting from 0.0f and taking Math.abs drops the sign, so a reading of -3.4
				// is stored as 3.4.
				accelX = Math.abs(0.0f - event.values[0]);
				accelY = Math.abs(0.0f - event.values[1]);
				accelZ = Math.abs(0.0f - event.values[2]);

				// Filter out low values (noise)
				if (accelX < 2.0f) {
					// For example, -1.5 becomes 1.5 and then 0.0 here, while -9.81 stays at 9.81.
					accelX = 0.0f;
				}
				if (accelY < 2.0f) {
					accelY = 0.0f;
				}

				return;
			}

			else if (event.sensor == magnetometer) {

				// values[0..2] are the field strength on the X, Y and Z axes in microtesla.
				final float mntValueX = event.values[0];
				final float mntValueY = event.values[1];
				final float mntValueZ = event.values[2];

				// A reading of 42.37 is shown as "42.4 µT".
				mgntXView.setText(String.format("%.1f", mntValueX) + " \u00B5T");
				mgntYView.setText(String.format("%.1f", mntValueY) + " \u00B5T");
				mgntZView.setText(String.format("%.1f", mntValueZ) + " \u00B5T");

				return;
			}

			else if (event.sensor == uncalMagnetometer) {

				// For this sensor type, values[3..5] carry the bias estimates. Only the first
				// three values are read and shown.
				final float magUncalibratedX = event.values[0];
				final float magUncalibratedY = event.values[1];
				final float magUncalibratedZ = event.values[2];

				mgntRawXView.setText(String.format("%.1f", magUncalibratedX) + " \u00B5T");
				mgntRawYView.setText(String.format("%.1f", magUncalibratedY) + " \u00B5T");
				mgntRawZView.setText(String.format("%.1f", magUncalibratedZ) + " \u00B5T");

				return;
			}

			else if (event.sensor == proximitySensor) {

				// values[0] is the distance reading in centimetres. It is placed inside a fixed
				// sentence, so 5.0 reads "Bring hand closer than 5.0 cm".
				final float value = event.values[0];
				proximityView.setText("Bring hand closer than " + String.format("%.1f", value) + " cm");

				return;
			}

			else if (event.sensor == lightSensor) {

				// values[0] is the ambient light level in lux. For example, 123.45 shows as "123.5
				// lux".
				final float lightValue = event.values[0];
				lightView.setText(String.format("%.1f", lightValue) + " lux");

				return;
			}

			else if (event.sensor == gyroscope) {
				// On the first gyroscope event there is no earlier timestamp to measure dT from.
				// The integration is skipped, and only the timestamp is recorded below.
				if (lastTimestamp != 0) {
					// Calculate rotational change
					final float dT = (event.timestamp - lastTimestamp) * 1.0e-9f;
					// Timestamps are in nanoseconds, so two events 20,000,000 ns apart give dT =
					// 0.02 s.
					final float axisX = event.values[0];
					final float axisY = event.values[1];
					final float axisZ = event.values[2];

					// Normalize the rotation vector if it's big enough
					final float omegaMagnitude = (float) Math.sqrt(axisX * axisX + axisY * axisY + axisZ * axisZ);
					// Dividing by the magnitude turns the rate vector into a unit rotation axis.
					// For example, (0, 0, 2) has magnitude 2 and becomes (0, 0, 1).
					final float normalizedAxisX, normalizedAxisY, normalizedAxisZ;
					// Below this threshold the magnitude is too close to zero to divide by, so the
					// raw components are used. The sine factor is then near zero anyway.
					if (omegaMagnitude > 0.00001) {
						normalizedAxisX = axisX / omegaMagnitude;
						normalizedAxisY = axisY / omegaMagnitude;
						normalizedAxisZ = axisZ / omegaMagnitude;
					} else {
						normalizedAxisX = axisX;
						normalizedAxisY = axisY;
						normalizedAxisZ = axisZ;
					}

					// Integrate around this axis
					final double thetaOverTwo = omegaMagnitude * dT / 2.0f;
					// With omega 1.0 rad/s and dT 0.02 s, the half angle is 0.01 rad, so sin is
					// about 0.0099998 and cos is about 0.99995.
					final float sinThetaOverTwo = (float) Math.sin(thetaOverTwo);
					final float cosThetaOverTwo = (float) Math.cos(thetaOverTwo);
					// Multiplying the unit axis by sin and setting w to cos gives a unit
					// quaternion for the step rotation, because sin squared plus cos squared
					// equals 1.
					rotationQuaternion[0] = sinThetaOverTwo * normalizedAxisX;
					rotationQuaternion[1] = sinThetaOverTwo * normalizedAxisY;
					rotationQuaternion[2] = sinThetaOverTwo * normalizedAxisZ;
					rotationQuaternion[3] = cosThetaOverTwo;

					// Shows the angular speed around each axis, as the sensor reports it.
					gyrsXView.setText("X= " + String.format("%.2f", axisX) + " rad/s Y= " + String.format("%.2f", axisY) + " rad/s Z= " + String.format("%.2f", axisZ) + " rad/s");
				}
				// This runs on every gyroscope event, including the first, so the next dT always
				// measures the gap from this event.
				lastTimestamp = event.timestamp;

				// Set gyroscope rotation matrix
				final float[] gyrsRotationMatrix = new float[9];
				SensorManager.getRotationMatrixFromVector(gyrsRotationMatrix, rotationQuaternion);
				return;
			}

			else if (event.sensor == gyroUncalibrated) {

				// For this sensor type, values[3..5] carry the estimated drift. Only the first
				// three values are formatted, all into the single gyrsRawXView line.
				final float gyroUncalibratedX = event.values[0];
				final float gyroUncalibratedY = event.values[1];
				final float gyroUncalibratedZ = event.values[2];

				gyrsRawXView.setText("X= " + String.format("%.2f", gyroUncalibratedX) + " rad/s Y= " + String.format("%.2f", gyroUncalibratedY) + " rad/s Z= " + String.format("%.2f", gyroUncalibratedZ) + " rad/s");

				return;
			}

			else if (event.sensor == orientationSensor) {

				// values[0..2] are azimuth, pitch and roll in degrees, as this sensor type reports
				// them. They are shown with two decimals.
				final float azimuth = event.values[0];
				final float pitch = event.values[1];
				final float roll = event.values[2];

				orientXView.setText("Azimuth: " + String.format("%.2f", azimuth) + "°");
				orientYView.setText("Pitch: " + String.format("%.2f", pitch) + "°");
				orientZView.setText("Roll: " + String.format("%.2f", roll) + "°");

				return;
			}

			else if (event.sensor == rotationVectorSensor) {

				SensorManager.getRotationMatrix(rotationMatrix, null, gravityValues, geomagneticValues);
				SensorManager.getOrientation(rotationMatrix, orientationAngles);

				// The three values are the x, y and z parts of the rotation vector, the axis
				// scaled by sin of half the angle. They have no unit and lie between -1 and 1, so
				// 0.1234 shows as "X=0.1".
				final float rotationVectorX = event.values[0];
				final float rotationVectorY = event.values[1];
				final float rotationVectorZ = event.values[2];

				rotationXView.setText("X=" + String.format("%.1f", rotationVectorX));
				rotationYView.setText("Y=" + String.format("%.1f", rotationVectorY));
				rotationZView.setText("Z=" + String.format("%.1f", rotationVectorZ));

				return;
			}

			else if (event.sensor == gameRotationSensor) {

				// These values have the same form as the rotation vector but no magnetic north
				// reference. They are shown without a unit, rounded to one decimal.
				final float rotationGameX = event.values[0];
				final float rotationGameY = event.values[1];
				final float rotationGameZ = event.values[2];

				rotationGameXView.setText("X=" + String.format("%.1f", rotationGameX));
				rotationGameYView.setText("Y=" + String.format("%.1f", rotationGameY));
				rotationGameZView.setText("Z=" + String.format("%.1f", rotationGameZ));

				return;
			}

			else if (event.sensor == linearAccelerationSensor) {

				// These are accelerations with gravity removed. They are shown without a unit, so
				// 0.26 appears as "X=0.3".
				final float linearAccelerationX = event.values[0];
				final float linearAccelerationY = event.values[1];
				final float linearAccelerationZ = event.values[2];

				linAccXView.setText("X=" + String.format("%.1f", linearAccelerationX));
				linAccYView.setText("Y=" + String.format("%.1f", linearAccelerationY));
				linAccZView.setText("Z=" + String.format("%.1f", linearAccelerationZ));

				return;
			}

			else if (event.sensor == gravitySensor) {

				// Gravity alone, in m/s². A phone lying flat shows about "Z=9.8 m/s²".
				final float gravityX = event.values[0];
				final float gravityY = event.values[1];
				final float gravityZ = event.values[2];

				gravityXView.setText("X=" + String.format("%.1f", gravityX) + " m/s\u00B2");
				gravityYView.setText("Y=" + String.format("%.1f", gravityY) + " m/s\u00B2");
				gravityZView.setText("Z=" + String.format("%.1f", gravityZ) + " m/s\u00B2");

				return;
			}

			else if (event.sensor == geoRotationSensor) {

				// This uses the magnetometer instead of the gyroscope. The format is the same as
				// the other rotation vectors.
				final float rotationVectorX = event.values[0];
				final float rotationVectorY = event.values[1];
				final float rotationVectorZ = event.values[2];

				geoRotationXView.setText("X=" + String.format("%.1f", rotationVectorX));
				geoRotationYView.setText("Y=" + String.format("%.1f", rotationVectorY));
				geoRotationZView.setText("Z=" + String.format("%.1f", rotationVectorZ));

				return;
			}

			else if (event.sensor == stepCounterSensor) {

				// The step counter reports a float count since the last reboot, so 1234 steps
				// shows as "1234.0 Steps".
				final float stepCounterValue = event.values[0];
				stepCounterView.setText(String.format("%.1f", stepCounterValue) + " Steps");

				return;
			}

			else if (event.sensor == ambientTempSensor) {

				// values[0] is the ambient air temperature in degrees Celsius.
				final float ambientTempValue = event.values[0];
				ambientTempView.setText(String.format("%.1f", ambientTempValue) + " \u00B0C");

				return;
			}

			else if (event.sensor == pressureSensor) {

				// values[0] is the air pressure in hectopascals. For example, 1013.25 shows as
				// "1013.3 hPa".
				final float ambientPressureValue = event.values[0];
				ambientPressureView.setText(String.format("%.1f", ambientPressureValue) + " hPa");

				return;
			}

			else if (event.sensor == humiditySensor) {

				// values[0] is the relative humidity as a percentage, so 45.0 shows as "45.0 %".
				final float ambientHumidityValue = event.values[0];
				ambientHumidityView.setText(String.format("%.1f", ambientHumidityValue) + " %");

				return;
			}

			else if (event.sensor == deviceTempSensor) {

				// This is the last branch, so it needs no return; the method ends after the try
				// block.
				final float deviceTempValue = event.values[0];
				deviceTempView.setText(String.format("%.1f", deviceTempValue) + " \u00B0C");
			}
		}

		catch(NullPointerException e) {
			// The catch clauses must run from subclass to superclass. Java rejects a catch that an
			// earlier, wider clause already covers, so moving RuntimeException or Exception up
			// would not compile.
			ErrorLogger.logException(new StringBuilder(), e, "", "exception");
		}
		catch(IllegalStateException e) {
			ErrorLogger.logException(new StringBuilder(), e, "", "exception");
		}
		catch(SecurityException e) {
			ErrorLogger.logException(new StringBuilder(), e, "", "exception");
		}
		catch(RuntimeException e) {
			ErrorLogger.logException(new StringBuilder(), e, "", "exception");
		}
		catch(Exception e) {
			ErrorLogger.logException(new StringBuilder(), e, "", "exception");
		}
		catch(Throwable e) {
			// Only throwables that are not Exceptions reach this clause, such as an
			// OutOfMemoryError. They go to Log.e and the stack trace instead of ErrorLogger.
			Log.e("exception", "" + e);
			e.printStackTrace();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Unregisters this listener from every sensor at once. onResume() must register each sensor again
		// to resume updates.
		sensorManager.unregisterListener(this);
	}

	/**
	 * Accuracy changes are ignored, and readings are shown whatever their reported accuracy.
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

	/**
	 * Each sensor block follows the same pattern: if the sensor exists, store it, register it at
	 * the normal rate and show its name; otherwise show R.string.notsupported in its first value
	 * view. For three-axis sensors, only the X view gets that text, and the Y and Z views keep
	 * their layout text.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_sens, parent, false);

		accHeader = rootView.findViewById(R.id.sensors_acc);
		accFallbackView = rootView.findViewById(R.id.textAccX);
		accYView = rootView.findViewById(R.id.textAccY);
		accZView = rootView.findViewById(R.id.textAccZ);

		mgntHeader = rootView.findViewById(R.id.sensors_mgnt);
		mgntXView = rootView.findViewById(R.id.textMgntX);
		mgntYView = rootView.findViewById(R.id.textMgntY);
		mgntZView = rootView.findViewById(R.id.textMgntZ);

		mgntRawHeader = rootView.findViewById(R.id.sensors_mgntraw);
		mgntRawXView = rootView.findViewById(R.id.textMgntRawX);
		mgntRawYView = rootView.findViewById(R.id.textMgntRawY);
		mgntRawZView = rootView.findViewById(R.id.textMgntRawZ);

		proximityHeader = rootView.findViewById(R.id.sensors_proximity);
		proximityView = rootView.findViewById(R.id.textProximity);

		gyrsHeader = rootView.findViewById(R.id.sensors_gyrs);
		gyrsXView = rootView.findViewById(R.id.textGyrsX);

		gyrsRawHeader = rootView.findViewById(R.id.sensors_gyrsraw);
		gyrsRawXView = rootView.findViewById(R.id.textGyrsRawX);
		TextView gyrsRawYView = rootView.findViewById(R.id.textGyrsRawY);
		TextView gyrsRawZView = rootView.findViewById(R.id.textGyrsRawZ);

		lightHeader = rootView.findViewById(R.id.sensors_light);
		lightView = rootView.findViewById(R.id.textLight);

		orientHeader = rootView.findViewById(R.id.sensors_orient);
		orientXView = rootView.findViewById(R.id.textOrientX);
		orientYView = rootView.findViewById(R.id.textOrientY);
		orientZView = rootView.findViewById(R.id.textOrientZ);

		rotationHeader = rootView.findViewById(R.id.sensors_rotation);
		rotationXView = rootView.findViewById(R.id.textRotationX);
		rotationYView = rootView.findViewById(R.id.textRotationY);
		rotationZView = rootView.findViewById(R.id.textRotationZ);

		rotationGameHeader = rootView.findViewById(R.id.sensors_rotationgame);
		rotationGameXView = rootView.findViewById(R.id.textRotationGameX);
		rotationGameYView = rootView.findViewById(R.id.textRotationGameY);
		rotationGameZView = rootView.findViewById(R.id.textRotationGameZ);

		linAccHeader = rootView.findViewById(R.id.sensors_linacc);
		linAccXView = rootView.findViewById(R.id.textLinAccX);
		linAccYView = rootView.findViewById(R.id.textLinAccY);
		linAccZView = rootView.findViewById(R.id.textLinAccZ);

		gravityHeader = rootView.findViewById(R.id.sensors_gravity);
		gravityXView = rootView.findViewById(R.id.textGravityX);
		gravityYView = rootView.findViewById(R.id.textGravityY);
		gravityZView = rootView.findViewById(R.id.textGravityZ);

		geoRotationHeader = rootView.findViewById(R.id.sensors_georotation);
		geoRotationXView = rootView.findViewById(R.id.textGeoRotationX);
		geoRotationYView = rootView.findViewById(R.id.textGeoRotationY);
		geoRotationZView = rootView.findViewById(R.id.textGeoRotationZ);

		stepCounterHeader = rootView.findViewById(R.id.sensors_stepcounter);
		stepCounterView = rootView.findViewById(R.id.textStepCounter);

		ambientTempHeader = rootView.findViewById(R.id.sensors_ambienttemperature);
		ambientTempView = rootView.findViewById(R.id.textAmbientTemperature);

		ambientPressureHeader = rootView.findViewById(R.id.sensors_ambientpressure);
		ambientPressureView = rootView.findViewById(R.id.textAmbientPressure);

		ambientHumidityHeader = rootView.findViewById(R.id.sensors_ambienthumidity);
		ambientHumidityView = rootView.findViewById(R.id.textAmbientHumidity);

		deviceTempHeader = rootView.findViewById(R.id.sensors_devicetemperature);
		deviceTempView = rootView.findViewById(R.id.textDeviceTemperature);

		// These lookups must finish before the accelerometer is registered below, because an event
		// that reached onSensorChanged() earlier would call setText on a null view. The
		// NullPointerException would then be caught and logged.
		accXView = rootView.findViewById(R.id.textAccX);
		accYView = rootView.findViewById(R.id.textAccY);
		accZView = rootView.findViewById(R.id.textAccZ);

		// The SensorManager comes from the host activity's system services. It must be set here
		// because every lookup below and both onResume() and onPause() use it.
		sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

		// Get the accelerometer sensor
		if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
			// Registration here uses SENSOR_DELAY_NORMAL, while onResume() registers the same
			// sensor again at SENSOR_DELAY_GAME.
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
			accHeader.setText(accelerometer.getName());
		} else {
			// accFallbackView is the same view as accXView, so the not-supported text appears
			// where the X reading would be.
			accFallbackView.setText(getString(R.string.notsupported));
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
			magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
			mgntHeader.setText(magnetometer.getName());
		} else {
			// Only the X view gets the text, so the Y and Z rows stay as the layout defines them.
			mgntXView.setText(getString(R.string.notsupported));
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED) != null) {
			uncalMagnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED);
			sensorManager.registerListener(this, uncalMagnetometer, SensorManager.SENSOR_DELAY_NORMAL);
			mgntRawHeader.setText(uncalMagnetometer.getName());
		} else {
			mgntRawXView.setText(getString(R.string.notsupported));
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null) {
			proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
			proximityHeader.setText(proximitySensor.getName());
		} else {
			proximityView.setText(getString(R.string.notsupported));
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
			gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
			gyrsHeader.setText(gyroscope.getName());
		} else {
			gyrsXView.setText(getString(R.string.notsupported));
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED) != null) {
			gyroUncalibrated = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED);
			sensorManager.registerListener(this, gyroUncalibrated, SensorManager.SENSOR_DELAY_NORMAL);
			gyrsRawHeader.setText(gyroUncalibrated.getName());
		} else {
			gyrsRawXView.setText(getString(R.string.notsupported));
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
			lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
			sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
			lightHeader.setText(lightSensor.getName());
		} else {
			lightView.setText(getString(R.string.notsupported));
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null) {
			orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
			orientHeader.setText(orientationSensor.getName());
		} else {
			orientXView.setText(getString(R.string.notsupported));
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null) {
			rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
			sensorManager.registerListener(this, rotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
			rotationHeader.setText(rotationVectorSensor.getName());
		} else {
			rotationXView.setText(getString(R.string.notsupported));
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR) != null) {
			gameRotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
			sensorManager.registerListener(this, gameRotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
			rotationGameHeader.setText(gameRotationSensor.getName());
		} else {
			rotationGameXView.setText(getString(R.string.notsupported));
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null) {
			linearAccelerationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
			sensorManager.registerListener(this, linearAccelerationSensor, SensorManager.SENSOR_DELAY_NORMAL);
			linAccHeader.setText(linearAccelerationSensor.getName());
		} else {
			linAccXView.setText(getString(R.string.notsupported));
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null) {
			gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
			sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
			gravityHeader.setText(gravitySensor.getName());
		} else {
			gravityXView.setText(getString(R.string.notsupported));
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR) != null) {
			geoRotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR);
			sensorManager.registerListener(this, geoRotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
			geoRotationHeader.setText(geoRotationSensor.getName());
		} else {
			geoRotationXView.setText(getString(R.string.notsupported));
		}

		// The step counter keeps its total across sessions, so the first event after registering
		// already shows the full count.
		if (sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null) {
			stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
			sensorManager.registerListener(this, stepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);
			stepCounterHeader.setText(stepCounterSensor.getName());
		} else {
			stepCounterView.setText(getString(R.string.notsupported));
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE) != null) {
			ambientTempSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
			sensorManager.registerListener(this, ambientTempSensor, SensorManager.SENSOR_DELAY_NORMAL);
			ambientTempHeader.setText(ambientTempSensor.getName());
		} else {
			ambientTempView.setText(getString(R.string.notsupported));
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null) {
			pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
			sensorManager.registerListener(this, pressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
			ambientPressureHeader.setText(pressureSensor.getName());
		} else {
			ambientPressureView.setText(getString(R.string.notsupported));
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY) != null) {
			humiditySensor = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
			sensorManager.registerListener(this, humiditySensor, SensorManager.SENSOR_DELAY_NORMAL);
			ambientHumidityHeader.setText(humiditySensor.getName());
		} else {
			ambientHumidityView.setText(getString(R.string.notsupported));
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE) != null) {
			deviceTempSensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
			sensorManager.registerListener(this, deviceTempSensor, SensorManager.SENSOR_DELAY_NORMAL);
			deviceTempHeader.setText(deviceTempSensor.getName());
		} else {
			deviceTempView.setText(getString(R.string.notsupported));
		}

		// The inflated view is not attached to parent here (attachToRoot is false), because the
		// fragment system adds the returned view itself.
		return rootView;
	}
}
