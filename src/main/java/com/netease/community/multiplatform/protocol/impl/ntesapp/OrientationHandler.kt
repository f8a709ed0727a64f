/*
 * Streams device orientation to the front end under "orientation". invokeCallback picks up or
 * creates an OrientationSensor, stores it on the fragment's root view tag for reuse, and starts or
 * stops it according to the "directive" param. Each reading passes through onOrientation, which
 * drops non-finite values and sends alpha/beta/gamma as an UpdateOrientationDataEvent. A lifecycle
 * observer forwards resume and pause to the sensor and stops it on destroy.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jsbridge.JsEvent
import org.json.JSONObject
import app.protocol.CallResult
import app.sensor.motion.OrientationSensor

open class OrientationHandler : NtesBaseProtocol(), OrientationSensor.OrientationListener {
    private var orientationComputer: OrientationSensor? = null

    override fun getModuleName(): String {
        return "orientation"
    }

    override fun onOrientation(x: Float, y: Float, z: Float) {
        // NaN 和无穷值无法写入 JSON，直接跳过
        if (x.isNaN() || y.isNaN() || z.isNaN()) {
            return
        }
        if (x.isInfinite() || y.isInfinite() || z.isInfinite()) {
            return
        }
        val jsonObject = JSONObject()
        jsonObject.putOpt("alpha", x)
        jsonObject.putOpt("beta", y)
        jsonObject.putOpt("gamma", z)
        // Example: the reading (10.0, -5.0, 90.0) is sent as {alpha: 10.0, beta: -5.0, gamma:
        // 90.0}.
        invokeFEMethod(JsEvent.UpdateOrientationDataEvent(jsonObject))
    }

    override fun invokeCallback(
        params: JSONObject,
        callback: (CallResult) -> Unit,
    ) {
        val activity = fragment?.activity
        // Without an activity, success is still reported, but no sensor is created or touched.
        if (activity == null) {
            callback(CallResult.FACTORY.success())
            return
        }
        // 复用挂在 view tag 上的传感器实例
        if (fragment?.view?.tag is OrientationSensor) {
            orientationComputer = fragment?.view?.tag as OrientationSensor?
        } else {
            orientationComputer = OrientationSensor(activity)
            fragment?.view?.tag = orientationComputer
        }

        // An observer is added on every call that reaches this point, whether the sensor was
        // reused or newly created.
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                orientationComputer?.resume()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestory() {
                orientationComputer?.stop()
                // Clearing the field turns any later resume or pause on this handler into a no-op.
                orientationComputer = null
            }


            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                orientationComputer?.pause()
            }
        })
        val directive = params.optString("directive", "")
        // Only the exact string "start" starts the sensor; anything else, including a missing
        // directive, removes this listener and stops the sensor.
        if ("start" == directive) {
            orientationComputer?.addListener(this)
            orientationComputer?.start()
        } else {
            orientationComputer?.removeListener(this)
            orientationComputer?.stop()
        }

        callback(CallResult.FACTORY.success())
    }


}
