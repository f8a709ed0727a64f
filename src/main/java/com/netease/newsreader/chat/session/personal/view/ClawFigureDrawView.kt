package com.netease.newsreader.chat.session.personal.view

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.netease.community.biz.account.data.RegionData

/**
 * Shows the figure image of another ImageView with the same scaling, and maps regions given as
 * fractions of the figure image (x, y and radius r, all relative to the image width or height)
 * to coordinates inside this view.
 */
class ClawFigureDrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    class MappedRegion(val centerX: Float, val centerY: Float, val radius: Float)

    fun setFigure(source: ImageView) {
        scaleType = source.scaleType
        val drawable = source.drawable
        setImageDrawable(drawable?.constantState?.newDrawable(resources)?.mutate() ?: drawable)
    }

    /**
     * Null until the view is laid out and holds an image, or when the region has no centre.
     */
    fun mapRegion(region: RegionData?): MappedRegion? {
        val image = drawable ?: return null
        val x = region?.x ?: return null
        val y = region.y ?: return null
        val imageWidth = image.intrinsicWidth
        val imageHeight = image.intrinsicHeight
        if (imageWidth <= 0 || imageHeight <= 0 || width == 0 || height == 0) return null
        val point = floatArrayOf(x * imageWidth, y * imageHeight)
        var radius = (region.r ?: 0f) * imageWidth
        if (scaleType == ScaleType.FIT_XY) {
            val scaleX = (width - paddingLeft - paddingRight).toFloat() / imageWidth
            val scaleY = (height - paddingTop - paddingBottom).toFloat() / imageHeight
            point[0] *= scaleX
            point[1] *= scaleY
            radius *= scaleX
        } else {
            imageMatrix.mapPoints(point)
            radius = imageMatrix.mapRadius(radius)
        }
        return MappedRegion(point[0] + paddingLeft, point[1] + paddingTop, radius)
    }

    fun mapCenter(region: RegionData?): PointF? =
        mapRegion(region)?.let { PointF(it.centerX, it.centerY) }
}
