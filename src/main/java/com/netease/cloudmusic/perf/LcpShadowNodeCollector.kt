/*
 * Keeps, for each root view, the nodes pushed while a screen loads, and decides what happens when
 * collection stops. onCandidate records visible views as non-FMP nodes stamped with the current
 * time. onFinal records views that pass stricter checks as FMP nodes carrying area info.
 * onStateChanged then either reports an empty screen, passes the container to
 * LcpCalculator.calculate, or reports a preloaded result built from the root view itself.
 * Containers are keyed by the root's view id, or by its hashCode when it has none, while listeners
 * are always looked up by the root's hashCode.
 */
package com.netease.cloudmusic.perf

import android.content.Context
import android.graphics.Rect
import android.view.View
import bridge.EnvironmentProvider
import bridge.ServiceRegistry
import debug2.DebugLog
import app.lcp.LcpAreaInfo
import app.lcp.LcpNodeCollector
import app.lcp.LcpRecorder
import app.lcp.LcpShadowNode
import app.util.DeviceUtils2

class LcpShadowNodeCollector : LcpRecorder {
    /**
     * Insertion-ordered map from root id to that root's node container; this class never removes
     * an entry.
     */
    private val shadowNodesByRoot = linkedMapOf<Int, LcpNodeCollector>()
    private var screenWidth: Int? = null
    private var screenHeight: Int? = null

    override fun onCandidate(
        rootView: View,
        onDrawView: View,
        extraInfo: Map<Any, Any>,
    ) {
        // The container is created before the visibility check, so a root whose candidates were
        // all rejected still has one, and onStateChanged then reports EMPTY_SCREEN rather than a
        // preloaded result.
        ensureContainer(rootView)
        if (!isVisibleForLayout(rootView, onDrawView)) {
            return
        }
        // The count rises before the size and isVisible checks, so views those checks reject still
        // keep the screen from counting as empty.
        ensureContainer(rootView).increment()
        val visibleSize = getVisibleSize(onDrawView)
        if (visibleSize == null) {
            logExtraInfo(extraInfo)
            return
        }
        val lcpShadowNode =
                LcpShadowNode(
                        onDrawView,
                        rootView,
                        System.currentTimeMillis(),
                        extraInfo,
                        visibleSize[0],
                        visibleSize[1],
                )
        // A node that reports itself as not visible is logged along with its image and text, then
        // dropped.
        if (!lcpShadowNode.isVisible) {
            DebugLog.log(
                    "pushWithRootView error!! LcpShadowView is not Valid lcpShadowView = $lcpShadowNode",
            )
            logExtraInfo(extraInfo)
            return
        }
        (extraInfo["imageUrl"])?.let {
            DebugLog.log("显示图片： $it")
        }
        (extraInfo["showText"])?.let {
            DebugLog.log("显示文案： $it")
        }
        // Candidates are stored as non-FMP nodes, which form the pool LcpCalculator chooses the
        // LCP from.
        recordNode(rootView, lcpShadowNode, false)
    }

    override fun isAttached(rootView: View): Boolean {
        val nodeCollector = shadowNodesByRoot[getRootViewId(rootView)]
        // True when nothing has been collected for this root yet, either because there is no
        // container or because it holds no non-FMP node.
        return nodeCollector == null || nodeCollector.nonFmpNodes.isEmpty()
    }

    override fun onFinal(
        rootView: View,
        onDrawView: View,
        extraInfo: Map<Any, Any>,
    ) {
        if (!isTargetValid(rootView, onDrawView)) {
            return
        }
        // Unlike onCandidate, the container is created only after the stricter checks pass.
        ensureContainer(rootView).increment()
        val visibleSize = getVisibleSize(onDrawView)
        if (visibleSize == null) {
            return
        }
        // FMP nodes get no timestamp; the area info set below feeds the coverage check instead.
        val lcpShadowNode =
                LcpShadowNode(
                        onDrawView,
                        rootView,
                        null,
                        extraInfo,
                        visibleSize[0],
                        visibleSize[1],
                )
        if (!lcpShadowNode.isVisible) {
            DebugLog.log(
                    "pushLayoutView error!! LcpShadowView is not Valid lcpShadowView = $lcpShadowNode",
            )
            return
        }
        lcpShadowNode.areaInfo =
                LcpAreaInfo(
                        extraInfo,
                        visibleSize[0],
                        visibleSize[1],
                )
        // Stored as FMP nodes, whose area bounds LcpCalculator tests against the screen area.
        recordNode(rootView, lcpShadowNode, true)
    }

    override fun onStateChanged(rootView: View, state: Int) {
        val nodeCollector = shadowNodesByRoot[getRootViewId(rootView)]
        // A zero count means no view got past the first visibility checks, which is reported as
        // error 1003.
        if (nodeCollector != null && nodeCollector.getCount() == 0) {
            DebugLog.log("empty screen, no shadow node")
            val lcpListener = LcpCalculator.findListener(
                    rootView.hashCode(),
            )
            lcpListener?.onError(1003, "EMPTY_SCREEN", state)
            return
        }
        // Only non-FMP nodes trigger a calculation; FMP nodes on their own fall through to the
        // preloaded path.
        if (nodeCollector != null && nodeCollector.nonFmpNodes.isNotEmpty()) {
            DebugLog.log(
                    "findWithRootView screenArea = ${
                        (getScreenWidth(
                                rootView.context,
                        ) *
                                getScreenHeight(
                                        rootView.context,
                                )).toLong()
                    } rootView area = ${rootView.width * rootView.height} ",
            )
            LcpCalculator.calculate(
                    nodeCollector,
                    calculateScreenArea(rootView),
                    state,
            )
        } else {
            DebugLog.log("findWithRootView error!! containsList is null or empty return, background load")
            // With nothing to measure, a node that targets the root view itself, with time -1 and
            // isPreloaded set, is reported as the result, which the log treats as a background
            // load.
            val lcpShadowNode =
                    LcpShadowNode(
                            rootView,
                            rootView,
                            -1L,
                            linkedMapOf(),
                    )
            lcpShadowNode.isPreloaded = true
            val lcpListener = LcpCalculator.findListener(
                    rootView.hashCode(),
            )
            // As in LcpCalculator, a true return removes the listener.
            if (lcpListener != null && lcpListener.onLcpCalculated(lcpShadowNode, state)) {
                LcpCalculator.removeListener(
                        lcpListener,
                )
            }
        }
    }

    private fun ensureContainer(rootView: View): LcpNodeCollector {
        return shadowNodesByRoot.getOrPut(getRootViewId(rootView)) {
            LcpNodeCollector()
        }
    }

    private fun recordNode(
        rootView: View,
        lcpShadowNode: LcpShadowNode,
        isFMP: Boolean,
    ) {
        ensureContainer(rootView).addNode(lcpShadowNode, isFMP)
    }

    private fun calculateScreenArea(rootView: View): Long {
        val environmentProvider: EnvironmentProvider? =
                ServiceRegistry.getService(EnvironmentProvider::class.java)
        // When the EnvironmentProvider reports logging enabled and the root has a measured size,
        // the root's own area is used; otherwise the cached screen size is used, so 1080 by 2340
        // gives 2,527,200.
        if (environmentProvider?.isLoggingEnabled() == true && rootView.width > 0 && rootView.height > 0) {
            return (rootView.width * rootView.height).toLong()
        } else {
            return (getScreenWidth(rootView.context) * getScreenHeight(rootView.context)).toLong()
        }
    }

    private fun getRootViewId(rootView: View): Int {
        // Roots left at View.NO_ID fall back to hashCode, which matches the key that listeners are
        // looked up by.
        return if (rootView.id == View.NO_ID) rootView.hashCode() else rootView.id
    }

    private fun getVisibleSize(onDrawView: View): IntArray? {
        val rect = Rect()
        // getGlobalVisibleRect returns false when no part of the view is visible; otherwise the
        // size is the clipped visible width and height, not the layout size.
        val isVisible = onDrawView.getGlobalVisibleRect(rect)
        return if (isVisible) {
            intArrayOf(rect.width(), rect.height())
        } else {
            DebugLog.log(
                    "TargetView(${onDrawView.javaClass.getCanonicalName()}) inVisible, $rect",
            )
            null
        }
    }

    private fun getScreenHeight(context: Context): Int {
        // Read from DeviceUtils2 on first use and then cached, so a later change in screen size is
        // not picked up.
        if (screenHeight == null) {
            screenHeight = DeviceUtils2.getScreenHeight(context)
        }
        return screenHeight!!
    }

    private fun getScreenWidth(context: Context): Int {
        if (screenWidth == null) {
            screenWidth = DeviceUtils2.getScreenWidth(context)
        }
        return screenWidth!!
    }

    private fun isTargetValid(rootView: View, onDrawView: View): Boolean {
        if (rootView.visibility == View.GONE || rootView.visibility == View.INVISIBLE) {
            DebugLog.log("LcpShadowNode mRootView error visibility != VISIBLE")
            return false
        }
        if (onDrawView.visibility == View.GONE || onDrawView.visibility == View.INVISIBLE) {
            DebugLog.log("LcpShadowNode mTargetView error visibility != VISIBLE")
            return false
        }
        if (onDrawView.alpha == 0f) {
            DebugLog.log("LcpShadowNode mTargetView error alpha == 0")
            return false
        }
        // A view without a background gets -1, so only a background whose alpha is exactly 0
        // rejects the view.
        val backgroundAlpha = onDrawView.background?.alpha ?: -1
        if (backgroundAlpha == 0) {
            DebugLog.log("LcpShadowNode mTargetView error background alpha == 0")
            return false
        }
        // Views at least as large as the root in both dimensions are rejected; with a 1080x2000
        // root, a 1080x2200 view is dropped but a 1080x1900 view is kept.
        if (onDrawView.width >
            0 &&
            onDrawView.width >= rootView.width &&
            onDrawView.height >
            0 &&
            onDrawView.height >= rootView.height
        ) {
            DebugLog.log(
                    "LcpShadowNode mTargetView error area >= rootView area = ${
                        onDrawView.width * onDrawView.height
                    }, rootView area = ${rootView.width * rootView.height}",
            )
            return false
        }
        return true
    }

    /**
     * The looser check used for candidates, with no background or size tests.
     */
    private fun isVisibleForLayout(rootView: View, onDrawView: View): Boolean {
        if (rootView.visibility == View.GONE || rootView.visibility == View.INVISIBLE) {
            DebugLog.log("LcpShadowNode mRootView error visibility != VISIBLE")
            return false
        }
        if (onDrawView.visibility == View.GONE || onDrawView.visibility == View.INVISIBLE) {
            DebugLog.log("LcpShadowNode mTargetView error visibility != VISIBLE")
            return false
        }
        if (onDrawView.alpha == 0f) {
            DebugLog.log("LcpShadowNode mTargetView error alpha == 0")
            return false
        }
        return true
    }

    /**
     * Logs the image and text of a rejected view so the dropped content can be identified.
     */
    private fun logExtraInfo(extraInfo: Map<Any, Any?>) {
        (extraInfo["imageUrl"])?.let {
            DebugLog.log("异常图片： $it")
        }
        (extraInfo["showText"])?.let {
            DebugLog.log("异常文案： $it")
        }
    }
}
