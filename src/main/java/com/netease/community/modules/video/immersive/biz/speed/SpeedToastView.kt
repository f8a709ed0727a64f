/*
 * Shows a small speed prompt with optional Lottie animation and optional auto-hide. showSpeed
 * formats a speed into the "playing" text with the animation on, and show sets any text directly.
 * A main-thread handler holds at most one pending hide, cleared by each show, hide and detach.
 */
package com.netease.community.modules.video.immersive.biz.speed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import com.netease.newsreader.common.base.view.NTESLottieView

/**
 * 轻量级 Toast，用于显示速度切换提示
 */
class SpeedToastView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val textView: TextView
    private val lottieView: NTESLottieView

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Only this runnable is posted, so removing it cancels every pending auto-hide.
     */
    private val hideRunnable = Runnable { hide() }

    init {
        LayoutInflater.from(context).inflate(LayoutRes2.layout_video_speed_toast, this, true)

        textView = findViewById(ViewIds.tv_speed_toast)
        lottieView = findViewById(ViewIds.lottie_speed_toast)
        lottieView.setAnimation("lottie/video_speed_playback_ing.json")
    }

    fun showSpeed(speed: Float, autoHide: Boolean) {
        // Whole-number speeds drop the decimal: 2.0 becomes "2" and 1.25 stays "1.25".
        val text = if (speed == speed.toLong().toFloat()) {
            "${speed.toLong()}"
        } else {
            "$speed"
        }
        val fullText =
            context.getString(ResourceIds.biz_video_speed_toast_playing, text)
        show(fullText, true, autoHide)
    }

    fun show(text: String, showLottie: Boolean = false, autoHide: Boolean = false) {
        // Without this, a timer from an earlier autoHide show could hide the new text early.
        handler.removeCallbacks(hideRunnable)

        textView.text = text

        // Hiding the animation also cancels it, so it does not keep running while invisible.
        if (showLottie) {
            lottieView.visibility = VISIBLE
            lottieView.playAnimation()
        } else {
            lottieView.visibility = GONE
            lottieView.cancelAnimation()
        }

        visibility = VISIBLE

        // After 2000 ms the toast hides. Without autoHide it stays until hide is called, as with
        // the long-press 2x prompt.
        if (autoHide) {
            handler.postDelayed(hideRunnable,  2000L)
        }
    }

    fun hide() {
        handler.removeCallbacks(hideRunnable)

        lottieView.cancelAnimation()
        visibility = GONE
    }

    /**
     * Clears the pending hide and stops the animation, but leaves visibility as it was.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(hideRunnable)
        lottieView.cancelAnimation()
    }
}
