/*
 * Shows a horizontally scrolling row of overlapping figure cards, followed by an "add" entry.
 * setItems rebuilds every child view and must run first, because selectPosition ignores any index
 * outside the cards built by the last setItems. Tapping a card goes through selectPosition, which
 * runs selectCard to shift neighbours and rescale cards, then scrollToSelected, then reports the
 * choice through onItemSelected. Every position offset comes from the shared selectedPosition, so
 * it is updated before any card is animated.
 */
package com.netease.community.biz.claw

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.netease.newsreader.support.utils.sys.ScreenUtils
import res.AppLayouts as LayoutRes2

class ClawFigureGalleryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val cardWidth = ScreenUtils.dp2pxInt(156f)
    private val cardHeight = ScreenUtils.dp2pxInt(285f)
    private val cardOverlap = ScreenUtils.dp2pxInt(32f)
    // Half of the extra width a selected card gains when scaled to 1.1
    private val selectedShift = cardWidth * (1.1f - 1f) / 2f

    private val container = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val horizontalPadding = ScreenUtils.dp2pxInt(16f)
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
    }

    private val cardViews = mutableListOf<ClawFigureCardView>()
    private var items: List<ClawFigureItem> = emptyList()
    var selectedPosition = POSITION_NONE
        private set
    private var addEntryView: View? = null

    var onItemSelected: ((Int, ClawFigureItem?) -> Unit)? = null
    var onAddFigureClick: (() -> Unit)? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(container, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
    }

    fun setItems(items: List<ClawFigureItem>, selectedPosition: Int = 0, appearAnimateDelay: Long = 0L) {
        this.items = items.toList()
        // An index outside the new list means no selection, for example the default 0 with an
        // empty list.
        this.selectedPosition = selectedPosition.takeIf { it in this.items.indices } ?: POSITION_NONE
        // Old views and animations are discarded so that card indices match the new item list
        // again.
        container.removeAllViews()
        cardViews.clear()
        addEntryView = null
        this.items.forEachIndexed { index, item ->
            addCard(item, index, appearAnimateDelay)
        }
        // The add entry is added after every card, because its margin depends on whether cardViews
        // is already non-empty.
        addAddEntry()
        cardViews.forEachIndexed { index, card ->
            card.updateSelection(index == this.selectedPosition, false)
        }
    }

    fun selectPosition(position: Int) {
        if (position !in cardViews.indices) {
            return
        }

        selectCard(position)
        scrollToSelected()
        onItemSelected?.invoke(position, items.getOrNull(position))
    }

    private fun addCard(item: ClawFigureItem, index: Int, appearAnimateDelay: Long) {
        val card = ClawFigureCardView(context)
        card.bindItem(item)
        // The index is fixed when the card is created; this stays correct only because setItems
        // rebuilds all cards.
        card.setOnClickListener { selectPosition(index) }

        container.addView(
            card,
            LinearLayout.LayoutParams(cardWidth, cardHeight).apply {
                if (index > 0) {
                    // The negative start margin makes each card overlap its left neighbour by
                    // 32dp.
                    marginStart = -cardOverlap
                }
            }
        )
        val offset = computeOffset(index)
        // Only the first three cards slide in
        if (index < 3){
            card.alpha = 0f
            // Example: card 1 starts dp2px(20) to the right of its resting offset, waits
            // appearAnimateDelay + 130 ms, then slides in over 800 ms.
            card.translationX = ScreenUtils.dp2px(index * 8f + 12f) + offset
            card.animate()
                .alpha(1f)
                .translationX(offset)
                .setStartDelay(appearAnimateDelay + (130L * index))
                .setDuration(900L - index * 100L)
                .start()
        } else {
            card.translationX = offset
        }
        cardViews.add(card)
    }

    private fun addAddEntry() {
        val addEntry = LayoutInflater.from(context)
            .inflate(LayoutRes2.layout_claw_figure_add_entry, container, false) as android.widget.FrameLayout
        addEntry.setOnClickListener { onAddFigureClick?.invoke() }

        val width = ScreenUtils.dp2pxInt(174f)
        container.addView(
            addEntry,
            LinearLayout.LayoutParams(width, cardHeight).apply {
                if (cardViews.isNotEmpty()) {
                    marginStart = -cardOverlap
                }
            }
        )
        // The entry always lies to the right of any selected card, so it gets the same rightward
        // shift as the cards after it.
        addEntry.translationX = if (selectedPosition != POSITION_NONE) selectedShift else 0f
        addEntryView = addEntry
    }

    private fun updateCardOffsets() {
        cardViews.forEachIndexed { index, card ->
            card.animate()
                .translationX(computeOffset(index))
                .setStartDelay(0)
                .setDuration(100)
                .start()
        }

        addEntryView?.animate()
            ?.translationX(if (selectedPosition != POSITION_NONE) selectedShift else 0f)
            ?.setStartDelay(0)
            ?.setDuration(100)
            ?.start()
    }

    /**
     * Example: with card 2 selected, cards 0 and 1 move left by selectedShift, cards 3 and later
     * move right, and card 2 stays put, leaving room for its 1.1 scale.
     */
    private fun computeOffset(index: Int): Float {
        return when {
            selectedPosition == POSITION_NONE -> 0f
            index < selectedPosition -> -selectedShift
            index > selectedPosition -> selectedShift
            else -> 0f
        }
    }

    private fun selectCard(position: Int) {
        // Re-selecting the same card skips the animation, but selectPosition still scrolls and
        // calls onItemSelected.
        if (selectedPosition == position) {
            return
        }

        val previous = selectedPosition
        selectedPosition = position
        updateCardOffsets()
        // When there was no earlier selection, previous is -1, getOrNull returns null, and nothing
        // is deselected.
        cardViews.getOrNull(previous)?.updateSelection(selected = false, animate = true)
        cardViews.getOrNull(position)?.updateSelection(selected = true, animate = true)
    }

    private fun scrollToSelected() {
        if (selectedPosition !in cardViews.indices) {
            return
        }

        val targetView = cardViews[selectedPosition]
        // Posting defers the measuring to a later pass of the message loop, so left and right are
        // read after any pending layout.
        post {
            val visibleWidth = width - paddingLeft - paddingRight
            val left = targetView.left
            val right = targetView.right
            var targetX = scrollX
            // Scrolling is the least needed to reveal the card. Example: with scrollX 0, a visible
            // width of 1000 and right at 1200, targetX becomes 200.
            if (left < scrollX) {
                targetX = left
            } else if (right > scrollX + visibleWidth) {
                targetX = right - visibleWidth
            }
            if (targetX != scrollX) {
                smoothScrollTo(targetX, 0)
            }
        }
    }

    companion object {
        private const val POSITION_NONE = -1
    }
}
