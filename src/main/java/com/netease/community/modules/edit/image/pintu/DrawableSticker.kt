/*
 * Draws a drawable as a sticker, clipped to the four-corner viewport in viewPortPos over a white
 * fill. The constructor fits the drawable's intrinsic size into the viewport edge lengths to get
 * width and height, then calls init(true) and sets the matrix. The matrix either maps localPoints
 * onto the saved stickerPos or fits the content into the viewport and places it on the viewport
 * quadrilateral. syncStickerPos is called last. Without viewPortPos, width and height stay 0, the
 * matrix is left alone and the clip path is empty.
 */
package com.netease.community.modules.edit.image.pintu

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.netease.community.modules.edit.image.sticker.Sticker
import com.netease.community.modules.edit.image.sticker.StickerItem
import com.netease.community.modules.edit.image.tools.ImageGeometry
import kotlin.math.ceil

open class DrawableSticker(val drawable: Drawable, data: StickerItem) : Sticker(0, data) {

    companion object {
        /**
         * Built lazily on first use, so it sees the width and height set by init. Rounding up
         * means a width of 100.2 gives a right edge of 101.
         */
        private fun createBounds(sticker: DrawableSticker): Rect {
            return Rect(0, 0, sticker.getWidth(), sticker.getHeight())
        }

        /**
         * Needs at least eight values, read as four x,y corners in order. The path returns to the
         * first corner. A null viewPortPos gives an empty path.
         */
        private fun createClipPath(item: StickerItem) : Path {
            val outPath = Path()
           item.viewPortPos?.let {
               outPath.moveTo(it[0], it[1])
               outPath.lineTo(it[2], it[3])
               outPath.lineTo(it[4], it[5])
               outPath.lineTo(it[6], it[7])
               outPath.lineTo(it[0], it[1])
           }
            return outPath
        }
    }

    /**
     * Lazy so it is computed after init has set width and height, not while the object is being
     * built.
     */
    private val bounds: Rect by lazy { createBounds(this) }

    private var width = 0f

    private var height = 0f

    init {
        data.viewPortPos?.run {
            // Only indices 0 and 1 are used, as the viewport width and height.
            val sizeArray = ImageGeometry.getEdgeLengths(this)
            val currentRect = RectF()
            // drawableMatrix 表示相对drawable原图的变换矩阵
            val drawableMatrix = ImageGeometry.createFitMatrix(
                drawable.intrinsicWidth.toFloat(),
                drawable.intrinsicHeight.toFloat(),
                sizeArray[0],
                sizeArray[1]
            )
            val originRect = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
            // map后的currentRect即为变换后的具体宽高
            drawableMatrix.mapRect(currentRect, originRect)
            width = currentRect.width()
            height = currentRect.height()
            init(true) // 设置localPoints
            data.stickerPos?.run {
                // width/height是根据原图片计算得来, viewportPos和localPoints也是基于原图, 针对localPoint做[0,0]->[viewport.left,viewport.top]的偏移matrix变换
                stickerPos2 = this
                // With four point pairs, the matrix moves each local corner exactly onto the
                // stored corner, which can include perspective.
                matrix.setPolyToPoly(localPoints, 0, stickerPos2, 0, 4)
            }
                ?: run {
                // Fits the scaled content into the viewport size. The postConcat below then
                // carries that rectangle onto the real viewport corners.
                matrix.set(ImageGeometry.createFitMatrix(width, height, sizeArray[0], sizeArray[1]))
                // 结合viewPort处理，matrix可从[0， 0]->[viewPort.width, viewPort.height]->[viewPort.left, viewPort.top]
                matrix.postConcat(computeViewPortMatrix(sizeArray, this))
            }
            syncStickerPos()
        }
    }

    /**
     *  根据viewPort的范围来适配屏幕显示区域轮廓，即变换matrix，也就是底板矩形区域
     */
    fun computeViewPortMatrix(viewPortSize: FloatArray, viewPortPos: FloatArray): Matrix {
        // Maps the corners of (0,0,w,h) onto viewPortPos. For a 200x100 viewport whose corners are
        // that rectangle shifted by (50,50), the result is a pure translation by (50,50).
        val vpMatrix = Matrix()
        // [0,0] -> [viewport.width, viewport.height]
        vpMatrix.setPolyToPoly(ImageGeometry.rectToCorners(RectF(0f,0f,viewPortSize[0], viewPortSize[1])), 0, viewPortPos, 0, 4)
        return vpMatrix
    }


    val clipPath: Path by lazy {
        createClipPath(data)
    }

    override fun draw(canvas: Canvas) {
        // The outer save/restore undoes the clip. The white fill is drawn even when the sticker is
        // not visible.
        canvas.save()
        canvas.clipPath(clipPath)
        canvas.drawColor(Color.WHITE)
        if (isVisible()) {
            val point = matrix
            // restoreToCount in finally removes the concatenated matrix even if the drawable
            // throws.
            val count = canvas.save()
            canvas.concat(point)
            try {
                drawable.bounds = bounds
                drawable.draw(canvas)
            } finally {
                canvas.restoreToCount(count)
            }
        }
        canvas.restore()
    }

    /**
     * Returns the bitmap of a BitmapDrawable or the first frame of a GifDrawable. Any other
     * drawable gives null.
     */
    override fun getBitmap2(): Bitmap? {
        return when (drawable) {
            is BitmapDrawable -> {
                drawable.bitmap
            }
            is GifDrawable -> {
                drawable.firstFrame
            }
            else -> {
                null
            }
        }
    }

    override fun getWidth(): Int {
        return ceil(width).toInt()
    }

    override fun getHeight(): Int {
        return ceil(height).toInt()
    }

}
