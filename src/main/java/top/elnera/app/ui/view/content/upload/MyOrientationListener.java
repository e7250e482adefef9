/*
 * Wraps the deprecated orientation sensor: start registers this listener at UI rate,
 * onSensorChanged keeps the first value as the heading, and stop unregisters it.
 */
package top.elnera.app.ui.view.content.upload;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows the device heading (degrees from north) while started.
 */
public class MyOrientationListener implements SensorEventListener {

    private final SensorManager sensorManager;
    private float heading;

    public MyOrientationListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // On a device without this sensor, start does nothing and heading keeps its last value,
        // which starts at 0.
        if (sensor != null) sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] of the orientation sensor is the azimuth in degrees.
        heading = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
