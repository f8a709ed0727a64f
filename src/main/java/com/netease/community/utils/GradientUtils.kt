/*
 * Creates GradientDrawable backgrounds for views: solid fills, two-color gradients and 1 dp
 * stroked shapes, with either one radius or a radius per corner. Colors arrive in three forms.
 * Ints are resolved through ThemeManager against a context, which is Core.context() unless one is
 * passed. Raw ARGB ints are used directly. Hex strings are parsed with Color.parseColor, and a
 * parse failure is caught so that a plain or partly styled drawable comes back instead of an
 * exception. Each call builds a new drawable, and no state is kept between calls.
 */
package com.netease.community.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.netease.cm.core.Core
import com.netease.newsreader.support.utils.sys.ScreenUtils
import theme.ThemeManager

class GradientUtils {

    companion object factory {

        /**
         * 生成固定背景色的GradientDrawable
         */
        fun createSolidDrawable(
            color: Int,
            radius: Int,
            context: Context? = Core.context()
        ): GradientDrawable {
            val drawable = GradientDrawable()
            // The fill is the ColorStateList that ThemeManager resolves for color, not the raw
            // int.
            drawable.setColor(ThemeManager.getInstance().resolveColorStateList(context, color))
            // radius is applied as a pixel value with no dp conversion. The Core.context() default
            // is evaluated on each call that omits context.
            drawable.cornerRadius = radius.toFloat()
            return drawable
        }

        /**
         * 生成渐变色的GradientDrawable
         */
        fun createGradientDrawable(fromColor: Int,
                                   toColor: Int,
                                   orientation: GradientDrawable.Orientation,
                                   leftRadius: Int,
                                   topRadius: Int,
                                   rightRadius: Int,
                                   bottomRadius: Int,
                                   isDp: Boolean): GradientDrawable {
            // fromColor and toColor are raw ARGB ints used as given. They are not resolved through
            // the theme. When isDp is true the radii are converted from dp to pixels.
            val drawable = GradientDrawable(orientation, intArrayOf(fromColor, toColor))
            val radiusLeftTop = if (isDp) ScreenUtils.dp2px(leftRadius.toFloat()) else leftRadius.toFloat()
            val radiusRightTop = if (isDp) ScreenUtils.dp2px(topRadius.toFloat()) else topRadius.toFloat()
            val radiusRightBottom = if (isDp) ScreenUtils.dp2px(rightRadius.toFloat()) else rightRadius.toFloat()
            val radiusLeftBottom = if (isDp) ScreenUtils.dp2px(bottomRadius.toFloat()) else bottomRadius.toFloat()
            // cornerRadii takes x,y pairs clockwise from the top-left, so every corner is
            // circular. topRadius sets the top-right corner, rightRadius the bottom-right and
            // bottomRadius the bottom-left. Values are pixels unless isDp is true.
            drawable.cornerRadii =
                    floatArrayOf(
                            radiusLeftTop,
                            radiusLeftTop,
                            radiusRightTop,
                            radiusRightTop,
                            radiusRightBottom,
                            radiusRightBottom,
                            radiusLeftBottom,
                            radiusLeftBottom)
            return drawable
        }

        /**
         * Works like createGradientDrawable but takes color strings and always treats the radii as
         * pixels. It uses the same corner mapping, where topRadius is the top-right corner.
         */
        fun createHexGradientDrawable(fromColor: String?,
                                      toColor: String?,
                                      orientation: GradientDrawable.Orientation,
                                      leftRadius: Int,
                                      topRadius: Int,
                                      rightRadius: Int,
                                      bottomRadius: Int): GradientDrawable {
            // Color.parseColor throws for a null or unrecognized string. The catch turns any such
            // failure into a bare drawable with no colors and square corners.
            try {
                val drawable =
                        GradientDrawable(orientation,
                                intArrayOf(Color.parseColor(fromColor),
                                        Color.parseColor(toColor)))
                val radiusLeftTop = leftRadius.toFloat()
                val radiusRightTop = topRadius.toFloat()
                val radiusRightBottom = rightRadius.toFloat()
                val radiusLeftBottom = bottomRadius.toFloat()
                drawable.cornerRadii =
                        floatArrayOf(
                                radiusLeftTop,
                                radiusLeftTop,
                                radiusRightTop,
                                radiusRightTop,
                                radiusRightBottom,
                                radiusRightBottom,
                                radiusLeftBottom,
                                radiusLeftBottom)
                return drawable
            } catch (e: Exception) {
                return GradientDrawable()
            }
        }

        fun createHexSolidDrawable(solidColor: String?, radiusPx: Float?): GradientDrawable {
            val drawable = GradientDrawable()
            // A null color leaves the fill unset, and a malformed one is swallowed, so the
            // drawable still comes back with only its corner radius.
            if (solidColor != null) {
                try {
                    drawable.setColor(Color.parseColor(solidColor))
                } catch (e: Exception) {
                    // 颜色错误的时候
                }
            }
            // A null radius means square corners.
            drawable.cornerRadius = radiusPx ?: 0f
            return drawable
        }

        /**
         * Resolves the fill through ThemeManager with Core.context() and always converts the radii
         * from dp. X and Y of each corner come from the same value, so the corners stay circular.
         * The mapping matches createGradientDrawable: topRadius is top-right, rightRadius is
         * bottom-right and bottomRadius is bottom-left.
         */
        fun createDpCornerDrawable(solidColor: Int,
                                   leftRadius: Int,
                                   topRadius: Int,
                                   rightRadius: Int,
                                   bottomRadius: Int): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.setColor(ThemeManager.getInstance().resolveColorStateList(Core.context(), solidColor))
            val radiusLeftTopX = ScreenUtils.dp2px(leftRadius.toFloat())
            val radiusLeftTopY = ScreenUtils.dp2px(leftRadius.toFloat())
            val radiusRightTopX = ScreenUtils.dp2px(topRadius.toFloat())
            val radiusRightTopY = ScreenUtils.dp2px(topRadius.toFloat())
            val radiusRightBottomX = ScreenUtils.dp2px(rightRadius.toFloat())
            val radiusRightBottomY = ScreenUtils.dp2px(rightRadius.toFloat())
            val radiusLeftBottomX = ScreenUtils.dp2px(bottomRadius.toFloat())
            val radiusLeftBottomY = ScreenUtils.dp2px(bottomRadius.toFloat())
            drawable.cornerRadii =
                    floatArrayOf(
                            radiusLeftTopX,
                            radiusLeftTopY,
                            radiusRightTopX,
                            radiusRightTopY,
                            radiusRightBottomX,
                            radiusRightBottomY,
                            radiusLeftBottomX,
                            radiusLeftBottomY)
            return drawable
        }

        /**
         * Replaces the parsed color's own alpha with alpha scaled to 0..255 and truncated. For
         * example, 0.5 gives 127 because 255 × 0.5 = 127.5, and a null alpha gives 255. A null or
         * bad string prints the stack trace and returns 0, which is fully transparent black.
         */
        fun parseColorWithAlpha(color: String?, alpha: Float?): Int {
            try {
                val parseColor = Color.parseColor(color)
                return Color.argb((255 * (alpha ?: 1f)).toInt(),
                        Color.red(parseColor),
                        Color.green(parseColor),
                        Color.blue(parseColor))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 0
        }

        /**
         * 生成带描边的shape
         * [solidColor] 背景色
         * [strokeColor] 描边颜色
         * [radius] 圆角半径
         */
        fun createStrokedDrawable(solidColor: Int,
                                  strokeColor: Int,
                                  radius: Int): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.setColor(ThemeManager.getInstance().resolveColorStateList(Core.context(), solidColor))
            // The stroke is 1 dp converted by ScreenUtils.dp2px and truncated to whole pixels. The
            // stroke color is the resolved list's default color, or 0 (transparent) when
            // resolution returns null.
            drawable.setStroke(ScreenUtils.dp2px(1f)
                    .toInt(), ThemeManager.getInstance().resolveColorStateList(Core.context(), strokeColor)?.defaultColor ?: 0)
            // radius is in pixels, unlike the dp stroke width.
            drawable.cornerRadius = radius.toFloat()
            return drawable
        }

        /**
         * Same as createStrokedDrawable, except that both colors resolve against the given context
         * instead of Core.context().
         */
        fun createStrokedDrawableInContext(solidColor: Int,
                                           strokeColor: Int,
                                           radius: Int,
                                           context: Context?): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.setColor(ThemeManager.getInstance().resolveColorStateList(context, solidColor))
            drawable.setStroke(ScreenUtils.dp2px(1f)
                    .toInt(), ThemeManager.getInstance().resolveColorStateList(context, strokeColor)?.defaultColor ?: 0)
            drawable.cornerRadius = radius.toFloat()
            return drawable
        }
    }
}
