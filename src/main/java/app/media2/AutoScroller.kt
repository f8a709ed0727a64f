/*
 * Advances an ImageEditPager on a fixed delay using a main-thread Handler. bind() stores the
 * pager, stops auto-scrolling as soon as the user starts dragging, and ties scheduling to a
 * lifecycle; start() must follow bind(), and it only begins when there is more than one page. The
 * running flag outlives ON_PAUSE, which only cancels the pending task, so ON_RESUME can reschedule
 * it; ON_DESTROY and stop() clear it.
 */
package app.media2

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.netease.community.modules.edit.image.page.ImageEditPager

class AutoScroller(private val delayTime: Long) {

    private var pageView: ImageEditPager? = null
    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    /**
     * Removes itself before reposting, so at most one run is pending; with delayTime 3000 the
     * pager moves every 3000 ms.
     */
    private val autoPlayTask = object : Runnable {
        override fun run() {
            val pager = pageView ?: return
            handler.removeCallbacks(this)
            pager.moveToNext()
            handler.postDelayed(this, delayTime)
        }
    }

    fun bind(lifecycleOwner: LifecycleOwner, view: ImageEditPager) {
        this.pageView = view
        view.registerPageCallback(object : ViewPager2.OnPageChangeCallback() {
            // 页面滑动中回调
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    stop()
                }
            }
        })
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        if (running) {
                            // Reschedules with the full delay, so after a resume the next move
                            // comes delayTime later, not at the previously pending time.
                            handler.removeCallbacks(autoPlayTask)
                            handler.postDelayed(autoPlayTask, delayTime)
                        }
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        handler.removeCallbacks(autoPlayTask)
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        stop()
                    }
                    else -> {}
                }
            }
        })
    }

    fun start() {
        val pager = pageView ?: return
        if (running) {
            return
        }
        // With zero or one page there is nothing to scroll to, so running stays false.
        if (pager.getItemCount() <= 1) {
            return
        }
        running = true
        handler.removeCallbacks(autoPlayTask)
        handler.postDelayed(autoPlayTask, delayTime)
    }

    fun stop() {
        handler.removeCallbacks(autoPlayTask)
        running = false
    }
}
