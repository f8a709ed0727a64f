/*
 * Measures how many bytes saved instance state takes when written to a Parcel, to find the largest
 * entries in an Activity or Fragment state tree. dump logs the total and, only when it reaches
 * 200KB, walks the state through appendValue. appendValue dispatches Bundles, SparseArrays, object
 * arrays and Lists to their printers. Each printer measures every entry alone with parcelSize,
 * keeps those of at least 1KB and prints the 20 largest. The report is logged in chunks, and both
 * public entry points do nothing unless debugging is enabled and catch any Throwable.
 */
package com.netease.community.biz.debug

import android.content.res.Resources
import android.os.Bundle
import android.os.Parcel
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.netease.cm.core.log.INTTag
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.common.base.log.NTTagCategory
import debug.DebugConfig
import log.LogTag

/**
 * SavedState 占用体积统计工具（调试用）
 *
 * 目标：定位 Activity/Fragment 的 state 树中哪一项体积最大。
 *
 * 注意：各项通过 [Parcel.writeValue] 逐值独立写入 Parcel 测量，统计的字节数用于
 * “定位哪一项是大头”，不等于最终单次 transaction 的总大小。
 *
 * 仅在 [DebugConfig.debugEnabled] 时工作，并加了 try-catch 兜底。
 */
@Suppress("DEPRECATION")
object SavedStateStats {

    private val TAG: INTTag = LogTag.create(NTTagCategory.UI_BASE, "SavedStateStats")

    /**
     * Caps recursion for both the fragment tree and nested Bundles; deeper levels are skipped
     * without any marker.
     */
    private const val MAX_DEPTH = 8

    private fun appendFragments(
        list: List<Fragment>?,
        level: Int,
        sb: StringBuilder,
        indexer: () -> Int
    ) {
        if (list.isNullOrEmpty() || level > MAX_DEPTH) {
            return
        }
        for (f in list) {
            // indexer is shared across recursion, so numbering runs in pre-order over the whole
            // tree; for example, parent A with child B gives "#0 A(hasView); #1 > B(noView); ".
            val idx = indexer()
            sb.append('#').append(idx).append(' ')
            for (i in 0 until level) {
                sb.append("> ")
            }
            sb.append(f.javaClass.simpleName)
            sb.append(if (f.view != null) "(hasView)" else "(noView)")
            if (f.isHidden) {
                sb.append("(hidden)")
            }
            sb.append("; ")
            appendFragments(f.childFragmentManager.fragments, level + 1, sb, indexer)
        }
    }

    /**
     * 输出 total；超过阈值时再一次性输出 fragments + top keys + 嵌套 Bundle / SparseArray(view id) Top N。
     */
    @JvmStatic
    fun dump(outState: Bundle?, resources: Resources?, activityName: String?, fragments: String?) {
        if (!DebugConfig.debugEnabled || outState == null) {
            return
        }
        try {
            // parcelSize returns -1 on failure, which is below the threshold, so a state it cannot
            // measure logs only total=-1B.
            val total = parcelSize(outState)
            NTLog.w(TAG, "[SavedStateStats] $activityName total=${total}B(${total / 1024}KB)")
            // 没到风险阈值就收声
            if (total < 200L * 1024) {
                return
            }

            val sb = StringBuilder(8 * 1024)
            sb.append("[SavedStateStats] ").append(activityName)
                .append(" total=").append(total).append("B(").append(total / 1024).append("KB)\n")
            if (!fragments.isNullOrEmpty()) {
                sb.append("fragments: ").append(fragments).append('\n')
            }
            // Starts at depth 1, so nested Bundles are printed down to MAX_DEPTH with the root
            // counted as level 1.
            appendValue(sb, "", outState, resources, 1)
            logLines(sb)
        } catch (t: Throwable) {
            NTLog.e(TAG, "[SavedStateStats] dump fail: ${t.message}")
        }
    }

    /**
     * 输出指定 [FragmentManager] 的 fragment 树（序号、层级、类名、是否有 View、是否隐藏）。
     */
    @JvmStatic
    fun dumpFragments(fm: FragmentManager?): String {
        val sb = StringBuilder()
        if (!DebugConfig.debugEnabled) {
            return sb.toString()
        }
        try {
            val holder = intArrayOf(0)
            // A one-element array serves as a mutable counter that the lambda can increment across
            // recursive calls.
            appendFragments(fm?.fragments, 0, sb) { holder[0]++ }
        } catch (t: Throwable) {
            sb.append("error:").append(t.message)
        }
        return sb.toString()
    }

    private fun appendBundle(
        sb: StringBuilder,
        indent: String,
        bundle: Bundle,
        res: Resources?,
        depth: Int
    ) {
        if (depth > MAX_DEPTH) return
        // Each value is measured on its own; entries under 1KB, including those with size -1 from
        // a failed measurement, are dropped before ranking.
        val entries = bundle.keySet().map { key -> key to parcelSize(bundle.get(key)) }
            .filter { it.second >= 1 * 1024 }
            .sortedByDescending { it.second }
        val limit = 20
        for ((key, size) in entries.take(limit)) {
            sb.append(indent).append(key).append(" [").append(size).append("B]")
            // Fragment state 的 key 以 fragment_ 开头，尝试提取类名
            if (key.startsWith("fragment_")) {
                val cls = extractClassName(bundle.get(key))
                if (cls != null) sb.append(' ').append(cls)
            }
            sb.append('\n')
            // Recurses into the entry with a deeper indent and depth + 1; this is the only place
            // where depth grows.
            appendValue(sb, "$indent  ", bundle.get(key), res, depth + 1)
        }
        if (entries.size > limit) {
            sb.append(indent).append("... 其余 ").append(entries.size - limit).append(" 项省略\n")
        }
    }

    private fun appendSparseArray(sb: StringBuilder, indent: String, arr: SparseArray<*>, res: Resources?) {
        // Keys are treated as view ids, as in view hierarchy state; the values are only measured
        // and are not walked any further.
        val entries = (0 until arr.size()).map { i ->
            arr.keyAt(i) to parcelSize(arr.valueAt(i))
        }.filter { it.second >= 1 * 1024 }.sortedByDescending { it.second }
        val limit = 20
        for ((viewId, size) in entries.take(limit)) {
            sb.append(indent).append("view 0x").append(Integer.toHexString(viewId))
                .append(' ').append(resourceName(res, viewId))
                .append(" [").append(size).append("B]\n")
        }
    }

    private fun appendValue(sb: StringBuilder, indent: String, value: Any?, res: Resources?, depth: Int) {
        when (value) {
            is Bundle -> appendBundle(sb, indent, value, res, depth)
            is SparseArray<*> -> appendSparseArray(sb, indent, value, res)
            is Array<*> -> value.forEach { appendValue(sb, indent, it, res, depth) }
            is List<*> -> value.forEach { appendValue(sb, indent, it, res, depth) }
        }
    }

    /**
     * 尝试在 Bundle 中找出可能是类名的 String，便于快速定位是哪个 Fragment 体积异常大。
     */
    private fun extractClassName(value: Any?): String? {
        if (value !is Bundle) return null
        return try {
            findClassName(value, 0)
        } catch (t: Throwable) {
            null
        }
    }

    private fun findClassName(bundle: Bundle, depth: Int): String? {
        // The search is depth-first in key order and returns the first match; depth < 2 means the
        // top Bundle and two nested levels below it are searched.
        for (key in bundle.keySet()) {
            val v = bundle.get(key)
            if (v is String && v.isClassName()) {
                return v
            }
            if (v is Bundle && depth < 2) {
                findClassName(v, depth + 1)?.let { return it }
            }
        }
        return null
    }

    private fun String.isClassName(): Boolean {
        // Example: "com.example.MyFragment" passes, while "my value" fails because it has no dot
        // and contains a space.
        if (length >= 200) return false
        if (!contains('.')) return false
        for (c in this) {
            if (!(c.isLetterOrDigit() || c == '.' || c == '_' || c == '$')) {
                return false
            }
        }
        return true
    }

    private fun resourceName(res: Resources?, id: Int): String = try {
        // getResourceName throws for ids missing from the resources, such as generated view ids,
        // and a null Resources also gives "?".
        res?.getResourceName(id) ?: "?"
    } catch (_: Throwable) {
        "?"
    }

    /**
     * 通过 [Parcel.writeValue] 测量任意对象的 Parcel 序列化字节数（本地栈，不经过 IBinder）。
     */
    private fun parcelSize(value: Any?): Int {
        if (value == null) return 0
        return try {
            val p = Parcel.obtain()
            try {
                p.writeValue(value)
                // Because the write starts at position 0, the position after it equals the bytes
                // written, including the type tag that writeValue adds.
                p.dataPosition()
            } finally {
                // The Parcel is recycled in finally so it goes back to the pool even when
                // writeValue throws.
                p.recycle()
            }
        } catch (t: Throwable) {
            -1
        }
    }

    /**
     * 按行拼接，每段超过约 3000 字符前分段输出。
     */
    private fun logLines(sb: StringBuilder) {
        val maxChunk = 3000
        val chunk = StringBuilder(4096)
        for (line in sb.lines()) {
            // The chunk is flushed before a line would push it past 3000 chars; lines are never
            // split, so a longer single line still goes out whole.
            if (chunk.length + line.length > maxChunk) {
                NTLog.e(TAG, chunk.toString())
                chunk.setLength(0)
            }
            chunk.append(line).append('\n')
        }
        if (chunk.isNotEmpty()) {
            NTLog.e(TAG, chunk.toString())
        }
    }
}
