/*
 * Holds the state needed to compute device rotation from the accelerometer and magnetometer. The
 * sensor callbacks here are empty, and the package-private fields are read and changed by
 * RotateLifecycleObserver, which registers and unregisters this listener.
 */
package com.netease.newsreader.support.utils.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.lifecycle.Lifecycle;

/**
 * 根据传感器的数据计算设备的旋转
 */
public class RotateComputer implements SensorEventListener {

    public enum RotateDirector {
        ALL, // 全方位
        EXCEPT_Z // 除 z 轴外
    }

    /**
     * 方向传感器敏感度
     */
    public enum RotateSensitivity {
        /**
         * HIGH has the smallest value (5) and LOW the largest (15).
         */
        HIGH(5), NORMAL(10), LOW(15);
        private int val;

        RotateSensitivity(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

    /**
     * 默认敏感度为低
     */
    public static final int DEFAULT_SENSITIVITY = RotateSensitivity.LOW.getVal();

    SensorManager sensorManager;
    Sensor accelerometer;
    Sensor magnetometer;
    Lifecycle lifecycle;

    /**
     * Reset to 0 by the lifecycle observer each time it unregisters on pause.
     */
    int lastValue;
    int sensorDelay; // 传感器采样间隔
    /**
     * Tracks whether this listener is registered with sensorManager, so that resume and pause do
     * not register or unregister twice.
     */
    boolean registered;

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
