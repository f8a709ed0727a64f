/*
 * Detects a two-part shake from the default accelerometer and notifies listeners. Each event must
 * pass two time gates: 80 ms since the last sampled event and 2000 ms since the last reported
 * shake. It then gets a speed score. A first score of 1500 or more arms a pending state, which a
 * handler clears after 1000 ms; a second such score inside that window reports the shake. start
 * and stop reset the pending state, while pause and resume unregister and re-register without
 * touching started.
 */
package app.sensor.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.List;

public class ShakeDetector implements SensorEventListener {
    private final Context context;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private final List<ShakeListener> listeners = new ArrayList<>();
    private Vibrator vibrator;
    /**
     * Time of the last event that passed the gates; it moves on whether or not that event scores
     * as a shake.
     */
    private long lastShakeTime;
    /**
     * Time of the last reported shake, which starts the 2000 ms cooldown.
     */
    private long lastEventTime;
    private boolean started;

    //摇一摇机制： 第一次摇一下后，一秒内若再次检测到摇一摇，则摇晃成功
    private final Handler handler = new Handler();
    private boolean pendingShake;
    private final Runnable resetPendingTask = new Runnable() {
        @Override
        public void run() {
            pendingShake = false;
        }
    };

    /**
     * The handler is created with the constructing thread's Looper, so the detector must be built
     * on a thread that has one, and the 1000 ms reset runs on that thread.
     */
    public ShakeDetector(Context context) {
        this.context = context.getApplicationContext();
        initSensor();
    }


    private void initSensor() {
        // 获取传感器管理器的实例
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // 获取加速度传感器的实例
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    public void pause() {
        if (started && accelerometer != null && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void addListener(ShakeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void resume() {
        if (started && accelerometer != null && sensorManager != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void start() {
        if (!started && accelerometer != null && sensorManager != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            started = true;
            pendingShake = false;
            handler.removeCallbacks(resetPendingTask);
        }
    }

    public void stop() {
        if (started && accelerometer != null && sensorManager != null) {
            sensorManager.unregisterListener(this);
            started = false;
            // With both times at zero, the next event passes both gates. Since now is in epoch
            // millis, its timeDiff is huge, so its score is near zero and it only seeds
            // lastShakeTime.
            lastShakeTime = lastEventTime = 0;
            pendingShake = false;
            handler.removeCallbacks(resetPendingTask);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void removeListener(ShakeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!started) {
            return;
        }
        // 获取当前系统时间
        long now = System.currentTimeMillis();

        // 计算时间差
        long timeDiff = (now - lastShakeTime);
        long diff = (now - lastEventTime);
        if (pendingShake) {
            // While a first shake is pending, 100 ms is taken off the gap. The next sample then
            // needs a raw gap of at least 180 ms, and its score is divided by the shortened value.
            timeDiff = timeDiff - 100;
        }
        // 如果时间差大于预设的阈值，则进行摇一摇检测
        if (timeDiff >= 80 && diff >= 2000) {
            lastShakeTime = now;

            // 获取加速度数据
            float x = event.values[SensorManager.DATA_X];
            // The deltas below are 0.9 times each raw axis value, gravity included, not
            // differences from an earlier reading.
            float y = event.values[SensorManager.DATA_Y];
            float z = event.values[SensorManager.DATA_Z];

            // 计算加速度变化量
            float deltaX = x - (x * 0.1f) - 0;
            float deltaY = y - (y * 0.1f) - 0;
            float deltaZ = z - (z * 0.1f) - 0;

            // 计算加速度变化速度
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeDiff * 10000;

            // 如果加速度变化速度超过阈值，则发起摇一摇事件
            if (speed >= 1500) {
                // Example: magnitude 15 at timeDiff 80 scores 13.5 / 80 * 10000 = 1687.5 and
                // passes. Gravity alone, about 9.8, scores about 1102 and does not.
                if (!pendingShake) {
                    pendingShake = true;
                    handler.removeCallbacks(resetPendingTask);
                    handler.postDelayed(resetPendingTask, 1000);
                } else {
                    handler.removeCallbacks(resetPendingTask);
                    pendingShake = false;
                    // 如果振动器可用，则振动
                    if (vibrator != null) {
                        vibrator.cancel();
                        // 振动 100毫秒
                        vibrator.vibrate(100);
                    }
                    lastEventTime = now;
                    for (ShakeListener listener : listeners) {
                        listener.onShake();
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface ShakeListener {
        void onShake();
    }
}
