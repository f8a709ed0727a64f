/*
 * Binds the header of the recent-contact list. It fills the horizontal contact row from
 * RecentUsersHeaderData and routes taps on contacts to the shared SelectionListener. When the data
 * asks for it, it also shows an entry for picking a group chat, whose taps run the data's
 * onGoSelectGroupChatClick callback.
 */
package com.netease.newsreader.chat.session.group.select

import android.view.View
import android.view.ViewGroup
import app.recycler2.ManagedBindingViewHolder
import com.netease.community.biz.share.RecentContactAdapter
import com.netease.newsreader.chat.util.setVisible
import app.databinding.RecentContactBinding
import glide.mediastore.ImageSession
import res.AppLayouts as Layouts

class RecentUserHeaderHolder(
    requestManager: ImageSession,
    parent: ViewGroup,
    private val listener: RecentContactAdapter.SelectionListener,
) : ManagedBindingViewHolder<RecentUsersHeaderData, RecentContactBinding>(requestManager, parent, Layouts.layout_recent_user_header_item) {
    private fun onSelectGroupClick(itemData: RecentUsersHeaderData?, view: View) {
        // Does nothing when either the data or its callback is null.
        itemData?.onGoSelectGroupChatClick?.invoke()
    }

    /**
     * A null list shows an empty recent list and hides the divider. The
     * divider shows only when the list is not empty.
     */
    override fun bindItem(itemData: RecentUsersHeaderData) {
        binding.recentContactView.setDataAndNotify(itemData?.list ?: emptyList())
        binding.recentContactHViewDivider.setVisible(itemData?.list?.isNotEmpty() == true)
        binding.recentContactView.setOnItemClickListener(listener)
        // The entry and its divider read the same flag, so they appear and hide together, and a
        // null flag hides both.
        binding.selectGroupChat.setVisible(itemData?.showSelectGroupEntrance == true)
        binding.selectGroupDivider.setVisible(itemData?.showSelectGroupEntrance == true)
        binding.selectGroupChat.setOnClickListener {
            onSelectGroupClick(itemData, it )
        }
    }
}
