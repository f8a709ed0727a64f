/*
 * Bridges Drawable animation callbacks to the main thread. createCallback wraps a redraw function
 * in an InvalidateCallback. Its schedule and unschedule requests post to, and remove from, one
 * shared main-looper Handler.
 */
package com.netease.community.modules.edit.image.sticker

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * 贴纸主线程Handler及Drawable回调工具。
 * - 提供主线程Handler
 * - 提供用于Drawable回调的Callback实现
 */
object MainHandler  {
    // 主线程Handler
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    // 创建Drawable回调
    fun createCallback(invalidateFunction: (Drawable) -> Unit): Drawable.Callback {
        val callback: Drawable.Callback = InvalidateCallback(invalidateFunction)
        return callback
    }

    /**
     * Drawable回调实现类。
     * @property invalidateFunction Drawable刷新回调
     */
    class InvalidateCallback(private val invalidateFunction: (Drawable) -> Unit) : Drawable.Callback {

        override fun invalidateDrawable(who: Drawable) {
            // Forwards each invalidate to the supplied function; the redraw itself is left to that
            // function.
            invalidateFunction(who)
        }

        /**
         * Converts the absolute uptime target into a relative delay. A target already in the past
         * gives a negative delay, which the Handler runs as soon as it can.
         */
        override fun scheduleDrawable(who: Drawable, what: Runnable, time: Long) {
            // time 以 SystemClock.uptimeMillis() 为基准
            mainHandler.postDelayed(what, (time - SystemClock.uptimeMillis()))
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            // Removes every pending post of this Runnable from the shared Handler, whichever
            // Drawable scheduled it.
            mainHandler.removeCallbacks(what)
        }
    }
}
