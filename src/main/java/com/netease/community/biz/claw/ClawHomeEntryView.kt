/*
 * Keeps one item from ClawHomeEntryManager on screen and at most one timer job that replaces it.
 * attach hooks the manager's switch and remove listeners to showNext, and detach unhooks them.
 * Each new item goes through bind, which updates visibility and restarts the timer. pause, detach
 * and resume only cancel or restart that timer and leave the shown item as it is.
 */
package com.netease.community.biz.claw

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.databinding.CapsuleBinding
import res.AppLayouts
import com.bumptech.glide.Glide
import com.netease.community.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Home tab entry (fragment_main_tab_home's lobsterEntry): shows the head of [ClawHomeEntryManager]'s
 * queue in layout_claw_home_entry and moves to the next item when the shown one's time is up.
 * Written from its caller MainHomeTabFragment (attach/detach/isAttached, pause/resume, refreshState).
 */
class ClawHomeEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: CapsuleBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), AppLayouts.layout_claw_home_entry, this, true)
    private var attached = false
    private var paused = false
    private var enabled = true
    private var current: ClawHomeEntryItem? = null
    private var timer: Job? = null

    init {
        // Hidden at first, because refreshState shows the view only once it is attached, enabled
        // and holding an item.
        visibility = GONE
    }

    /** Shows the entry in [container] (added there if it has no parent yet), then calls [onAttached]. */
    fun attach(container: ViewGroup, onAttached: () -> Unit) {
        if (parent == null) {
            container.addView(this)
        }
        attached = true
        ClawHomeEntryManager.setSwitchListener { showNext() }
        // The remove listener moves on only when its flag is true; otherwise the shown item and
        // its timer stay.
        ClawHomeEntryManager.setRemoveListener { higherAfterHead -> if (higherAfterHead) showNext() }
        // A kept item from an earlier attach just gets a fresh timer, so reattaching does not skip
        // it.
        if (current == null) {
            showNext()
        } else {
            scheduleNext()
        }
        onAttached()
    }

    fun isAttached(): Boolean = attached

    fun detach() {
        attached = false
        // current is left set, so the next attach shows the same item again.
        timer?.cancel()
        ClawHomeEntryManager.setSwitchListener(null)
        ClawHomeEntryManager.setRemoveListener(null)
        visibility = GONE
    }

    fun pause() {
        paused = true
        timer?.cancel()
    }

    fun resume() {
        paused = false
        // The timer starts over with the item's whole duration, not what was left: a 5000 ms item
        // paused after 3000 ms waits another 5000 ms.
        scheduleNext()
    }

    /** Shown only while attached, [enabled] and holding an item. */
    fun refreshState(enabled: Boolean) {
        this.enabled = enabled
        visibility = if (attached && enabled && current != null) VISIBLE else GONE
    }

    private fun showNext() {
        // This job is not stored in timer, so pause and detach do not cancel a poll that is still
        // pending; its result still goes through bind.
        App.getInstance().applicationScope.launch(Dispatchers.Main) {
            bind(ClawHomeEntryManager.pollAfterFullDuration())
        }
    }

    private fun bind(item: ClawHomeEntryItem?) {
        // A null result clears current, so refreshState hides the view and scheduleNext sets no
        // timer; the old text and icon stay in the binding.
        current = item
        if (item != null) {
            binding.textView.text = item.text
            Glide.with(this).load(item.figureHead).into(binding.iconView)
        }
        refreshState(enabled)
        scheduleNext()
    }

    private fun scheduleNext() {
        // Cancelling first means bind, resume and attach never leave two timers pending at once.
        timer?.cancel()
        val item = current ?: return
        // No timer while paused or detached, or for a DURATION_FOREVER item, which stays until a
        // listener calls showNext.
        if (paused || !attached || item.duration == ClawHomeEntryItem.DURATION_FOREVER) return
        timer = App.getInstance().applicationScope.launch(Dispatchers.Main) {
            delay(item.duration)
            bind(ClawHomeEntryManager.pollAfterFullDuration())
        }
    }
}
