package com.netease.community.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Measures and lays out the view at its wanted size and draws it into a new bitmap; null for a
 * null view or an empty size.
 */
fun View?.captureBitmap(): Bitmap? {
    this ?: return null
    val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    measure(spec, spec)
    layout(0, 0, measuredWidth, measuredHeight)
    if (measuredWidth <= 0 || measuredHeight <= 0) return null
    val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}
