/*
 * Wraps the device proximity sensor and reports its readings to a ProximityListener. register and
 * unregister are guarded by isRegistered, so repeated calls do not register the listener twice,
 * and readings arrive only between the two calls. Each event with a nonzero timestamp is classed
 * by isNear and forwarded as exactly one near or far callback.
 */
package app.calling.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ProximitySensorManager implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private boolean isRegistered;
    private ProximityListener listener;

    public interface ProximityListener {
        void onProximitySensorNear();
        void onProximitySensorFar();
    }

    public ProximitySensorManager(Context context, ProximityListener listener) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        this.listener = listener;
    }

    /**
     * A reading counts as near when the distance is below the sensor's capped maximum range.
     * Example: a range of 5 becomes 4.001, so 3 is near and 4.5 is far. A range of 1 stays 1, so 0
     * is near and 1 is far.
     */
    public static Boolean isNear(SensorEvent event) {
        float distance = event.values[0];
        /* Get the maximum range from the proximity sensor */
        float maxRange = event.sensor.getMaximumRange();
        /* Cap the threshold at 4.001 */
        if (maxRange > 4.001f) {
            maxRange = 4.001f;
        }
        return distance < maxRange;
    }

    public void register() {
        if (!isRegistered) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            isRegistered = true;
        }

    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events with a zero timestamp are dropped, and the listener hears nothing for them.
        if(event.timestamp == 0) return;
        if (isNear(event)) {
            listener.onProximitySensorNear();
        } else {
            listener.onProximitySensorFar();
        }
    }

    /**
     * Pairs with register; until this runs, SensorManager keeps delivering events to this object.
     */
    public void unregister() {
        if (isRegistered) {
            sensorManager.unregisterListener(this);
            isRegistered = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
