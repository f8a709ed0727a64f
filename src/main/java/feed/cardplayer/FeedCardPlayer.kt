/*
 * Plays one card animation at a time in a RecyclerView feed, choosing the first eligible card by
 * adapter position that is fully on screen and has not yet played. Scroll callbacks, pre-draw
 * position checks, layout changes, child attaches and adapter changes all lead to either
 * scheduleCheck or onScrollActive. Movement resets cards and holds off checks until a settle delay
 * passes with no further movement, after which tryPlayCard runs. playedKeys lets a card play only
 * once while it stays in view. Nothing happens until attach is called, and a static weak registry
 * detaches any other player already bound to the same RecyclerView.
 */
package feed.cardplayer

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.log.NTLog
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class FeedCardPlayer(private val adapter: RecyclerView.Adapter<*>) {

    /**
     * A key is kept only while its card stays visible (tryPlayCard) or attached (pruneKeys), so a
     * card that leaves and comes back can play again; a full data change clears the set.
     */
    private val playedKeys = mutableSetOf<String>()

    private var recycler: RecyclerView? = null
    /**
     * Set when a card starts; cleared only by scroll activity, the list becoming visible again, a
     * full data change or attach. While set, no other card is started.
     */
    private var cardPlaying = false
    /**
     * Set by scroll activity and cleared by settleRunnable, attach or detach; while it is set,
     * checks are neither scheduled nor run.
     */
    private var scrollSettling = false

    private val location = IntArray(2)
    /**
     * Int.MIN_VALUE means no earlier position, so the first pre-draw after attach or after being
     * hidden never counts as a move.
     */
    private var lastX = Int.MIN_VALUE
    private var lastY = Int.MIN_VALUE
    /**
     * Compared with the current offset so a layout shift can be told apart from a real scroll.
     */
    private var lastScrollOffset = 0
    private var layoutChanged = false
    private var wasVisible = false
    private val visibleRect = Rect()

    private val checkRunnable = Runnable { tryPlayCard() }
    /**
     * Installed on every candidate holder so a finished card asks for a new check.
     */
    private val finishListener: () -> Unit = { scheduleCheck() }
    /**
     * onScrollActive and scheduleSettle repost this each time, so it runs only once movement has
     * stopped for the full settle delay.
     */
    private val settleRunnable = Runnable {
        scrollSettling = false
        scheduleCheck()
    }

    /**
     * Runs before each frame to catch the list becoming visible again and to catch the whole list
     * moving on screen, which its own scroll listener does not report.
     */
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        val rv = recycler ?: return@OnPreDrawListener true
        val visible = rv.isShown && rv.getGlobalVisibleRect(visibleRect) && !visibleRect.isEmpty
        // On a hidden-to-visible change, play state is cleared so a card can start again.
        if (visible && !wasVisible) {
            cardPlaying = false
            scheduleCheck()
        } else if (!visible) {
            lastX = Int.MIN_VALUE; lastY = Int.MIN_VALUE
        }
        wasVisible = visible
        if (!visible) return@OnPreDrawListener true
        rv.getLocationOnScreen(location)
        val x = location[0]; val y = location[1]
        val offset = rv.computeVerticalScrollOffset()
        // A layout pass with an unchanged scroll offset means a vertical shift came from layout,
        // not scrolling. For example, offset 300 before and after with y going from 200 to 150
        // gives layoutOnly = true, so cards are not reset.
        val layoutOnly = layoutChanged && offset == lastScrollOffset
        lastScrollOffset = offset
        layoutChanged = false
        val movedX = lastX != Int.MIN_VALUE && x != lastX
        val movedY = lastY != Int.MIN_VALUE && y != lastY
        lastX = x; lastY = y
        // Horizontal moves only restart the settle timer and do not rewind cards; vertical moves
        // not caused by layout count as scrolling.
        when {
            movedX -> scheduleSettle()
            movedY && !layoutOnly -> onScrollActive()
        }
        // Returning true lets the frame draw.
        true
    }

    private val layoutListener =
        View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> layoutChanged = true }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Any non-idle state counts as scrolling. Reaching idle starts the settle delay
            // instead of checking at once.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) onScrollActive()
            else scheduleSettle()
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dx != 0 || dy != 0) onScrollActive()
        }
    }

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            scheduleCheck()
        }

        override fun onChildViewDetachedFromWindow(view: View) {}
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            // A full data change can give keys new meanings, so played history and play state are
            // dropped.
            playedKeys.clear()
            cardPlaying = false
            scheduleCheck()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = scheduleCheck()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = scheduleCheck()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
            scheduleCheck()

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = scheduleCheck()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
            scheduleCheck()
    }

    /**
     * Candidates are walked in adapter order. The first eligible, fully shown card not in
     * playedKeys is picked, and eligible cards no longer fully shown but still playing are
     * rewound. Nothing starts while cardPlaying is set or any candidate still plays.
     */
    private fun tryPlayCard() {
        val rv = recycler ?: return
        if (scrollSettling || rv.scrollState != RecyclerView.SCROLL_STATE_IDLE || !rv.isShown) return
        val listRect = Rect()
        if (!rv.getGlobalVisibleRect(listRect) || listRect.isEmpty) return
        val candidates = collectCandidates(rv)
        if (candidates.isEmpty()) return
        // The list's visible rect minus padding, so a card under the padding does not count as
        // fully shown.
        val contentRect = Rect(
            listRect.left + rv.paddingLeft,
            listRect.top + rv.paddingTop,
            listRect.right - rv.paddingRight,
            listRect.bottom - rv.paddingBottom
        )
        val occluders = findOccluders(rv, listRect)
        var holderToPlay: CardHolder? = null
        var positionToPlay = -1
        var keyToPlay: String? = null
        // Includes ineligible and partly shown holders, so a played key survives while any part of
        // its card is on screen.
        val liveKeys = HashSet<String>(candidates.size)
        for ((position, holder) in candidates) {
            val key = holder.getCardKey() ?: continue
            val view = holder.getItemView2() ?: continue
            if (isHolderVisible(holder)) {
                liveKeys.add(key)
            }
            if (!holder.isEligible()) continue
            // Despite its name, isCovered is true when the card is wholly inside the content and
            // overlaps no occluder; only then can it be picked.
            if (isCovered(view, contentRect, occluders)) {
                if (holderToPlay == null && key !in playedKeys) {
                    holderToPlay = holder
                    positionToPlay = position
                    keyToPlay = key
                }
            } else if (holder.isPlaying()) {
                holder.resetFrame(true)
            }
        }
        playedKeys.retainAll(liveKeys)
        if (cardPlaying) return
        if (candidates.any { it.second.isPlaying() }) return
        val h = holderToPlay ?: return
        val key = keyToPlay ?: return
        // Marked before play() so the card is not picked again while it stays visible.
        playedKeys.add(key)
        cardPlaying = true
        NTLog.i(TAG, "play card anim, position=$positionToPlay key=$key")
        h.play()
    }

    private fun isHolderVisible(holder: CardHolder): Boolean {
        // Uses the ViewHolder's itemView when there is one, otherwise getItemView2. Any non-empty
        // on-screen part counts as visible.
        val view = (holder as? RecyclerView.ViewHolder)?.itemView ?: holder.getItemView2() ?: return false
        if (!view.isShown || view.width <= 0 || view.height <= 0) return false
        val rect = Rect()
        return view.getGlobalVisibleRect(rect) && !rect.isEmpty
    }

    /**
     * True only if the view is shown, has a size, is not clipped, lies inside contentRect and
     * touches no occluder. For example, a 300 px tall card with 280 px visible fails the clipping
     * check.
     */
    private fun isCovered(coverView: View, contentRect: Rect, occluders: List<Rect>): Boolean {
        if (!coverView.isShown || coverView.width <= 0 || coverView.height <= 0) return false
        val coverRect = Rect()
        if (!coverView.getGlobalVisibleRect(coverRect)) return false
        if (coverRect.width() < coverView.width || coverRect.height() < coverView.height) return false
        if (!contentRect.contains(coverRect)) return false
        if (occluders.isNotEmpty()) {
            for (r in occluders) {
                if (Rect.intersects(r, coverRect)) return false
            }
        }
        return true
    }

    /**
     * Climbs up to 6 ancestors and collects visible siblings along that path that overlap the list
     * and reach across its top or bottom edge, within a 1 px tolerance.
     */
    private fun findOccluders(recyclerView: RecyclerView, listRect: Rect): List<Rect> {
        val result = ArrayList<Rect>(2)
        val maxAncestors = 6
        var child: View = recyclerView
        var parent = recyclerView.parent
        var ancestorCount = 0
        while (parent is ViewGroup && ancestorCount < maxAncestors) {
            val parentGroup = parent
            val childIndex = parentGroup.indexOfChild(child)
            val siblingCount = parentGroup.childCount
            for (i in 0 until siblingCount) {
                if (i == childIndex) continue
                val sibling = parentGroup.getChildAt(i) ?: continue
                if (sibling.visibility != View.VISIBLE || !sibling.isShown) continue
                val siblingRect = Rect()
                if (!sibling.getGlobalVisibleRect(siblingRect) || siblingRect.isEmpty) continue
                if (!Rect.intersects(siblingRect, listRect)) continue
                val coversTop = siblingRect.top <= listRect.top + 1 &&
                        siblingRect.bottom > listRect.top
                val coversBottom = siblingRect.bottom >= listRect.bottom - 1 &&
                        siblingRect.top < listRect.bottom
                if (!coversTop && !coversBottom) continue
                // A bottom sibling drawn below the list (earlier index, not higher elevation) does not occlude it
                if (coversBottom && i <= childIndex &&
                    sibling.elevation <= child.elevation
                ) continue
                // Siblings at least half the list's height are skipped. For a 1000 px list, a 120
                // px bar (240 < 1000) is kept, while a 600 px sibling (1200 ≥ 1000) is not.
                if (siblingRect.height() * 2 >= listRect.height()) continue
                result.add(siblingRect)
            }
            child = parent
            parent = child.parent
            ancestorCount++
        }
        return result
    }

    /**
     * Collects attached children whose holders implement CardHolder and have an adapter position,
     * sorted by position so the topmost card is preferred. It also installs finishListener on each
     * one.
     */
    private fun collectCandidates(rv: RecyclerView): List<Pair<Int, CardHolder>> {
        val candidates = ArrayList<Pair<Int, CardHolder>>(rv.childCount)
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i) ?: continue
            val holder = rv.getChildViewHolder(child) as? CardHolder ?: continue
            holder.setFinishListener(finishListener)
            val position = rv.getChildAdapterPosition(child)
            // Children being removed or not yet laid out report NO_POSITION and are skipped.
            if (position == RecyclerView.NO_POSITION) continue
            candidates.add(position to holder)
        }
        if (candidates.size <= 1) return candidates
        candidates.sortWith(compareBy { it.first })
        return candidates
    }

    /**
     * The first call in a movement burst clears play state and rewinds all cards. Every call
     * cancels pending checks, prunes keys and pushes the settle timer back.
     */
    private fun onScrollActive() {
        val rv = recycler ?: return
        rv.removeCallbacks(checkRunnable)
        if (!scrollSettling) {
            scrollSettling = true
            cardPlaying = false
            resetCards(true)
        }
        pruneKeys(rv)
        rv.removeCallbacks(settleRunnable)
        rv.postDelayed(settleRunnable, SCROLL_SETTLE_DELAY_MS)
    }

    private fun resetCards(resetToFirstFrame: Boolean) {
        val rv = recycler ?: return
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i) ?: continue
            (rv.getChildViewHolder(child) as? CardHolder)?.resetFrame(resetToFirstFrame)
        }
    }

    /**
     * Debounces requests into one check CHECK_DELAY_MS after the last one. It is ignored while
     * settling because settleRunnable schedules its own check.
     */
    private fun scheduleCheck() {
        val rv = recycler ?: return
        if (scrollSettling) return
        rv.removeCallbacks(checkRunnable)
        rv.postDelayed(checkRunnable, CHECK_DELAY_MS)
    }

    private fun scheduleSettle() {
        val rv = recycler ?: return
        rv.removeCallbacks(settleRunnable)
        rv.postDelayed(settleRunnable, SCROLL_SETTLE_DELAY_MS)
    }

    /**
     * Keeps only keys of holders still attached as children, whether or not they are visible.
     */
    private fun pruneKeys(rv: RecyclerView) {
        if (playedKeys.isEmpty()) return
        val live = HashSet<String>()
        for (i in 0 until rv.childCount) {
            val holder = rv.getChildViewHolder(rv.getChildAt(i) ?: continue) as? CardHolder ?: continue
            holder.getCardKey()?.let { live.add(it) }
        }
        playedKeys.retainAll(live)
    }

    /**
     * Does nothing if rv is already attached. Otherwise it leaves the previous list, resets
     * tracking state and registers all listeners and the adapter observer.
     */
    fun attach(rv: RecyclerView) {
        if (recycler === rv) return
        // 先移除并 detach 之前多余的 feed player
        playerRegistry.remove(rv)?.get()?.detach()
        // Leaves any previous RecyclerView so no listeners stay on it.
        detach()
        recycler = rv
        playerRegistry[rv] = WeakReference(this)
        scrollSettling = false
        cardPlaying = false
        lastY = Int.MIN_VALUE; lastX = Int.MIN_VALUE
        lastScrollOffset = 0; layoutChanged = false; wasVisible = false
        rv.addOnScrollListener(scrollListener)
        rv.addOnChildAttachStateChangeListener(attachListener)
        rv.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        rv.addOnLayoutChangeListener(layoutListener)
        adapter.registerAdapterDataObserver(dataObserver)
    }

    /**
     * Stops pending work, stops cards without rewinding to the first frame, clears finish
     * listeners and removes every listener. playedKeys is kept.
     */
    fun detach() {
        val rv = recycler ?: return
        rv.removeCallbacks(checkRunnable)
        rv.removeCallbacks(settleRunnable)
        resetCards(false)

        for (i in 0 until rv.childCount) {
            (rv.getChildViewHolder(rv.getChildAt(i) ?: continue) as? CardHolder)
                ?.setFinishListener(null)
        }
        rv.removeOnScrollListener(scrollListener)
        rv.removeOnChildAttachStateChangeListener(attachListener)
        rv.removeOnLayoutChangeListener(layoutListener)
        // Removing a listener from a ViewTreeObserver that is no longer alive throws an
        // IllegalStateException.
        if (rv.viewTreeObserver.isAlive) {
            rv.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        }
        adapter.unregisterAdapterDataObserver(dataObserver)
        // The entry is removed only if it still points here, so a newer player bound to this list
        // stays registered.
        if (playerRegistry[rv]?.get() === this) {
            playerRegistry.remove(rv)
        }
        recycler = null
        scrollSettling = false
        lastY = Int.MIN_VALUE; lastX = Int.MIN_VALUE
        lastScrollOffset = 0; layoutChanged = false; wasVisible = false
    }

    companion object {
        private const val TAG = "FeedAnimatedCardPlayer"
        private const val CHECK_DELAY_MS = 100L
        private const val SCROLL_SETTLE_DELAY_MS = 120L
        /**
         * Weak keys and weakly held players keep the registry from holding RecyclerViews alive.
         */
        private val playerRegistry = WeakHashMap<RecyclerView, WeakReference<FeedCardPlayer>>()
    }
}
