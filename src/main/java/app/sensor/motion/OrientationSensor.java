/*
 * Derives azimuth, pitch and roll in degrees from the default accelerometer and magnetometer, and
 * sends smoothed values to registered listeners. Each event from either sensor replaces that
 * sensor's latest reading and recomputes the angles from the pair. Magnetometer events also write
 * the angles into three-slot histories, and every third one triggers a dispatch of filtered
 * values. start and resume need both sensors and register them at SENSOR_DELAY_GAME; pause keeps
 * started set for resume, and stop clears it. Listener removals made during a dispatch wait until
 * its loop ends.
 */
package app.sensor.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 方向
 */
public class OrientationSensor implements SensorEventListener {
    private final SensorManager sensorManager;
    private final List<OrientationListener> listeners = new ArrayList<>();
    private final List<OrientationListener> pendingListeners = new ArrayList<>();
    private Sensor accelerometer;
    private Sensor magnetometer;
    private boolean started;
    private boolean dispatching;
    private float[] accelerometerValues = new float[3];
    private float[] magnetometerValues = new float[3];
    /**
     * Scratch buffers reused on every event: the 3x3 rotation matrix, and getOrientation's output
     * in radians.
     */
    float rotationMatrix[] = new float[9];
    float orientationAngles[] = new float[3];

    //值的过滤
    private final float[] azimuthHistory = new float[3];
    /**
     * Ring buffers for azimuth, pitch and roll, written at historyIndex. When a dispatch runs,
     * slot 2 holds the newest value and slot 1 the one before it.
     */
    private final float[] pitchHistory = new float[3];
    private final float[] rollHistory = new float[3];
    private int historyIndex = 0;

    public OrientationSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!started || event == null || event.values == null || event.values.length < 3) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Cloned so the stored reading is a separate array from the event's own.
            accelerometerValues = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magnetometerValues = event.values.clone();
        }
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magnetometerValues);
        SensorManager.getOrientation(rotationMatrix, orientationAngles);
        // Radians are turned into degrees, then azimuth is mapped onto 0 up to 360 turning the
        // other way: 30 becomes 330, -30 becomes 30, and -180 becomes 180.
        float azimuth = (float) Math.toDegrees(orientationAngles[0]);
        float pitch = (float) Math.toDegrees(orientationAngles[1]);
        float roll = (float) Math.toDegrees(orientationAngles[2]);
        // 返回值范围为 −180° 到 +180° 之间。如果手机处于磁北向西偏移，则返回值为负数。
        azimuth = azimuth > 0 ? (360 - azimuth) : -azimuth;
        // Roll is folded into -90 to 90 by a half turn: -120 becomes 60, and 150 becomes -30.
        if (roll < -90) {
            roll += 180;
        } else if (roll > 90) {
            roll -= 180;
        }
        pitch = -pitch;
        // Accelerometer events refresh the pair but never feed the history or dispatch. A dispatch
        // follows each magnetometer event that fills slot 2.
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            azimuthHistory[historyIndex] = azimuth;
            pitchHistory[historyIndex] = pitch;
            rollHistory[historyIndex] = roll;
            if(historyIndex == 2) {
                dispatch(filter(azimuthHistory), filter(pitchHistory), filter(rollHistory));
            }
            historyIndex = (historyIndex + 1) % 3;
        }
    }

    /**
     * Returns whichever of the two newest values lies closer to the mean of all three, or the
     * newest on a tie; the oldest value only moves the mean. Example: [10, 20, 60] has mean 30. 60
     * is 30 away and 20 is 10 away, so 20 is returned.
     */
    private float filter(float[] history) {
        float sum = 0;
        for (float f : history) {
            sum += f;
        }
        float r = sum / history.length;
        // Every history passed in here has three entries, so this branch is always taken and r
        // itself is never returned.
        if (history.length > 1) { //有上一个
            if (Math.abs(r - history[history.length - 1]) > Math.abs(r - history[history.length - 2])) { //当前偏移大
                return history[history.length - 2];
            } else {
                return history[history.length - 1];
            }
        } else {
            return r;
        }
    }

    private void dispatch(float azimuth, float pitch, float roll) {
        synchronized (listeners) {
            dispatching = true;
            for (OrientationListener listener : listeners) {
                if (listener != null) {
                    listener.onOrientation(azimuth, pitch, roll);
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
        if (started && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void addListener(OrientationListener listener) {
        synchronized (listeners) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }

    public void resume() {
        if (started && accelerometer != null && magnetometer != null && sensorManager != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void start() {
        if (!started && accelerometer != null && magnetometer != null && sensorManager != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
            started = true;
        }
    }

    public void stop() {
        if (started && sensorManager != null) {
            sensorManager.unregisterListener(this);
            started = false;
        }
    }

    public void removeListener(OrientationListener listener) {
        synchronized (listeners) {
            if (dispatching) {
                pendingListeners.add(listener);
            } else if (listener != null) {
                listeners.remove(listener);
            }
        }
    }

    public interface OrientationListener {
        void onOrientation(float azimuth, float pitch, float roll);
    }
}
