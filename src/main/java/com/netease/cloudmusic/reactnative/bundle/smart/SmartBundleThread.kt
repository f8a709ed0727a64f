/*
 * Runs tasks in the background and turns a throw into an error report instead of a crash. An
 * instance owns a dedicated HandlerThread whose Handler queues tasks at once or after a delay,
 * while the companion's post hands tasks to ThreadUtils2's executor. Each task is wrapped so a
 * caught failure has its stack trace rendered to a string and sent through ReactNativeMonitor. The
 * instance paths catch any Throwable; the companion path catches only Exception.
 */
package com.netease.cloudmusic.reactnative.bundle.smart

import android.os.Handler
import android.os.HandlerThread
import app.util.ThreadUtils2
import com.netease.cloudmusic.reactnative.ReactNativeMonitor
import java.io.PrintWriter
import java.io.StringWriter

class SmartBundleThread {
    private val thread: HandlerThread
    private val handler: Handler

    /**
     * The thread is started before its looper is read, because getLooper on a HandlerThread that
     * is not alive returns null.
     */
    init {
        this.thread = HandlerThread("smart_bundle_thread")
        this.thread.start()
        this.handler = Handler(thread.getLooper())
    }

    fun post(run: Runnable) {
        handler.post(Runnable { runSafely(run) })
    }

    fun postDelayed(run: Runnable, time: Long) {
        handler.postDelayed(Runnable { runSafelyDelayed(run) }, time)
    }

    companion object {
        private fun runSafely(run: Runnable) {
            try {
                run.run()
            } catch (e: Throwable) {
                logError(e)
            }
        }

        private fun runSafelyDelayed(run: Runnable) {
            try {
                run.run()
            } catch (e: Throwable) {
                logError(e)
            }
        }

        /**
         * A failure while reporting is caught and printed, so it does not propagate out of the
         * task wrapper.
         */
        private fun logError(e: Throwable) {
            try {
                val sw = StringWriter()
                val pw = PrintWriter(sw)
                e.printStackTrace(pw)
                // A throwable without a message is reported with an empty message, and the full
                // stack trace is sent alongside it.
                ReactNativeMonitor.reportSmartBundleError(
                    "message",
                    e.message ?: "",
                    "stackTrace",
                    sw.toString()
                )
            } catch (reportError: Exception) {
                reportError.printStackTrace()
            }
        }

        fun post(runnable: Runnable) {
            ThreadUtils2.execute(Runnable { this.runAndLog(runnable) })
        }

        /**
         * Catches only Exception, so an Error thrown by the task escapes to the executor, unlike
         * in the instance paths.
         */
        private fun runAndLog(runnable: Runnable) {
            try {
                runnable.run()
            } catch (e: Exception) {
                logError(e)
            }
        }
    }
}
