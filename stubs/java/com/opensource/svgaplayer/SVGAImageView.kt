// Stand-in for the SVGA player library's view; no package registry serves the library. It is a
// plain ImageView: with no decoded frames there is nothing to play, so it never animates.
package com.opensource.svgaplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.opensource.svgaplayer.utils.SVGARange

open class SVGAImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    var isAnimating = false
        private set
    var loops = 0
    var clearsAfterStop = true
    var clearsAfterDetached = true
    var callback: SVGACallback? = null

    fun startAnimation() {
    }

    fun startAnimation(range: SVGARange?, reverse: Boolean) {
    }

    fun stopAnimation() {
        stopAnimation(clearsAfterStop)
    }

    fun stopAnimation(clear: Boolean) {
        isAnimating = false
        if (clear) {
            clear()
        }
    }

    fun stepToFrame(frame: Int, andPlay: Boolean) {
    }

    fun stepToPercentage(percentage: Double, andPlay: Boolean) {
    }

    fun clear() {
        setImageDrawable(null)
    }
}
