/*
 * Implements the startup monitor by forwarding each stage, module and extra call to a
 * LogChainImpl, always on one background handler thread so the chain sees calls in the order they
 * were posted. Each forwarded call is checked against the DefaultChainChecker only when it runs on
 * that thread. When the checker reports invalidation, the chain is reset and every registered
 * InvalidListener is notified.
 */
package com.netease.cloudmusic.perf

import android.os.Handler
import android.os.HandlerThread
import monitor.StartUpMonitor
import app.util.LogUtils
import java.util.concurrent.CopyOnWriteArrayList

class RNStartUpDelegateDefault(
    val chain: LogChainImpl,
    private val checker: DefaultChainChecker,
) : StartUpMonitor {


    /**
     * The thread is created and started on the first post, not when the delegate is built.
     */
    private val handler by lazy {
        HandlerThread("coldBoot").run {
            start()
            Handler(looper)
        }
    }
    private val listeners = CopyOnWriteArrayList<InvalidListener>()

    /**
     * Invalidation resets the chain before listeners run, so any listener that reads the chain
     * sees it already cleared.
     */
    private val checkerListener = object : DefaultChainChecker.InvalidationState.Callback2 {
        override fun onInvalidated() {
            LogUtils.debug(TAG, "StartUpController -- onInvalid")
            chain.reset()
            listeners.forEach(InvalidListener::onInvalid)
        }
    }

    init {
        // Registering in init means invalidation is reported from construction on, before any
        // stage is posted.
        checker.setCallback(checkerListener)
    }

    private fun postAction(action: () -> Unit) {
        handler.post {
            runIfValid(action)
        }
    }

    // Actions are dropped once the checker reports the chain as no longer valid.
    private fun runIfValid(action: () -> Unit) {
        if (checker.isValid()) {
            action.invoke()
        }
    }

    override fun startStage(name: String, type: String) {
        // The time is read on the caller's thread before posting, so a busy handler queue cannot
        // delay the recorded start.
        val time = System.currentTimeMillis()
        postAction {
            chain.startStage(name, type, time)
        }
    }

    override fun setForegroundStartTime(foregroundStartTime: Long) =
        postAction { chain.setForegroundStartTime(foregroundStartTime) }

    override fun endStage() {
        val endTime = System.currentTimeMillis()
        postAction {
            chain.endStage(endTime)
        }
    }

    /**
     * The caller's endTime, which may be null, goes to the chain unchanged, and no time is read
     * here.
     */
    override fun endStage(endTime: Long?) {
        postAction {
            chain.endStage(endTime)
        }
    }

    /**
     * The optional action goes to the chain with the finish-all call, and runs only if the chain
     * is still valid when the post runs.
     */
    override fun finishUnexpected(action: (() -> Unit)?) {
        postAction {
            chain.finishAllWithAction(action)
        }
    }

    override fun putExtra(key: String, value: String) = postAction {
        chain.putExtra(key, value)
    }

    override fun finish() = postAction {
        LogUtils.debug(TAG, "StartUpController -- finish: available = ${checker.isValid()}")
        chain.finish()
    }

    override fun endModule(name: String, endTime: Long?) {
        postAction {
            chain.endModule(name, endTime)
        }
    }

    override fun removeStage(name: String, type: String) {
        postAction {
            chain.removeStage(name, type)
        }
    }

    override fun startModule(name: String) {
        val time = System.currentTimeMillis()

        postAction {
            chain.startModule(name, time)
        }
    }

    override fun endModule(name: String) {
        val time = System.currentTimeMillis()
        postAction {
            chain.endModule(name, time)
        }
    }

    override fun addSimpleClosedStage(name: String, type: String, during: Long, startTime: Long) {
        postAction {
            // A non-positive startTime is replaced by the time when the post runs. For example,
            // startTime 0 with during 50 gives start = now and endTime = now + 50.
            val start = startTime.run { if (this <= 0) System.currentTimeMillis() else this }
            // seq -1 marks this stage as added already closed, not numbered by startStage.
            chain.addStage(Stage(name = name, during = during, seq = -1, startTime = start, endTime = start + during, type = type))
        }
    }

    /**
     * Callable wrapper that opens a stage with a fixed start time when invoked.
     */
    private inner class AddStageAction(private val name: String, private val type: String, private val startTime: Long) : () -> Unit {
        override fun invoke() {
            chain.startStage(name, type, startTime)
        }
    }

    private inner class RemoveAllStagesAction : () -> Unit {
        override fun invoke() {
            chain.clearStages()
        }
    }

    companion object {
        private const val TAG = "RNStartUpDelegateDefault"
    }
}
