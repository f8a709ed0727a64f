/*
 * Shows a user's collections in a horizontal row and, when the data allows it, turns an over-drag
 * past the row's end into a shortcut to the full collection list. dispatchTouchEvent records the
 * drag start on down. Once the recycler can no longer scroll toward its end, it shifts every child
 * left by the finger's travel. On release it opens the list if the shift passes the threshold, and
 * otherwise snaps the children back. setData stores the data that both gates this drag and
 * supplies the user id, and it swaps adapters when the profile owner changes.
 */
package com.netease.community.biz.pc.feed.rec

import analytics.GalaxyReporter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RecyclerTitleBinding
import res.AppLayouts as LayoutRes2
import app.touch.ViewUtils
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.collection.list.CollectionListFragment

class ProfileRecCollectionsContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {

    private var isSelfProfile = true
    /**
     * This is built while isSelfProfile is still true, so it starts in self mode; setData replaces
     * it if the owner differs.
     */
    private var collectionsAdapter: CollectionAdapter = createCollectionsAdapter()
    private val binding: RecyclerTitleBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        LayoutRes2.layout_profile_collections_container, this, true
    )
    private var data: ProfileRecCollectionsData? = null
    /**
     * This is the raw screen X of the last down, and null until a down arrives.
     */
    private var dragStartX: Float? = null
    /**
     * This is the raw X of the first move after the list reached its end; the children's shift is
     * measured from here, not from dragStartX.
     */
    private var dragPrevX: Float? = null
    /**
     * The threshold is 60dp in pixels, and the leftward shift at release must exceed it to open
     * the full list.
     */
    private val swipeThresholdPx = DensityUtils.dp2px(60f)

    private fun createCollectionsAdapter(): CollectionAdapter {
        return CollectionAdapter(isSelfProfile)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = collectionsAdapter
            setFadingEdgeLength(0)
            overScrollMode = View.OVER_SCROLL_NEVER
            itemAnimator = null
        }
    }

    /**
     * This reports scrollability in both directions whatever the content, so a parent that asks
     * before taking horizontal swipes leaves them to this view.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return true
    }

    /**
     * The entrance report is still sent when no data has been set and nothing opens.
     */
    private fun openAllCollections() {
        val userId = data?.userId
        if (userId != null) {
            CollectionListFragment.openUserCollections(context, userId)
        }
        if (isSelfProfile) {
            GalaxyReporter.reportEntrance("个人主页全部合集_主态")
        } else {
            GalaxyReporter.reportEntrance("个人主页全部合集_客态")
        }
    }

    /**
     * The same shift is applied to every direct child, so they move as one.
     */
    private fun setChildrenTranslationX(translationX: Float, withAnimation: Boolean = false) {
        if (withAnimation) {
            children.forEach {
                it.animate().translationX(translationX).start()
            }
        } else {
            children.forEach {
                it.translationX = translationX
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Without the flag, or before any data is set, touches pass straight through and nothing
        // shifts.
        if (data?.needShowAllEntranceWhenDragging != true) {
            return super.dispatchTouchEvent(ev)
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                dragStartX = ev.rawX
                setChildrenTranslationX(0f)
                // Asking the parent not to intercept keeps the whole gesture here instead of
                // letting a horizontal parent take the drag.
                parent.requestDisallowInterceptTouchEvent(true)
                // This is cleared so that each gesture measures from its own over-drag point.
                dragPrevX = null
            }

            MotionEvent.ACTION_MOVE -> {
                // A move without a recorded down is left to default handling.
                val dragStartX = dragStartX ?: return super.dispatchTouchEvent(ev)
                // Once the list cannot scroll further to the end, the drag moves the children instead
                if (ev.rawX < dragStartX && binding.recyclerView.canScrollHorizontally(1).not()) {
                    // The first such move fixes the origin; if the list ends with the finger at
                    // 500 and the finger moves on to 380, the children shift by -120.
                    if (dragPrevX == null) {
                        dragPrevX = ev.rawX
                    }
                    val dragPrevX = dragPrevX ?: return super.dispatchTouchEvent(ev)
                    setChildrenTranslationX(ev.rawX - dragPrevX)
                }
            }

            // Cancel is handled like release, so a cancelled over-drag past the threshold still
            // opens the list.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // translationX is negative when the row is shifted left, so negating it gives the
                // distance. At density 3 the threshold is 180px, so -120px snaps back and -200px
                // opens the list.
                if (binding.recyclerView.translationX * -1 > swipeThresholdPx) {
                    openAllCollections()
                    setChildrenTranslationX(0f, true)
                    // Returning without calling super keeps this release from reaching the
                    // children.
                    return true
                }
                // Below the threshold the shift is dropped at once, without animation.
                setChildrenTranslationX(0f)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        ViewUtils.measureUnspecified(binding.titleView)
    }

    fun setData(data: ProfileRecCollectionsData) {
        this.data = data
        // The adapter is rebuilt only when the owner flips between self and other, since
        // CollectionAdapter gets that mode only through its constructor.
        val selfProfile = ProfileManager.isCurrentUser(data.userId)
        if (selfProfile != isSelfProfile) {
            isSelfProfile = selfProfile
            collectionsAdapter = createCollectionsAdapter()
            binding.recyclerView.adapter = collectionsAdapter
        }
        // The callback scrolls back to the first item once the new list is submitted, so fresh
        // data never opens mid-row.
        collectionsAdapter.submitList(data.collections) {
            binding.recyclerView.scrollToPosition(0)
        }
    }
}
