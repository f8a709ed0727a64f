/*
 * Starts or stops shake detection according to "directive" and reports a shake once per start. The
 * Shakeup sensor is stored as the fragment view's tag, so repeated calls reuse it. Each call also
 * adds an activity lifecycle observer that pauses and resumes the sensor and detaches it on
 * destroy. onShake stops the sensor, answers success, and removes the listener.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import protocolresult.ProtocolResult
import com.netease.newsreader.support.utils.sensor.Shakeup
import org.json.JSONObject

open class NtesShakingProtocol : NtesBaseProtocol(), Shakeup.ShakeListener {

    private var shakeSensor: Shakeup? = null
    private var callback: ((ProtocolResult) -> Unit)? = null

    override fun getName(): String = "shaking"

    override fun handleProtocol(params: JSONObject, callback: (ProtocolResult) -> Unit) {
        // The callback is replaced even when the call returns early below.
        this.callback = callback
        // Any value other than "start", including a missing one, is handled as a stop.
        val directive = params.optString("directive", "")

        // Returns without invoking the callback when the fragment has no activity.
        val activity = fragment?.activity ?: return

        // The sensor is kept on the fragment's view so repeated calls share it
        val tag = fragment?.view?.tag
        // setTag overwrites any other tag on the view; with no view, a fresh sensor is built on
        // every call and is not kept.
        if (tag is Shakeup) shakeSensor = tag
        else {
            shakeSensor = Shakeup(fragment?.activity)
            fragment?.view?.setTag(shakeSensor)
        }

        // A new observer is added on each call, so several may drive the same sensor.
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestory() {
                shakeSensor?.removeShakeListener(this@NtesShakingProtocol)
                shakeSensor?.stop()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                shakeSensor?.pause()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                shakeSensor?.resume()
            }
        })

        if ("start" == directive) {
            shakeSensor?.prepare()
            shakeSensor?.addShakeListener(this)
            shakeSensor?.start()
        } else {
            // stop
            shakeSensor?.stop()
            shakeSensor?.removeShakeListener(this)
        }
    }

    override fun onShake() {
        // Stopping first keeps further shakes from firing before the listener is removed.
        shakeSensor?.stop()
        callback?.invoke(ProtocolResult.success())
        shakeSensor?.removeShakeListener(this)
    }

}
