/*
 * Bridges the gyroscope to the front end under "gyro". invokeCallback starts or stops a
 * GyroscopeSensor according to the "directive" param, and onValues pushes each x/y/z reading as an
 * UpdateGyroDataEvent. The sensor is kept on the fragment's root view tag, so the handler
 * instances created for each call share one sensor. The call that creates the sensor also ties its
 * resume, pause and stop to the activity lifecycle.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jsbridge.JsEvent
import org.json.JSONObject
import app.protocol.CallResult
import app.sensor.motion.GyroscopeSensor

open class GyroscopeHandler : NtesBaseProtocol(), GyroscopeSensor.GyroscopeListener {
    private var gyroComputer: GyroscopeSensor? = null

    private fun startSensor() {
        if (fragment == null || fragment!!.activity == null) {
            return
        }
        // Registers this handler before starting, so that readings reach onValues.
        gyroComputer?.addListener(this)
        gyroComputer?.start()
    }

    private fun stopSensor() {
        if (fragment == null || fragment!!.activity == null) {
            return
        }
        // Only stops the sensor; the listener stays registered until ON_DESTROY removes it.
        gyroComputer?.stop()
    }

    override fun getModuleName(): String {
        return "gyro"
    }

    override fun onValues(x: Float, y: Float, z: Float) {
        val jsonObject = JSONObject()
        jsonObject.putOpt("x", x)
        jsonObject.putOpt("y", y)
        jsonObject.putOpt("z", z)
        invokeFEMethod(JsEvent.UpdateGyroDataEvent(jsonObject))
    }

    override fun invokeCallback(
        params: JSONObject,
        callback: (CallResult) -> Unit,
    ) {
        // Any directive other than exactly "start" stops the sensor, including a missing one,
        // which defaults to empty.
        val directive = params.optString("directive", "")
        // Without a fragment or its activity, the call returns here, before any callback.
        if (fragment == null) {
            return
        }

        val activity = fragment!!.activity ?: return

        // 复用挂在 view tag 上的传感器实例
        val reused = fragment?.view?.tag is GyroscopeSensor
        // A tag holding anything other than a GyroscopeSensor is overwritten with the new sensor.
        if (reused) {
            gyroComputer = fragment?.view?.tag as GyroscopeSensor?
        } else {
            gyroComputer = GyroscopeSensor(activity)
            fragment?.view?.tag = gyroComputer
        }


        if (TextUtils.equals(directive, "start")) {
            startSensor()
        } else {
            stopSensor()
        }
        // Each call runs on a new handler, so only the call that creates the sensor adds an
        // observer; it acts on that shared sensor.
        if (!reused) fragment?.activity?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                // Each lifecycle hook checks the fragment and activity again, because they are
                // read when the event fires, not when the observer was added.
                if (fragment == null || fragment!!.activity == null) {
                    return
                }
                gyroComputer?.resume()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                if (fragment == null || fragment!!.activity == null) {
                    return
                }
                gyroComputer?.pause()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestory() {
                if (fragment == null || fragment!!.activity == null) {
                    return
                }
                gyroComputer?.stop()
                // Detaches the handler instance whose call added this observer.
                gyroComputer?.removeListener(this@GyroscopeHandler)
            }
        })

        callback(CallResult.FACTORY.success())
    }

}
