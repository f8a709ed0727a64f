/*
 * Estimates whether a system permission prompt is showing by watching a lifecycle owner for 400
 * ms. An observer records pause and resume times, then a main-thread callback classifies the
 * window and removes the observer. onCheckFinish gets true only when the owner paused and had not
 * resumed by the end of the window.
 */
package com.netease.community.biz.permission.config

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

object ResumeDurationChecker {

    private const val DELAYED_MS: Long = 400
    private val mainHandler = Handler(Looper.getMainLooper())

    fun checkAppReturned(
        lifecycleOwner: LifecycleOwner,
        onCheckFinish: (Boolean) -> Unit
    ) {
        val observer = ResumeDurationObserver()
        // Adding the observer to an owner that is already resumed replays events up to ON_RESUME.
        // With pauseTimestamp still 0, this changes nothing.
        lifecycleOwner.lifecycle.addObserver(observer)

        mainHandler.postDelayed(
            {
                onDelayedCheckFinished(
                    observer,
                    onCheckFinish,
                    lifecycleOwner
                )
            }, DELAYED_MS
        )
    }

    private fun onDelayedCheckFinished(
        observer: ResumeDurationObserver,
        onCheckFinish: (Boolean) -> Unit,
        lifecycleOwner: LifecycleOwner
    ) {
        // For example, a pause at 100 ms and a resume at 300 ms give backgroundDuration 200 and
        // the result false. A pause at 100 ms with no resume leaves pauseTimestamp set and gives
        // true.
        if (observer.backgroundDuration > 0) {
            // 检查前已经 pause 又 resume，视为没有系统权限弹框
            onCheckFinish(false)
        } else {
            // 已 pause 且尚未 resume，视为系统权限弹框正在显示
            if (observer.pauseTimestamp != 0L) {
                onCheckFinish(true)
            } else {
                onCheckFinish(false)
            }
        }

        lifecycleOwner.lifecycle.removeObserver(observer)
    }

    private class ResumeDurationObserver : LifecycleEventObserver {
        var pauseTimestamp: Long = 0
        var backgroundDuration: Long = 0

        private fun onResume() {
            if (pauseTimestamp != 0L) {
                backgroundDuration = System.currentTimeMillis() - pauseTimestamp
            }
            pauseTimestamp = 0L
        }

        /**
         * A new pause clears any earlier completed round trip, so pause, resume, pause counts as
         * still paused.
         */
        private fun onPause() {
            backgroundDuration = 0
            pauseTimestamp = System.currentTimeMillis()
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                onResume()
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                onPause()
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
            }
        }
    }
}
