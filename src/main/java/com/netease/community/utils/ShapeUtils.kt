/*
 * Builds a rectangle GradientDrawable whose fill is the given color array and whose four corners
 * each get their own circular radius, or returns null when context is null.
 */
package com.netease.community.utils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

class ShapeUtils {

    companion object ShapeFactory {
        fun createCornerGradient(
            context: Context?,
            leftTop: Float,
            rightTop: Float,
            leftBottom: Float,
            rightBottom: Float,
            @ColorInt
            backgroundColor: IntArray?
        ): GradientDrawable? {
            if (context == null) return null

            // The array runs top-left, top-right, bottom-right, bottom-left in x,y pairs, so
            // rightBottom precedes leftBottom even though the parameters list them the other way
            // round.
            val radius = floatArrayOf(
                leftTop, leftTop,
                rightTop, rightTop,
                rightBottom, rightBottom,
                leftBottom, leftBottom
            )

            return GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                colors = backgroundColor
                cornerRadii = radius
            }
        }
    }
}
