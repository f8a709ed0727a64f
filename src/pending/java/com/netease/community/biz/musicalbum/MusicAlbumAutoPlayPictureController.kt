/*
 * Advances an ImagePageView one page every delayTime milliseconds on the main thread while
 * auto-play is running. bind() has to come first: it stores the view, stops auto-play as soon as
 * the user starts dragging, cancels the timer on ON_PAUSE and reposts it on ON_RESUME if still
 * running. start() arms the repeating runnable only when there is more than one page, and stop()
 * cancels it and clears the flag.
 */
package com.netease.community.biz.musicalbum

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.netease.community.modules.edit.image.page.ImagePageView

class MusicAlbumAutoPlayPictureController(private val delayTime: Long) {

    private val handler = Handler(Looper.getMainLooper())
    private var pageView: ImagePageView? = null
    private var running = false

    /**
     * Reposts itself after each scroll, so it repeats until its callbacks are removed; it does
     * nothing while no view is bound.
     */
    private val autoPlayRunnable = object : Runnable {
        override fun run() {
            val pageView = pageView ?: return
            // Removing before posting keeps at most one pending copy of this runnable.
            handler.removeCallbacks(this)
            pageView.scrollToNext()
            handler.postDelayed(this, delayTime)
        }
    }

    fun bind(lifecycleOwner: LifecycleOwner, pageView: ImagePageView) {
        this.pageView = pageView
        pageView.addOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    stop()
                }
            }
        })
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    if (running) {
                        handler.removeCallbacks(autoPlayRunnable)
                        handler.postDelayed(autoPlayRunnable, delayTime)
                    }
                }
                Lifecycle.Event.ON_PAUSE -> handler.removeCallbacks(autoPlayRunnable)
                Lifecycle.Event.ON_DESTROY -> stop()
                else -> Unit
            }
        })
    }

    fun start() {
        val pageView = pageView ?: return
        if (running) return
        // With zero or one page there is nothing to scroll to, so running stays false.
        if (pageView.itemCount <= 1) return
        running = true
        handler.removeCallbacks(autoPlayRunnable)
        handler.postDelayed(autoPlayRunnable, delayTime)
    }

    fun stop() {
        handler.removeCallbacks(autoPlayRunnable)
        running = false
    }
}
