/*
 * Renders the first frame of an SVGA animation from a URL onto a canvas. It returns false only
 * when loading yields nothing. Otherwise a throwaway SVGAImageView is sized, laid out and drawn
 * once.
 */
package com.netease.community.modules.edit.image.composer

import android.graphics.Canvas
import android.util.Size
import android.view.View
import com.netease.cm.core.Core
import com.netease.community.modules.edit.image.pintu.PintuViewHelper
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView

private suspend fun drawSVGAFirstFrame(svgaUrl: String, outputSize: Size, canvas: Canvas): Boolean {
    val svgaVideoEntity = PintuViewHelper.loadSVGASync(svgaUrl)
        ?: return false

    val context = com.netease.cm.core.Core.context()
    val imageView = SVGAImageView(context)
    // Exact measure and layout give the view the output bounds before draw.
    imageView.measure(
        View.MeasureSpec.makeMeasureSpec(outputSize.width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(outputSize.height, View.MeasureSpec.EXACTLY),
    )
    imageView.layout(0, 0, outputSize.width, outputSize.height)
    imageView.setImageDrawable(SVGADrawable(svgaVideoEntity))
    // Moves to the start of the animation so the single draw shows the first frame.
    imageView.stepToPercentage(0.0, false)
    imageView.draw(canvas)
    return true
}
