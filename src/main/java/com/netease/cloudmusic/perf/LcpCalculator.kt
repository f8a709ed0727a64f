/*
 * Picks the largest-content candidate among a container's collected non-FMP nodes and reports it
 * to the listener registered for that container, but only when the FMP rectangles cover enough of
 * the screen. calculate hands the work to ThreadUtils2.execute, calculateLcp gathers the FMP
 * bounds and selects the winner, and findListener matches the listener whose tag equals the
 * winner's rootHash. Listeners live in one process-wide list shared by every container, and a
 * listener is dropped once its onLcpCalculated returns true. When debug mode and the LCP canvas
 * setting are both on, the winning view is covered by a red overlay for inspection.
 */
package com.netease.cloudmusic.perf

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import bridge.ServiceRegistry
import bridge.SessionManager
import com.netease.cloudmusic.jscruntime.Alg2SolutionUtils
import com.netease.cloudmusic.module.reactnative.commonmodules.RNSettings
import debug2.DebugLog
import app.lcp.LcpListener
import app.lcp.LcpNodeCollector
import app.lcp.LcpShadowNode
import app.util.DebugModeChecker
import app.util.DeviceUtils2
import app.util.ThreadUtils2
import java.util.concurrent.CopyOnWriteArrayList

object LcpCalculator {
    /**
     * A CopyOnWriteArrayList lets findListener iterate while other threads add or remove
     * listeners, with no ConcurrentModificationException.
     */
    @Volatile
    private var listeners = CopyOnWriteArrayList<LcpListener>()

    private fun postMask(maxShadowNode: LcpShadowNode) {
        if (DebugModeChecker.isEnabled() && RNSettings.isLcpCanvasOn()) {
            maxShadowNode.targetView.get()?.let {
                // Posting moves the overlay work onto the target view's message queue, so the view
                // tree is not changed on the thread that ran the calculation.
                it.post(Runnable {
                    drawMask(maxShadowNode, it)
                })
            }
        }
    }

    // Covers the chosen LCP view with a red overlay added to the root view
    private fun drawMask(maxShadowNode: LcpShadowNode, targetView: View) {
        val rootView = maxShadowNode.rootView.get() ?: return
        val drawable = ColorDrawable(Color.RED)
        val v = View(rootView.getContext())
        (rootView as ViewGroup).addView(v)
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        // getLocationOnScreen gives screen coordinates, and subtracting the status bar height
        // shifts them up into the root's space; for example, a target at screen y 300 with a 75px
        // status bar is drawn at y 225.
        v.layout(location[0], location[1] - getStatusBarHeight(targetView.getContext()), location[0] + targetView.getWidth(), location[1] + targetView.getHeight() - getStatusBarHeight(targetView.getContext()))
        v.setBackground(drawable)
    }

    @SuppressLint("ForbidDeprecatedUsageError")
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId: Int = context.getResources().getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId)
        }
        // A missing resource id or a zero size falls back to 25dp converted to pixels.
        return if (result == 0) DeviceUtils2.dpToPx(25f) else result
    }

    fun calculate(shadowNodeInfoList: LcpNodeCollector, screenArea: Long, state: Int) {
        ThreadUtils2.execute(Runnable { calculateLcp(shadowNodeInfoList, screenArea, state) })
    }

    fun addListener(lcpCalculateListener: LcpListener) {
        listeners.add(lcpCalculateListener)
    }

    fun removeListener(lcpCalculateListener: LcpListener) {
        listeners.remove(lcpCalculateListener)
    }

    fun findListener(tag: Int?): LcpListener? {
        for (calculateList in listeners) {
            DebugLog.log("lcpCalculate find listener calculateList.getTag() = " + calculateList.getTag() + ", tag = " + tag)
            // A null tag never matches, so findListener scans the whole list and then returns
            // null.
            if (tag != null && calculateList.getTag() == tag) {
                return calculateList
            }
        }
        return null
    }

    private fun calculateLcp(shadowNodeInfoList: LcpNodeCollector, screenArea: Long, state: Int) {
        val rects = mutableListOf<IntArray>()
        for (node in shadowNodeInfoList.fmpNodes) {
            node.areaInfo?.bounds?.let { rects.add(it) }
        }
        var unfmpNode: LcpShadowNode? = null
        for (node in shadowNodeInfoList.nonFmpNodes) {
            // Nodes without an lcpValue can never be chosen.
            val lcpValue = node.lcpValue ?: continue

            val nv = node.visibleSize
            val uv = unfmpNode?.visibleSize ?: 0
            val u = unfmpNode
            // The larger visible size wins, and on equal size the smaller lcpValue wins; for
            // example, two nodes of size 500 with values 120 and 100 leave the 100 node chosen.
            val weight: Boolean =
                nv > uv || (node.visibleSize == (u?.visibleSize ?: 0) && lcpValue < (u?.lcpValue ?: 0))

            if (weight) {
                unfmpNode = node
            }
        }
        DebugLog.log("lcpCalculate get maxShadowNode = " + unfmpNode?.rootHash)
        val sessionManager: SessionManager = ServiceRegistry.getService(SessionManager::class.java)!!
        // The value returned by getDuration is passed to isValidArea as the required cover rate.
        val coverRate = sessionManager.getDuration()
        DebugLog.log("lcpCalculate get coverRate value = $coverRate， areInfoList size = ${rects.size}")
        val alg2SolutionUtils = Alg2SolutionUtils()
        // With no FMP rectangles the area check cannot pass, so the chosen node's listener gets
        // error 1002 and no LCP is reported.
        if (rects.size == 0) {
            DebugLog.log("areInfoList 为空， fmp 算法面积未达标")
            unfmpNode?.let {
                findListener(it.rootHash)?.onError(
                    1002,
                    "FMP_AREA_NOT_ENOUGH",
                    state,
                )
            }
            return
        }
        val isValidFmp: Boolean = alg2SolutionUtils.isValidArea(rects.toTypedArray(), screenArea, coverRate)
        if (isValidFmp) {
            if (unfmpNode != null) {
                postMask(unfmpNode)
                DebugLog.log("lcpCalculate success value = $unfmpNode")
                findListener(unfmpNode.rootHash)?.let {
                    // Element info is filled only when a matching listener exists, just before
                    // that listener receives the node.
                    unfmpNode.fillElementInfo(state)
                    // A true return marks the listener as done, so it is removed and later
                    // calculations for the same root find no listener.
                    if (it.onLcpCalculated(unfmpNode, state)) {
                        removeListener(it)
                    }
                }
            }
        } else {
            DebugLog.log("fmp 算法面积未达标")
            unfmpNode?.let {
                findListener(it.rootHash)?.onError(
                    1002,
                    "FMP_AREA_NOT_ENOUGH",
                    state,
                )
            }
        }
    }
}
