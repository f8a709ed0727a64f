/*
 * Shows the group file summary header, giving the binding the summary and the group id as title.
 */
package com.netease.newsreader.chat.session.group.file.list

import android.view.ViewGroup
import app.recycler2.ManagedBindingViewHolder
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileSummaryInfo
import app.databinding.GroupFileSummaryBinding
import glide.mediastore.ImageSession
import res.AppLayouts as LayoutRes2

class GroupFileHeaderHolder(
    requestManager: ImageSession, parent: ViewGroup, private val groupId: String?, private val isOwnerOrAdmin: Boolean)
    : ManagedBindingViewHolder<GroupFileSummaryInfo, GroupFileSummaryBinding>(
    requestManager, parent, LayoutRes2.im_group_file_header_holder_item) {

    /**
     * executePendingBindings applies both values during this bind rather than on the next frame.
     */
    override fun bindItem(itemData: GroupFileSummaryInfo) {
        binding.setFileSummary(itemData)
        binding.setTitle(groupId)
        binding.executePendingBindings()
    }

}
