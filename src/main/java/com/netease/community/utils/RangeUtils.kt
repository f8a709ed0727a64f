/*
 * Maps numbers between ranges by linear interpolation. remap first finds the clamped fraction in
 * the old range, then applies it to the new one.
 */
package com.netease.community.utils

import kotlin.math.max
import kotlin.math.min

/**
 * 处理数值在不同数值范围映射的工具
 */
object RangeUtils {
    /**
     * 返回current处于start ~ end范围内的百分比
     * ## example
     * 30在20到35的范围内占比66%
     */
    fun inverseLerp(start: Float, end: Float, current: Float): Float {
        // The result is clamped to 0..1, so 40 in 20..35 gives 1, not 1.33.
        return min(max(0f, (current - start) / (end - start)), 1f)
    }

    /**
     * 返回percent在start ~ end映射值
     * ## example：
     * （20，30）使用0.2可以映射到22
     */
    fun lerp(percent: Float, start: Float, end: Float): Float {
        // percent is not clamped: 1.5 on 20..30 gives 20 + 10 × 1.5 = 35.
        return start + (end - start) * percent
    }

    /**
     * 原区间到目标区间映射
     * ## Example
     * 从15 - 35 映射到[0,100] =》  28在原区间中占比65%，为65
     */
    fun remap(
        current: Float,
        oldStart: Float,
        oldEnd: Float,
        newStart: Float,
        newEnd: Float
    ): Float {
        return lerp(inverseLerp(oldStart, oldEnd, current), newStart, newEnd)
    }
}
