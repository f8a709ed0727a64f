/*
 * Shows a hint overlay with a Lottie animation. It hides after 3 seconds or on the first
 * touch-down while visible, then runs the caller's callback.
 */
package com.netease.community.modules.video.immersive.biz.speed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.NTESLottieView

/**
 * 首次播放的视频引导长按倍速操作条
 */
class SpeedGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val lottieView: NTESLottieView
    private val hintText: MyTextView
    private val handler = Handler(Looper.getMainLooper())
    private var dismissCallback: (() -> Unit)? = null

    /**
     * Posted on the main-thread handler, so the timeout dismiss runs on the UI thread.
     */
    private val hideRunnable = Runnable { dismiss() }

    init {
        LayoutInflater.from(context).inflate(LayoutRes2.view_speed_guide, this, true)
        lottieView = findViewById(ViewIds.lottie_speed_guide)
        hintText = findViewById(ViewIds.tv_guide_hint)
        lottieView.setAnimation("lottie/video_speed_playback_guide.json")
    }

    /**
     * A second show replaces the earlier callback and posts another 3000 ms timer.
     */
    fun show(onDismiss: (() -> Unit)?) {
        dismissCallback = onDismiss
        visibility = VISIBLE
        lottieView.playAnimation()
        handler.postDelayed(hideRunnable, 3000)
    }

    /**
     * Removes the timer first, so it cannot fire again after a touch dismiss. The callback is
     * cleared after it runs, so a repeat dismiss does not call it again.
     */
    fun dismiss() {
        handler.removeCallbacks(hideRunnable)
        lottieView.cancelAnimation()
        visibility = GONE
        dismissCallback?.invoke()
        dismissCallback = null
    }

    /**
     * Cancels the timer without calling dismiss, so the callback never runs for a view detached
     * while showing.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(hideRunnable)
        lottieView.cancelAnimation()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Consumes the touch-down only while visible; any other event goes to the default
        // handling.
        if (event?.action == MotionEvent.ACTION_DOWN && visibility == VISIBLE) {
            dismiss()
            return true
        }
        return super.onTouchEvent(event)
    }
}
