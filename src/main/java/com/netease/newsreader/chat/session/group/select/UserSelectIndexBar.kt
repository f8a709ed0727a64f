/*
 * Shows a row of jump buttons, each of which scrolls a bound RecyclerView to the first row of its
 * kind. bindList must run before any button does anything, because it stores the list and the
 * header check and installs the click listeners. setState shows a button only when its kind is
 * non-empty. Both methods take lookup functions from the caller instead of holding list data
 * themselves.
 */
package com.netease.newsreader.chat.session.group.select

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.InfoItemBinding
import res.AppLayouts
import com.netease.newsreader.chat.util.setVisible

class UserSelectIndexBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated on first access and attached to this bar, and either bindList or
     * setState can trigger it.
     */
    private val binding by lazy { inflateBinding(context, this) }
    private var recyclerView: RecyclerView? = null

    /**
     * This is asked at each click rather than at bind time, so a header added later still counts.
     * A null value counts as no header.
     */
    private var hasHeaderData: (() -> Boolean)? = null

    /**
     * Calling this again replaces the stored list, the header check and all four click listeners.
     */
    fun bindList(
        bindRecyclerView: RecyclerView,
        hasHeaderData: ()-> Boolean,
        getFirstBasicIndexOfKind: (ShareGroupKind) -> Int
    ) {
        this.recyclerView = bindRecyclerView
        this.hasHeaderData = hasHeaderData

        binding.recent.setOnClickListener {
            scrollToKindPosition(ShareGroupKind.RECENT_IM, getFirstBasicIndexOfKind)
        }
        binding.mutualFollow.setOnClickListener {
            scrollToKindPosition(ShareGroupKind.MUTUAL_FOLLOW, getFirstBasicIndexOfKind)
        }
        binding.fans.setOnClickListener {
            scrollToKindPosition(ShareGroupKind.FANS, getFirstBasicIndexOfKind)
        }
        binding.allFollow.setOnClickListener {
            scrollToKindPosition(ShareGroupKind.ALL_FOLLOW, getFirstBasicIndexOfKind)
        }
    }

    /**
     * This works independently of bindList, and each call re-evaluates all four kinds.
     */
    fun setState(isNotEmpty: (ShareGroupKind) -> Boolean) {
        binding.recent.setVisible(isNotEmpty(ShareGroupKind.RECENT_IM))
        binding.mutualFollow.setVisible(isNotEmpty(ShareGroupKind.MUTUAL_FOLLOW))
        binding.fans.setVisible(isNotEmpty(ShareGroupKind.FANS))
        binding.allFollow.setVisible(isNotEmpty(ShareGroupKind.ALL_FOLLOW))
    }

    /**
     * Each click looks up the kind's first index through the caller's function, so the target
     * reflects the list contents at that moment.
     */
    private fun scrollToKindPosition(
        type: ShareGroupKind,
        getFirstBasicIndexOfKind: (ShareGroupKind) -> Int
    ) {
        // A header item, when present, shifts every kind down by one position
        val firstIndex = getFirstBasicIndexOfKind(type)
        val indexForScroll = firstIndex + (if (hasHeaderData?.invoke() == true) {
            1
        } else {
            0
        })
        // A negative first index means there is no row to scroll to. For example, first index 3 with a
        // header scrolls to 4 at the top edge. Only a LinearLayoutManager is scrolled.
        if (firstIndex < 0) {
            return
        }

        (recyclerView?.takeIf { it.layoutManager is LinearLayoutManager }?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
            indexForScroll,
            0
        )
    }

    private companion object {
        private fun inflateBinding(context: Context, parent: UserSelectIndexBar): InfoItemBinding {
            val inflater = LayoutInflater.from(context)
            // With attachToRoot set to true, the inflated views are added directly as children of
            // this LinearLayout.
            return DataBindingUtil.inflate(inflater,
                AppLayouts.layout_user_select_index_bar, parent, true
            )
        }
    }

}
