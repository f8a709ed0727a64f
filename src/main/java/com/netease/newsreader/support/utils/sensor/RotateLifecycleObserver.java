/*
 * Ties a RotateComputer's sensor registration to a lifecycle. On resume it registers the computer
 * for both sensors, on pause it unregisters it and resets lastValue, and on destroy it detaches
 * itself from the lifecycle. computer must be set before any event arrives.
 */
package com.netease.newsreader.support.utils.sensor;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 方向传感器监听 <p>
 * ON_PAUSE：设置lastValue=0，并取消传感器
 */
class RotateLifecycleObserver implements LifecycleObserver {

    RotateComputer computer;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The null check and nulling the reference make a repeated destroy a no-op.
        if (computer.lifecycle != null) {
            computer.lifecycle.removeObserver(this);
            computer.lifecycle = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Guarded by registered, so a pause without a matching resume does nothing.
        if (computer.registered && computer.sensorManager != null) {
            computer.sensorManager.unregisterListener(computer);
            computer.lastValue = 0;
            computer.registered = false;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Both sensors and the manager must be present; if either sensor is null, nothing is
        // registered and registered stays false.
        if(!computer.registered && computer.accelerometer != null && computer.magnetometer != null && computer.sensorManager != null) {
            // 向SensorManager注册监听器来监听传感器的事件
            computer.sensorManager.registerListener(computer, computer.accelerometer,  computer.sensorDelay);
            computer.sensorManager.registerListener(computer, computer.magnetometer,  computer.sensorDelay);
            // Set only after both registrations, marking the state that the pause handler undoes.
            computer.registered = true;
        }
    }
}
