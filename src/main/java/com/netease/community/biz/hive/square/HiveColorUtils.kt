/*
 * Stateless color helpers: interpolate between two ARGB colors, build a two-stop GradientDrawable,
 * and composite one ARGB color over another using integer arithmetic.
 */
package com.netease.community.biz.hive.square

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/**
 * 颜色工具类
 */
object HiveColorUtils {
    
    /**
     * 获取两种颜色的过渡值
     * @param color1 起始颜色
     * @param color2 结束颜色
     * @param percent 百分比
     * @return 过渡颜色值
     */
    fun interpolateColor(color1: Int, color2: Int, percent: Float): Int {
        // A new evaluator is made on each call. If evaluate does not return an Int, color1 comes
        // back unchanged. percent 0 gives color1 and percent 1 gives color2.
        val argbEvaluator = android.animation.ArgbEvaluator()
        return (argbEvaluator.evaluate(percent, color1, color2) as? Int) ?: color1
    }
    
    /**
     * 创建新的渐变色
     * @param fromColor 起始颜色
     * @param toColor 结束颜色
     * @param orientation 渐变方向
     * @return 创建的 GradientDrawable
     */
    fun createGradientDrawable(
        fromColor: Int,
        toColor: Int,
        orientation: GradientDrawable.Orientation
    ): GradientDrawable {
        // 确保颜色包含alpha通道
        val alpha1 = if ((fromColor shr 24 and 0xff) == 0) Color.argb(1, Color.red(fromColor), Color.green(fromColor), Color.blue(fromColor)) else fromColor
        // A color whose alpha byte is 0 is rebuilt with alpha 1 and the same RGB, so 0x00FF0000
        // becomes 0x01FF0000. The line above does the same for fromColor, and any other color
        // passes through unchanged.
        val alpha2 = if ((toColor shr 24 and 0xff) == 0) Color.argb(1, Color.red(toColor), Color.green(toColor), Color.blue(toColor)) else toColor
        
        // fromColor is the first stop and toColor the last, laid out along orientation.
        val colors = intArrayOf(alpha1, alpha2)
        return GradientDrawable(orientation, colors)
    }
    
    /**
     * 混合两个颜色，考虑透明度
     */
    fun blendColors(color1: Int, color2: Int): Int {
        // Each channel is unpacked from the packed ARGB int by shifting and masking one byte,
        // giving a value from 0 to 255.
        val a1 = color1 shr 24 and 0xff
        val r1 = color1 shr 16 and 0xff
        val g1 = color1 shr 8 and 0xff
        val b1 = color1 and 0xff
        
        val a2 = color2 shr 24 and 0xff
        val r2 = color2 shr 16 and 0xff
        val g2 = color2 shr 8 and 0xff
        val b2 = color2 and 0xff
        
        // Alpha 混合公式
        val a = a1 + a2 * (255 - a1) / 255
        // color1 is drawn over color2: color1 is weighted by its own alpha, and color2 by its
        // alpha scaled by what color1 leaves. With a1=255, a=255 and r=r1. With a1=0 and a2=128,
        // a=128 and r=r2. When both alphas are 0, the channels are 0 instead of dividing by zero.
        val r = if (a == 0) 0 else (r1 * a1 + r2 * a2 * (255 - a1) / 255) / a
        val g = if (a == 0) 0 else (g1 * a1 + g2 * a2 * (255 - a1) / 255) / a
        val b = if (a == 0) 0 else (b1 * a1 + b2 * a2 * (255 - a1) / 255) / a
        
        return Color.argb(a.coerceAtMost(255), r, g, b)
    }
}
