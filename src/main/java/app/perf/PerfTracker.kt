/*
 * Tracks per-key performance transactions opened through SentryConfigurer, stamps named stages
 * against them, and finishes them either directly or on a view's next pre-draw. Each key maps to
 * at most one open transaction. The key sets pendingRender and drawWaiting decide whether a draw
 * callback actually finishes it. On finish, stage times are sorted, and each stage's gap from the
 * one before it is attached as a millisecond measurement. Cold start is measured separately, from
 * markAppStart to reportColdStart.
 */
package app.perf

import android.os.SystemClock
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import io.sentry.MeasurementUnit
import io.sentry.ITransaction
import java.util.concurrent.ConcurrentHashMap

object PerfTracker {

    /**
     * Maps each key to its open transaction; removing a key from this map ends tracking, so later
     * stage, tag and draw calls for that key do nothing.
     */
    private val activeTransactions = ConcurrentHashMap<String, ITransaction>()
    /**
     * Maps each key to stage names and their uptime millis; a repeated stage name keeps only its
     * latest time.
     */
    private val stageTimes = ConcurrentHashMap<String, ConcurrentHashMap<String, Long>>()

    @Volatile private var appStartTime = 0L
    @Volatile private var firstActivityName: String? = null

    @JvmStatic
    fun markAppStart() {
        // Only the first call counts, so the earliest mark stays in place until reportColdStart
        // clears it.
        if (appStartTime == 0L) appStartTime = SystemClock.uptimeMillis()
    }

    @JvmStatic
    fun setFirstActivity(name: String) {
        if (firstActivityName == null) firstActivityName = name
    }

    @JvmStatic
    @JvmOverloads
    fun startTransaction(name: String, key: String, forceNew: Boolean = true) {
        // With forceNew false an open transaction is kept, but its earlier stage times are dropped
        // so the new round starts empty.
        if (!forceNew && activeTransactions.containsKey(key)) {
            stageTimes.remove(key)
            return
        }
        // A replaced transaction is finished without stage measurements, and all draw state for
        // the key is reset before the new one opens.
        activeTransactions.remove(key)?.finish()
        stageTimes.remove(key)
        pendingRender.remove(key)
        renderTracked.remove(key)
        layoutRendered.remove(key)
        drawWaiting.remove(key)
        val txn = app.crashlog.SentryConfigurer.startPerfTransaction("app.perf.$name")
        activeTransactions[key] = txn
    }

    @JvmStatic
    fun startPageFirstScreen(key: String) {
        // Example: key "l2:Home.123" gives page name "Home" and transaction
        // "app.perf.page.Home.firstscreen"; repeated calls reuse the open one.
        startTransaction("page.${pageName(key)}.firstscreen", key, forceNew = false)
    }

    private val pendingRender = ConcurrentHashMap.newKeySet<String>()
    private val renderTracked = ConcurrentHashMap.newKeySet<String>()
    private val layoutRendered = ConcurrentHashMap.newKeySet<String>()
    private val drawWaiting = ConcurrentHashMap.newKeySet<String>()

    @JvmStatic
    fun markPending(key: String) {
        pendingRender.add(key)
    }

    @JvmStatic
    fun completeOnDraw(key: String, view: View?) {
        if (view == null) {
            pendingRender.remove(key)
            renderTracked.remove(key)
            layoutRendered.remove(key)
            drawWaiting.remove(key)
            finish(key)
            return
        }
        // The first pre-draw goes through onRenderDone, which finishes with a "render" stage
        // unless the key is still marked pending.
        OneShotPreDrawListener.add(view) { onRenderDone(key) }
    }

    @JvmStatic
    fun markReadyOnDraw(key: String, view: View?) {
        pendingRender.remove(key)
        // The draw registered below only consumes this drawWaiting mark in onRenderDone and does
        // not finish the transaction.
        drawWaiting.add(key)
        if (view == null) {
            pendingRender.remove(key)
            renderTracked.remove(key)
            layoutRendered.remove(key)
            drawWaiting.remove(key)
            finishKey(key)
            return
        }
        OneShotPreDrawListener.add(view) { onRenderDone(key) }
    }

    @JvmStatic
    fun finishOnDrawStage(key: String, stageName: String?, view: View?) {
        if (view == null) {
            if (stageName == null) finishKey(key) else finish(key, stageName)
            return
        }
        OneShotPreDrawListener.add(view) {
            // Without a stage the draw records only "render"; with one, the given stage and then
            // "render" are both stamped at draw time.
            if (stageName == null) finish(key, "render") else finish(key, stageName, "render")
        }
    }

    @JvmStatic
    fun finishOnDraw(key: String, view: View?) {
        finishOnDrawStage(key, null, view)
    }

    private fun onRenderDone(key: String) {
        if (!activeTransactions.containsKey(key)) {
            pendingRender.remove(key)
            renderTracked.remove(key)
            layoutRendered.remove(key)
            drawWaiting.remove(key)
            return
        }
        // A draw that arrives while the key is still marked pending only moves it to
        // layoutRendered, and the transaction stays open.
        if (pendingRender.remove(key)) {
            layoutRendered.add(key)
            return
        }
        if (renderTracked.remove(key) || drawWaiting.remove(key)) return
        finish(key, "render")
    }

    @JvmStatic
    fun flowKey(key: String): String = "flow:$key"

    @JvmStatic
    fun buildInstanceKey(shortName: String, owner: Any): String =
        "l2:$shortName.${System.identityHashCode(owner)}"

    /**
     * Strips the "l2:" prefix and the trailing ".identityHash" that buildInstanceKey adds.
     */
    private fun pageName(key: String): String =
        key.removePrefix("l2:").substringBeforeLast('.')

    @JvmStatic
    fun recordStage(key: String, stage: String) {
        // Stages for keys with no open transaction are dropped, so stages must come after
        // startTransaction.
        if (!activeTransactions.containsKey(key)) return
        val stages = stageTimes.getOrPut(key) { ConcurrentHashMap() }
        stages[stage] = SystemClock.uptimeMillis()
    }

    @JvmStatic
    fun finish(key: String, vararg finishStages: String) {
        for (stage in finishStages) {
            if (stage.isNotEmpty()) {
                recordStage(key, stage)
            }
        }
        val txn = activeTransactions.remove(key) ?: return
        val stages = stageTimes.remove(key)
        if (stages != null) {
            // 按时间顺序计算相邻阶段差值
            val sorted = stages.entries.sortedBy { it.value }
            for (i in 1 until sorted.size) {
                val prev = sorted[i - 1]
                val curr = sorted[i]
                txn.setMeasurement("${curr.key}_ms", curr.value - prev.value, MeasurementUnit.Duration.MILLISECOND)
            }
        }
        txn.finish()
    }

    @JvmStatic
    fun finishKey(key: String) {
        // finish skips the empty stage, so this closes the transaction with only the stages
        // already recorded.
        finish(key, "")
    }

    @JvmStatic
    fun cancel(key: String) {
        // Drops the transaction and its stages without calling finish on it.
        activeTransactions.remove(key)
        stageTimes.remove(key)
    }

    @JvmStatic
    fun addTag(key: String, tag: String, value: String?) {
        // A null value is sent as an empty string; keys without an open transaction are ignored.
        activeTransactions[key]?.setTag(tag, value ?: "")
    }

    @JvmStatic
    fun reportColdStart() {
        val start = appStartTime
        if (start == 0L) return
        // Cleared before the checks, so each markAppStart yields at most one report.
        appStartTime = 0L
        val cost = SystemClock.uptimeMillis() - start
        // Spans over 30 seconds are logged and discarded.
        if (cost > 30_000) {
            com.netease.cm.core.log.NTLog.d("PerfTracker", "skip cold start, cost too long: $cost")
            return
        }
        // 通过首个 Activity 名称判断：SplashActivity 才是冷启动
        val firstName = firstActivityName
        // An unknown first activity still counts; a known one must contain "SplashActivity".
        if (firstName != null && !firstName.contains("SplashActivity")) {
            com.netease.cm.core.log.NTLog.d("PerfTracker", "skip cold start, first activity: $firstName")
            return
        }
        val txn = app.crashlog.SentryConfigurer.startPerfTransaction("app.perf.startup.cold")
        txn.setMeasurement("duration", cost, MeasurementUnit.Duration.MILLISECOND)
        txn.finish()
    }
}
