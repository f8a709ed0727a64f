/*
 * A RecyclerView that lays members out in a four-column grid with dp-based spacing. The
 * constructor builds the layout manager and the spacing decoration. setItemAdapter then hands the
 * adapter the same span count and horizontal spacing, and attaches it. Span sizes are read from
 * the adapter, so setItemAdapter must be called before any layout pass.
 */
package com.netease.newsreader.chat.session.group.member.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.netease.newsreader.chat.util.dpToPx

import theme.ThemeAware

import grid.GridSpacingItemDecoration
import grid.GroupMemberAdapter

class GroupMemberGridView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), ThemeAware {

    private var spanCount: Int = 4
    private var horizontalSpacing: Float = 0f
    private var verticalSpacing: Float = 0f
    private var outerSpacing: Float = 0f
    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var mAdapter: GroupMemberAdapter


    init {
        // Spacing is converted before setupLayout runs, because setupLayout copies these values
        // into the decoration.
        horizontalSpacing = dpToPx(19)
        verticalSpacing = dpToPx(19)
        outerSpacing = dpToPx(8)
        setupLayout()
    }

    fun setupLayout() {
        gridLayoutManager = GridLayoutManager(context, spanCount)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The adapter decides how many of the spanCount columns each item takes; mAdapter
                // is lateinit and throws if read before setItemAdapter.
                return mAdapter?.getSpanSize(position, spanCount) ?: 1
            }
        }
        layoutManager = gridLayoutManager
        addItemDecoration(GridSpacingItemDecoration(spanCount, outerSpacing, horizontalSpacing, verticalSpacing))
    }

    fun setItemAdapter(adapter: GroupMemberAdapter) {
        mAdapter = adapter
        mAdapter.setSpanCount(spanCount)
        mAdapter.setItemSpacing(horizontalSpacing)
        super.setAdapter(mAdapter)
    }

    override fun refreshTheme() {

    }
}
