/*
 * Links a web page's "shaking" call to a shake detector that is kept on the fragment's view, so
 * later calls on the same view reuse it. A "start" call stores the caller's callback, makes this
 * protocol the detector's only listener and starts it. The first shake then stops the detector,
 * reports success and detaches, so each shake result needs a new start. Any other directive stops
 * the detector. The activity's lifecycle pauses, resumes and finally stops the detector.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.protocol.CallResult
import org.json.JSONObject
import app.sensor.motion.ShakeDetector

open class ShakingProtocol : NtesBaseProtocol(), ShakeDetector.ShakeListener {
    override fun getModuleName(): String = "shaking"

    private var shakeup: ShakeDetector? = null
    /**
     * Overwritten on every call; onShake reports only to the callback from the latest call.
     */
    private var resultCallback: ((CallResult) -> Unit)? = null
    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        resultCallback = callback
        // Only "start" starts detection; any other value, including a missing one (defaulting to
        // ""), takes the stop branch.
        val directive = params.optString("directive", "")
        val cm = fragment
        // With no fragment or no activity, nothing runs and the stored callback is never invoked.
        if (cm != null && cm.activity != null) {
            // Reuse the detector kept on the fragment's view, or create and store one
            val reused = fragment?.view?.tag is ShakeDetector
            if (reused) {
                shakeup = fragment?.view?.tag as ShakeDetector
            } else {
                shakeup = ShakeDetector(fragment?.activity)
                fragment?.view?.tag = shakeup
            }
            // Ties the detector's pause, resume and stop to the activity's lifecycle. Each call
            // runs on a new protocol, so only the call that creates the detector adds an observer.
            if (!reused) cm.activity?.lifecycle?.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestory() {
                    shakeup?.removeListener(this@ShakingProtocol)
                    shakeup?.stop()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                fun onPause() {
                    shakeup?.pause()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume() {
                    shakeup?.resume()
                }
            })
            if ("start" == directive) {
                // The detector may be shared with earlier protocol instances, so their listeners
                // are cleared and only this instance gets the next shake.
                shakeup?.clearListeners()
                shakeup?.addListener(this@ShakingProtocol)
                shakeup?.start()
            } else {
                // The stop path never invokes the stored callback, so a pending start call gets no
                // result.
                shakeup?.stop()
                shakeup?.removeListener(this@ShakingProtocol)
            }
        }
    }

    /**
     * Stopping first keeps further shakes from firing again before the listener is removed.
     */
    override fun onShake() {
        shakeup?.stop()
        resultCallback?.invoke(CallResult.success())
        shakeup?.removeListener(this)
    }
}
