/*
 * Guesses whether a system permission dialog is showing by watching the owner's pause and resume
 * events for STABLE ms. check registers a DialogObserver that records when a pause began and, on
 * resume, how long it lasted. A callback on the main looper then reads both fields, reports the
 * verdict and unregisters the observer.
 */
package com.netease.community.biz.permission.config

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

object SystemPermissionDialogShowChecker {

    private val handler = Handler(Looper.getMainLooper())

    //预判时长
    private const val STABLE = 400L

    /**
     * 只是大概预判系统权限弹框是否展示，有概率会出现误判，
     * 最好是中间能用一个对话框遮挡上，上面使用一个空白的动画弹框，这样可以实现使用在敏感的地方
     */
    fun check(lifecycleOwner: LifecycleOwner, onCheckFinish: (Boolean) -> Unit) {

        val observer = DialogObserver()
        lifecycleOwner.lifecycle.addObserver(observer)

        //启动诊断作为标志，也就是说在多少毫秒内页面流禁止变化就是弹窗真正弹出了
        //有点像防抖，防抖规则是：
        //1. Activity 执行OnPause,即暂停了，可能是弹框了也可能是就是Activity穿插了
        //2. Activity 执行OnResume,即恢复正常,这时候重新记录时间(恢复时间与暂停时间的差）
        //3. 一段设定的时间后检查：已恢复则认为弹窗已结束交互，仍处于暂停则认为存在系统弹窗
        handler.postDelayed({

            // Example: paused at 1000 ms and resumed at 1150 ms gives 150, so the result is false.
            // Still paused at the deadline means true.
            if (observer.pausedDuration > 0) {
                //弹框已经完成交互
                onCheckFinish.invoke(false)
            } else if (observer.pauseStartTime != 0L) {
                //弹框还没完成交互
                onCheckFinish.invoke(true)
            } else {
                //未发生暂停，视为系统弹窗未出现
                onCheckFinish.invoke(false)
            }

            lifecycleOwner.lifecycle.removeObserver(observer)
        }, STABLE)


    }

    private class DialogObserver : LifecycleEventObserver {

        var pausedDuration = 0L
            private set
        var pauseStartTime = 0L
            private set

        private fun onPause() {
            //假设在STABLE毫秒内系统还没执行Resume则进行断言是存在系统弹框的
            pausedDuration = 0
            pauseStartTime = System.currentTimeMillis()
        }

        private fun onResume() {
            // A resume with no recorded pause leaves the duration untouched.
            if (pauseStartTime != 0L) {
                pausedDuration = System.currentTimeMillis() - pauseStartTime
            }
            pauseStartTime = 0L

        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                onResume()
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                onPause()
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                // Stops tracking once the owner is destroyed.
                source.lifecycle.removeObserver(this)
            }
        }
    }
}
