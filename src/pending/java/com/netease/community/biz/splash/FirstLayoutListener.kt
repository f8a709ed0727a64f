/*
 * Runs once on the splash view's first layout: unregisters itself, clears the activity's listener
 * reference, logs, then posts the activity's next step 32 ms later.
 */
package com.netease.community.biz.splash

import android.view.View
import android.view.ViewTreeObserver

import com.netease.community.App

class FirstLayoutListener(
    private val observer: ViewTreeObserver,
    private val activity: SplashActivity,
    private val view: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // A dead ViewTreeObserver throws on removal, so liveness is checked first.
        if (observer.isAlive) {
            observer.removeOnGlobalLayoutListener(this)
        }
        activity.layoutListener = null
        App.logStartup("Splash: first layout done")
        view.postDelayed(activity.nextStepRunnable, 32)
    }
}
