/*
 * Drives LCP collection for a single React Native root view. start arms a timeout on the main
 * looper, pushLcpView and pushLayoutView feed candidate and FMP views into an
 * LcpShadowNodeCollector, and stop hands the collected nodes off for calculation. setRootView must
 * be called before views are pushed, because every push and stop reads the root from the weak
 * reference. After a successful stop, further pushes and stops are ignored until start clears the
 * flag again.
 */
package com.netease.cloudmusic.perf

import android.os.Handler
import android.os.Looper
import android.view.View
import bridge.ServiceRegistry
import bridge.SessionManager
import com.facebook.react.ReactRootView
import com.netease.cloudmusic.reactnative.RNHost
import com.netease.cloudmusic.reactnative.ReactNativeMonitor
import debug2.DebugLog
import app.lcp.LcpListener
import app.lcp.LcpRecorder
import java.lang.ref.WeakReference

class LcpController {
    companion object {}

    /**
     * Set by a successful stop and cleared again by start.
     */
    private var stopped = false
    /**
     * Held weakly so the controller does not keep the root view alive; once the reference is
     * cleared, pushes and stop give up.
     */
    private var rootViewRef: WeakReference<View>? = null
    private var rnHost: RNHost? = null
    private val nodeCollector: LcpRecorder =
            LcpShadowNodeCollector()
    private val handler =
            Handler(Looper.getMainLooper())

    fun addListener(lcpCalculateListener: LcpListener) {
        LcpCalculator.addListener(lcpCalculateListener)
    }

    fun start() {
        // Cancels any timeout left from an earlier start, so only one timeout is pending at a
        // time.
        handler.removeCallbacksAndMessages(null)
        stopped = false
        val sessionManager: SessionManager = ServiceRegistry.getService(SessionManager::class.java)!!
        val timeoutMs: Long = sessionManager.getTimeoutMs()
        DebugLog.log("LcpController init get timeout config = $timeoutMs")
        handler.postDelayed(
                { onTimeout() },
                timeoutMs,
        )
    }

    // 每个容器具体指定场景进行LCP计算
    fun stop(state: Int) {
        // The timeout is cancelled first so it cannot fire and call stop(2) after this call.
        handler.removeCallbacksAndMessages(null)
        if (stopped) {
            DebugLog.log("findWithRootView already stop")
            return
        }
        val rootView = rootViewRef?.get()
        // A missing root reports error 1004 together with the startup chain but leaves stopped
        // false, so a later stop can still run.
        if (rootView == null) {
            rnHost?.let {
                ReactNativeMonitor.reportLcpError(
                    it.getModuleNameValue(), mapOf(
                        "code" to 1004,
                        "msg" to "NULL_ROOT_VIEW",
                        "state" to "$state",
                        "rootAttached" to false,
                        "lcpInfo" to getLcpInfo(it),
                    )
                )
            }
            DebugLog.log("findWithRootView error!! rootView is null")
            return
        }
        stopped = true
        nodeCollector.onStateChanged(
                rootView,
                state,
        )
    }

    private fun getLcpInfo(rnHost: RNHost): String {
        // Returns the string "null" when there is no startup session, when the delegate is not an
        // RNStartUpDelegateDefault, or when the delegate has no chain.
        val startUpSession = rnHost.getStartupSession() ?: return "null"
        val startUpDelegate =
                ServiceRegistry.getService(SessionManager::class.java)?.get(startUpSession)
        val chain: LogChainImpl? =
                (startUpDelegate as? RNStartUpDelegateDefault)?.chain
        return chain?.toJsonString() ?: "null"
    }

    private fun onTimeout() {
        DebugLog.log("time out")
        // State 2 marks a stop that the timeout triggered.
        stop(2)
    }

    fun hasNoShadowNodes(rootView: View): Boolean {
        // The collector answers true when this root has no container yet or the container holds no
        // non-FMP node.
        return nodeCollector.isAttached(
                rootView,
        )
    }

    fun pushLayoutView(child: View?, extraInfo: Map<Any, Any>) {
        if (stopped) {
            DebugLog.log("pushLayoutView error!! already stop")
            return
        }
        val rootView = rootViewRef?.get()
        if (rootView == null || child == null) {
            DebugLog.log("pushLayoutView error!! rootView or onDrawView is null")
            return
        }
        nodeCollector.onFinal(
                rootView,
                child,
                extraInfo,
        )
    }

    fun pushLcpView(onDrawView: View?, extraInfo: Map<Any, Any>) {
        if (stopped) {
            DebugLog.log("pushLcpView error!! already stop")
            return
        }
        val rootView = rootViewRef?.get()
        if (rootView == null || onDrawView == null) {
            DebugLog.log("pushLcpView error!! rootView or onDrawView is null")
            return
        }
        nodeCollector.onCandidate(
                rootView,
                onDrawView,
                extraInfo,
        )
    }

    fun setHost(host: RNHost) {
        this.rnHost = host
    }

    fun setRootView(reactRootView: ReactRootView?) {
        rootViewRef = WeakReference(
                reactRootView,
        )
    }
}
