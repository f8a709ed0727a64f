/*
 * Wraps the device's default gyroscope and passes each x, y, z reading to the registered
 * listeners. The constructor looks up the SensorManager and the sensor, and if either is absent,
 * start, pause, resume and stop do nothing. start registers at SENSOR_DELAY_UI and sets started.
 * pause unregisters but keeps started set so resume can register again, while stop unregisters and
 * clears it. Listener changes and dispatch share the listeners lock.
 */
package app.sensor.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class GyroscopeSensor implements SensorEventListener {
    private final SensorManager sensorManager;
    private final List<GyroscopeListener> listeners = new ArrayList<>();
    /**
     * Holds listeners removed while dispatch is iterating; they are taken out of listeners right
     * after the loop ends.
     */
    private final List<GyroscopeListener> pendingListeners = new ArrayList<>();
    private Sensor gyroscope;
    private boolean started;
    private boolean dispatching;
    private final float[] lastValues = new float[3];

    public GyroscopeSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are ignored unless started, and an event needs at least three values because
        // indices 0 to 2 are read.
        if (!started || event == null || event.values == null || event.values.length < 3) {
            return;
        }
        final float x = event.values[0];
        final float y = event.values[1];
        final float z = event.values[2];
        lastValues[0] = x;
        lastValues[1] = y;
        lastValues[2] = z;
        dispatch(x, y, z);
    }

    private void dispatch(float x, float y, float z) {
        // The lock is reentrant, so a listener that calls removeListener from onValues lands in
        // pendingListeners. Otherwise the list would change under the for-each loop, which would
        // throw ConcurrentModificationException.
        synchronized (listeners) {
            dispatching = true;
            for (GyroscopeListener listener : listeners) {
                if (listener != null) {
                    listener.onValues(x, y, z);
                }
            }
            dispatching = false;
            if (!pendingListeners.isEmpty()) {
                listeners.removeAll(pendingListeners);
                pendingListeners.clear();
            }
        }
    }

    public void pause() {
        if (started && gyroscope != null && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void addListener(GyroscopeListener listener) {
        synchronized (listeners) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }

    public void resume() {
        if (started && gyroscope != null && sensorManager != null) {
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void start() {
        // Only the first call has an effect; a second start does nothing until stop clears
        // started.
        if (!started && gyroscope != null && sensorManager != null) {
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_UI);
            started = true;
        }
    }

    public void stop() {
        if (started && gyroscope != null && sensorManager != null) {
            sensorManager.unregisterListener(this);
            started = false;
        }
    }

    public void removeListener(GyroscopeListener listener) {
        synchronized (listeners) {
            if (dispatching) {
                pendingListeners.add(listener);
            } else if (listener != null) {
                listeners.remove(listener);
            }
        }
    }

    public interface GyroscopeListener {
        void onValues(float x, float y, float z);
    }
}
