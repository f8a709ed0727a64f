/*
 * A CardView that clips its drawing to a rounded rectangle whose four corners can each have their
 * own radius, read from the RadiusCardView styleable. The card's built-in radius is set to zero
 * and the background is replaced by a ColorDrawable, so the corner shape comes only from the clip
 * path applied in onDraw.
 */
package com.netease.community.modules.comment.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import app.R

class RadiusCardView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : CardView(context, attrs, defStyleAttr) {

    private var topLeftRadius = 0.0f
    private var topRightRadius = 0.0f
    private var bottomRightRadius = 0.0f
    private var bottomLeftRadius = 0.0f

    init {
        setRadius(0.0f)
        val array = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView)
        // Styleable indices are read directly. A missing attribute defaults to 0, which gives a
        // square corner.
        topLeftRadius = array.getDimension(2, 0.0f)
        topRightRadius = array.getDimension(3, 0.0f)
        bottomRightRadius = array.getDimension(1, 0.0f)
        bottomLeftRadius = array.getDimension(0, 0.0f)
        array.recycle()
        background = ColorDrawable()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : this(context, attrs, 0)

    /**
     * getDrawingRect includes the scroll offset, so the clip follows the visible area.
     */
    private fun getRectF(): RectF {
        val rect = Rect()
        getDrawingRect(rect)
        return RectF(rect)
    }

    override fun onDraw(canvas: Canvas) {
        val path = Path()
        val rect = getRectF()
        // addRoundRect takes an x and a y radius for each corner, clockwise from top-left, so each
        // value appears twice. For example, topLeft 8 with the others at 0 rounds only the
        // top-left corner with an 8px circular arc.
        val radius = floatArrayOf(
            topLeftRadius, topLeftRadius,
            topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius,
            bottomLeftRadius, bottomLeftRadius
        )
        path.addRoundRect(rect, radius, Path.Direction.CW)
        // The clip is set before super.onDraw, so everything drawn there is cut to the rounded
        // shape.
        canvas.clipPath(path, Region.Op.INTERSECT)
        super.onDraw(canvas)
    }
}
