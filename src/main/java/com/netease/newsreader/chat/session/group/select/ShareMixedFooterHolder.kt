/*
 * Draws the footer row under a group section of the share list, with a look chosen by the footer's
 * state. The loading state shows a spinner with text; any other state shows a load-more label with
 * an icon. Only the load-more look forwards taps to the FooterClickListener, passing the footer
 * data so the listener can tell which section to extend.
 */
package com.netease.newsreader.chat.session.group.select

import android.view.View
import android.view.ViewGroup
import app.recycler2.ManagedBindingViewHolder
import com.netease.newsreader.chat.util.setVisible
import app.databinding.LoadingStateBinding
import glide.mediastore.ImageSession
import app.res.DrawableIds as Drawables
import res.AppLayouts as Layouts

/**
 * 展开加载更多footer item
 */
class ShareMixedFooterHolder(
    requestManager: ImageSession, parent: ViewGroup, private val listener: FooterClickListener?
) : ManagedBindingViewHolder<ShareMixedFooterData<*>, LoadingStateBinding>(
    requestManager, parent, Layouts.share_mixed_list_footer
) {

    private fun ignoreClick(view: View) {
        // ignore
    }

    private fun onLoadMoreClick(data: ShareMixedFooterData<*>, view: View) {
        listener?.onFooterClick(data)
    }

    override fun bindItem(itemData: ShareMixedFooterData<*>) {
        if (itemData.state == RecentUserFooterData.LOADING) {
            binding.loadingProgress.setVisible(true)
            binding.loadingText.text = "加载中..."
            binding.loadingText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            // Holder views are reused, so a no-op listener replaces any load-more listener left
            // from an earlier bind, and taps while loading send nothing.
            itemView.setOnClickListener(this::ignoreClick)
        } else {
            binding.loadingProgress.setVisible(false)
            binding.loadingText.text = "展开更多"
            binding.loadingText.setCompoundDrawablesWithIntrinsicBounds(0, 0, Drawables.ic_share_mixed_load_more, 0)
            itemView.setOnClickListener {
                onLoadMoreClick(itemData, it)
            }
        }
    }
}
