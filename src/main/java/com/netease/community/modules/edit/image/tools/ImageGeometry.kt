/*
 * Geometry and interpolation helpers for the image editor. Corners travel as flat float arrays
 * [x1, y1, … x4, y4] in pixels or as PointCoord lists normalized to 0..1: pointsToFloats and
 * cornersToPointCoords convert between the two, and normalized values are rounded to 4 decimals by
 * roundTo. The other helpers fit or center an image in a container, read two-finger distance and
 * angle from a MotionEvent, snap angles to right angles, and ease or remap values over time or
 * across ranges. The object holds no state.
 */
package com.netease.community.modules.edit.image.tools

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import com.netease.community.modules.edit.image.data.PointCoord
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

object ImageGeometry {

    /**
     * Reads the array as x,y pairs and grows the rect to hold every point; an odd trailing value
     * is ignored. If no pair is read, the infinities remain and sort() turns them into left=-inf,
     * right=+inf.
     */
    fun getBounds(array: FloatArray): RectF {
        val rect = RectF(
            Float.POSITIVE_INFINITY, // left
            Float.POSITIVE_INFINITY, // top
            Float.NEGATIVE_INFINITY, // right
            Float.NEGATIVE_INFINITY  // bottom
        )

        // 假设 array 是 {x1, y1, x2, y2, ...}
        for (i in 1 until array.size step 2) {
            // Rounds each coordinate to one decimal place, e.g. 2.36 → round(23.6)=24 → 2.4.
            val x = Math.round(array[i - 1] * 10) / 10f
            val y = Math.round(array[i] * 10) / 10f

            rect.left = if (x < rect.left) x else rect.left
            rect.top = if (y < rect.top) y else rect.top
            rect.right = if (x > rect.right) x else rect.right
            rect.bottom = if (y > rect.bottom) y else rect.bottom
        }

        // Makes sure left <= right and top <= bottom.
        rect.sort()

        return rect
    }

    /**
     * 将[点坐标]列表转换为[图片]四个顶点坐标的浮点数组
     * @param pointCoords [点坐标]列表
     * @param width  [图片]宽度
     * @param height  [图片]高度
     * @return [图片]四个顶点坐标的浮点数组 [x1, y1, x2, y2, x3, y3, x4, y4]
     */
    fun pointsToFloats(pointCoords: List<PointCoord>?, width: Float, height: Float): FloatArray {
        // When the list is null or shorter than four entries, the missing corners default to
        // (0,0), which stays at the origin after scaling.
        val x1 = pointCoords?.getOrNull(0)?.x ?: 0f
        val y1 = pointCoords?.getOrNull(0)?.y ?: 0f

        val x2 = pointCoords?.getOrNull(1)?.x ?: 0f
        val y2 = pointCoords?.getOrNull(1)?.y ?: 0f

        val x3 = pointCoords?.getOrNull(2)?.x ?: 0f
        val y3 = pointCoords?.getOrNull(2)?.y ?: 0f

        val x4 = pointCoords?.getOrNull(3)?.x ?: 0f
        val y4 = pointCoords?.getOrNull(3)?.y ?: 0f


        return floatArrayOf(
            denormalize(x1, 0f, width),
            denormalize(y1, 0f, height),

            denormalize(x2, 0f, width),
            denormalize(y2, 0f, height),

            denormalize(x3, 0f, width),
            denormalize(y3, 0f, height),

            denormalize(x4, 0f, width),
            denormalize(y4, 0f, height)
        )
    }

    /**
     * 将归一化的坐标点转换为实际屏幕/视图上的像素坐标点
     *
     * @param point 核心PointCoord对象，包含了比例坐标(0~1)
     * @param width [图层]宽度
     * @param height [图层]高度
     * @return 返回一个带有UI绘制坐标的可自由使用的PointCoord
     */
    fun denormalizePoint(point: PointCoord, width: Float, height: Float): PointCoord {
        return PointCoord(
            denormalize(point.x, 0f, width),
            denormalize(point.y, 0f, height)
        )
    }

    /**
     * Linear map from 0..1 into min..max, e.g. 0.25 over 0..800 gives 200.
     */
    fun denormalize(normalizedValue: Float, min: Float, max: Float): Float {
        return normalizedValue * (max - min) + min
    }

    /**
     * 创建一个变换矩阵，将图像居中并缩放以填充绑定组件矩形。
     * @param drawableWidth 图像宽度。
     * @param drawableHeight 图像高度。
     * @param containerWidth 容器宽度。
     * @param containerHeight 容器高度。
     */
    fun createFitMatrix(
        drawableWidth: Float,
        drawableHeight: Float,
        containerWidth: Float,
        containerHeight: Float
    ): Matrix {
        val matrix = Matrix()

        // 计算缩放比例和偏移量
        val scale: Float
        val dx: Float
        val dy: Float

        // Compares aspect ratios and scales so the image covers the container, cropping the
        // overflow. For example, a 400x200 image in 300x300 gives scale 1.5 and width 600, so dx =
        // (300-600)/2 = -150.
        if (drawableWidth / drawableHeight > containerWidth / containerHeight) {
            // 图片比容器更宽，根据高度缩放
            scale = containerHeight / drawableHeight
            dx = (containerWidth - drawableWidth * scale) * 0.5f
            dy = 0f
        } else {
            // 图片比容器更长，根据宽度缩放
            scale = containerWidth / drawableWidth
            dx = 0f
            dy = (containerHeight - drawableHeight * scale) * 0.5f
        }

        // 设置缩放比例和平移值
        matrix.setScale(scale, scale)
        // Post-translation happens after scaling, so dx and dy are in container pixels.
        matrix.postTranslate(dx, dy)

        return matrix
    }

    /**
     * 计算两个点之间的距离
     */
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = (x1 - x2).toDouble()
        val dy = (y1 - y2).toDouble()
        return sqrt(dx * dx + dy * dy).toFloat()
    }

    /**
     * 计算双指触摸的距离
     */
    fun pointerDistance(event: MotionEvent?): Float {
        // Returns 0 when there are fewer than two pointers, so callers get a neutral value rather
        // than an index error.
        if (event == null || event.pointerCount < 2) {
            return 0f; //参数校验
        }
        //如果在3指触摸及以上的情况下都取前两个手指的距离
        return event.run {
            distance(getX(0), getY(0), getX(1), getY(1))
        }
    }



    /**
     * 计算一个矩形 [imageRect] 居中显示在坐标系[viewRect]中最合适的矩形
     */
    fun centerInView(imageRect: RectF, viewRect: RectF): RectF {
        val innerWidth = imageRect.width()
        val innerHeight = imageRect.height()
        val outerWidth = viewRect.width()
        val outerHeight = viewRect.height()

        val widthRatio: Float
        val heightRatio: Float
        // Unlike createFitMatrix, this fits the image inside the view. For example, a 400x200
        // image in a 300x300 view gives ratio 0.75, so the result is 300x150 centered, with top at
        // 75 and bottom at 225 relative to the view.
        if (innerWidth / innerHeight > outerWidth / outerHeight) {
            widthRatio = outerWidth / innerWidth
            heightRatio = widthRatio
        } else {
            heightRatio = outerHeight / innerHeight
            widthRatio = heightRatio
        }

        //缩放后的矩形宽度
        val appropriateRectWidth = innerWidth * widthRatio
        val appropriateRectHeight = innerHeight * heightRatio

        //outer中心点坐标
        val outerCenterX = viewRect.left + outerWidth / 2
        val outerCenterY = viewRect.top + outerHeight / 2

        val widthHalf = appropriateRectWidth / 2
        val heightHalf = appropriateRectHeight / 2
        val appropriateRect = RectF()
        // Indexed assignment is Kotlin's operator form of RectF.set(left, top, right, bottom).
        appropriateRect[outerCenterX - widthHalf, outerCenterY - heightHalf, outerCenterX + widthHalf] =
            outerCenterY + heightHalf
        return appropriateRect
    }

    /**
     * 返回一个分数，表示在 [start, end] 区间中 [current] 的位置。
     *
     * @param start 区间的开始值。
     * @param end 区间的结束值。
     * @param current 要计算分数的值。
     * @return 一个 [0, 1] 之间的分数。
     */
    fun getFraction(start: Float, end: Float, current: Float): Float {
        // Clamped to [0,1]. For example, start 10, end 20, current 25 gives 1.5, which is clamped
        // to 1.
        return min(
            max(0f, (current - start) / (end - start)),
            1f
        )
    }

    /**
     * 计算，
     * 向量 (x1, y1) - (x2, y2) 和水平轴（x轴正方向）的夹角（以度为单位），
     * 角度范围为 [-180, 180]，
     * 其中 0° 表示向右水平，90° 表示向上，-90° 表示向下。
     */
    fun angle(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        // Measures the vector from the second point to the first. For example, points (0,0) and
        // (1,1) give atan2(-1,-1) = -135.
        return Math.toDegrees(atan2((y1 - y2).toDouble(), (x1 - x2).toDouble())).toFloat()
    }

    /**
     * 计算角
     */
    fun pointerAngle(event: MotionEvent?): Float {
        if (event == null || event.pointerCount < 2) {
            return 0f; //参数校验
        }
        return event.run {
            // Uses only the first two pointers, the same as pointerDistance.
            angle(getX(0), getY(0), getX(1), getY(1))
        }
    }

    /**
     * For example, -100 normalizes to 260, and the differences are 260, 170, 80, 10 and 100, so
     * the result is 270. On a tie, indexOf picks the first entry, so 45 gives 0. Angles from 315
     * up are closest to 360 and also return 0.
     */
    fun Float.snapToRightAngle(): Int {
        // 首先将角度值通过取模360和加360再取模360的方式，标准化到0~360范围内
        val normalized = ((this % 360) + 360) % 360

        // 定义一个包含角度与各个直角角度差值的列表
        val refs = listOf(
            // 计算角度与0度的差值，标记为0
            abs(normalized - 0f),
            // 计算角度与90度的差值，标记为90
            abs(normalized - 90f),
            // 计算角度与180度的差值，标记为180
            abs(normalized - 180f),
            // 计算角度与270度的差值，标记为270
            abs(normalized - 270f),
            // 计算角度与360度的差值（即与0度的差值），同样标记为0
            abs(360f - normalized)
        )

        // 找到与给定角度最接近的直角角度，并返回对应的标记值
        val minIndex = refs.indexOf(refs.minOrNull() ?: 0f)
        // 根据最小差距的索引值，返回对应的直角角度标记（0, 90, 180, 270）
        return when(minIndex) {
            0 -> 0
            1 -> 90
            2 -> 180
            3 -> 270
            else -> 0 // 与360度最接近时同样返回0
        }
    }


    /**
     * Here end is the total change rather than the target value. At time=duration, t=2, so the
     * result is start+end; at half the duration, t=1, so it is start+end/2.
     */
    fun easeInOutCubic(time: Float, start: Float, end: Float, duration: Float): Float {
        var t = time
        t /= duration / 2
        return if (t < 1) (end / 2) * t * t * t + start
        else (end / 2) * ((t - 2).let { it * it * it } + 2) + start
    }

    fun easeOutCubic(time: Float, start: Float, end: Float, duration: Float): Float {
        var t = time
        // The left operand is evaluated first and reassigns t to time/duration-1, so both later
        // factors use the new t, giving end*(t³+1)+start. Time 0 gives start, and time=duration
        // gives start+end.
        return end * ((t / duration - 1).let { t = it; t } * t * t + 1) + start
    }

    fun getCenter(r: RectF): FloatArray {
        return floatArrayOf(r.centerX(), r.centerY())
    }

    /**
     * 将屏幕触点归一化到到帧
     */
    fun normalizePoint(coord: PointF, rect: RectF): PointCoord {
        // Points outside the rect produce values below 0 or above 1, since nothing is clamped.
        return PointCoord(
            ((coord.x - rect.left) / rect.width()).roundTo(),
            ((coord.y - rect.top) / rect.height()).roundTo()
        )
    }

    fun rectToCorners(r: RectF): FloatArray {
        // Order is top-left, top-right, bottom-right, bottom-left, the same order getEdgeLengths
        // and getCenterOfCorners expect.
        return floatArrayOf(
            r.left, r.top,
            r.right, r.top,
            r.right, r.bottom,
            r.left, r.bottom
        )
    }

    /**
     * 计算由四个点组成的形状的边的长度
     */
    fun getEdgeLengths(corners: FloatArray): FloatArray {
        // Uses only the first three corners and returns the lengths of edges 0→1 and 1→2, which
        // for rectToCorners output are the width and the height.
        return floatArrayOf(
            sqrt(
                (corners[0] - corners[2]).toDouble().pow(2.0).toFloat() +
                        (corners[1] - corners[3]).toDouble().pow(2.0).toFloat()
            ),
            sqrt(
                (corners[2] - corners[4]).toDouble().pow(2.0).toFloat() +
                        (corners[3] - corners[5]).toDouble().pow(2.0).toFloat()
            )
        )
    }

    fun getCenterOfCorners(points: FloatArray): PointF {
        // Requires exactly 8 values, unlike pointsToFloats and cornersToPointCoords, which pad
        // missing ones with zeros.
        if (points.size != 8) {
            throw IllegalArgumentException("需要8个浮点数表示4个点的坐标")
        }

        // 提取每个点的x和y坐标
        val x1 = points[0]
        val y1 = points[1]
        val x2 = points[2]
        val y2 = points[3]
        val x3 = points[4]
        val y3 = points[5]
        val x4 = points[6]
        val y4 = points[7]

        // 计算四个点的几何中心
        val centerX = (x1 + x2 + x3 + x4) / 4
        val centerY = (y1 + y2 + y3 + y4) / 4

        return PointF(centerX, centerY)
    }

    fun scaleRatio(rect: RectF, target: RectF): Float {
        // Compares widths only; heights do not affect the ratio.
        return rect.width() / target.width()
    }

    /**
     * 判断两个矩形之间的“相似度”
     */
    fun isSimilarRect(src: RectF, dst: RectF, diff: Float): Boolean {
        // RectF equality compares all four edges, so identical rects return early.
        if (src == dst) {
            return true
        }

        val leftDiff = abs(src.left - dst.left)
        val rightDiff = abs(src.right - dst.right)
        val topDiff = abs(src.top - dst.top)
        val bottomDiff = abs(src.bottom - dst.bottom)

        // The tolerance is inclusive on each edge independently.
        return leftDiff <= diff && rightDiff <= diff && topDiff <= diff && bottomDiff <= diff
    }

    fun lerpByTime(
        time: Float,
        duration: Float,
        start: Float,
        end: Float
    ): Float {
        // Time is capped at duration, so the value stops at end; time is not floored, so a
        // negative time extrapolates below start.
        return start + (end - start) * min(1f, time / duration)
    }

    /**
     * 处理一个百分比线性的增加的场景
     * @param percent percentage 百分比值，范围在[0, 1]之间。
     * @param start range minimum 范围的下限。
     * @param end range maximum 范围的上限。
     * @return 在指定范围内的值。
     */
    fun lerp(percent: Float, start: Float, end: Float): Float {
        // Percent is not clamped, so values outside [0,1] extrapolate beyond start..end.
        return start + percent * (end - start)
    }

    /**
     * 获取 [oldStart]-[oldEnd]内的[current]映射到[newStart]-[newEnd]内，的值
     */
    fun remap(
        current: Float,     // 当前值
        oldStart: Float,    // 当前范围的最小值
        oldEnd: Float,      // 当前范围的最大值
        newStart: Float,    // 目标范围的最小值
        newEnd: Float       // 目标范围的最大值
    ): Float {
        // Because getFraction clamps, an input outside the old range maps to newStart or newEnd.
        // For example, 15 in 10..20 mapped onto 0..100 gives 50.
        return lerp(
            getFraction(oldStart, oldEnd, current),
            newStart,
            newEnd
        )
    }

    fun cornersToPointCoords(points: FloatArray?, width: Float, height: Float): List<PointCoord> {
        // Reverses pointsToFloats: pixel corners are divided by width and height and rounded to 4
        // decimals, and missing values default to 0.
        val x1 = normalizeValue(points?.getOrNull(0) ?: 0f, 0f, width)
        val y1 = normalizeValue(points?.getOrNull(1) ?: 0f, 0f, height)

        val x2 = normalizeValue(points?.getOrNull(2) ?: 0f, 0f, width)
        val y2 = normalizeValue(points?.getOrNull(3) ?: 0f, 0f, height)

        val x3 = normalizeValue(points?.getOrNull(4) ?: 0f, 0f, width)
        val y3 = normalizeValue(points?.getOrNull(5) ?: 0f, 0f, height)

        val x4 = normalizeValue(points?.getOrNull(6) ?: 0f, 0f, width)
        val y4 = normalizeValue(points?.getOrNull(7) ?: 0f, 0f, height)


        return listOf(
            PointCoord(x1, y1),
            PointCoord(x2, y2),
            PointCoord(x3, y3),
            PointCoord(x4, y4)
        )
    }


    fun normalizeValue(value: Float, min: Float, max: Float, canExceedRange: Boolean = true): Float {
        // With the default true, results outside 0..1 pass through unchanged; with false, they are
        // clamped to 0 or 1.
        if (canExceedRange){
            return ((value - min) / (max - min)).roundTo()
        }else{
            if (value < min) return 0f
            if (value > max) return 1f
            return ((value - min) / (max - min)).roundTo()
        }
    }

    /**
     * 四舍五入扩展方法
     *
     * @param decimals 保留小数位数（默认4位）
     * @param roundingMode 舍入模式（默认四舍五入）
     * @return 指定小数位精度的新Float值
     */
    fun Float.roundTo(decimals: Int = 4, roundingMode: RoundingMode = RoundingMode.HALF_UP): Float {
        // NaN and infinity are returned as-is because BigDecimal cannot represent them.
        if (this.isNaN() || this.isInfinite()) return this

        return try {
            // Building from toString() uses the float's short decimal form, not its binary
            // expansion. For example, 0.123456f with HALF_UP at 4 decimals gives 0.1235.
            BigDecimal(this.toString())
                .setScale(decimals, roundingMode)
                .toFloat()
        } catch (e: Exception) {
            String.format("%.${decimals}f", this).toFloat()
        }
    }

    fun scaleRect(rect: RectF, scale: Float, px: Float, py: Float): RectF {
        // Works on a copy, so the caller's rect is left untouched.
        val scaledRect = RectF(rect)

        // 创建缩放矩阵
        val scaleMatrix = Matrix().apply {
            // 以基准点为缩放中心
            postScale(scale, scale, px, py)
        }

        // 应用缩放变换到矩形
        scaleMatrix.mapRect(scaledRect)

        return scaledRect
    }


}
