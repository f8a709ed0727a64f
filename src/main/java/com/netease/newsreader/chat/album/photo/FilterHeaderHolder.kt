/*
 * Binds a FilterHeaderInfo into the header row's layout, passing the group id as the keyword
 * variable, and flushes the bindings at once so the views show the new values immediately.
 */
package com.netease.newsreader.chat.album.photo

import android.view.ViewGroup
import app.databinding.FilterHeaderBinding
import glide.mediastore.ImageSession
import app.recycler2.ManagedBindingViewHolder
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.chat.album.photo.bean.FilterHeaderInfo

internal class FilterHeaderHolder(rm: ImageSession, parent: ViewGroup, private var groupId: String?, private var isOwnerOrAdmin: Boolean):
    ManagedBindingViewHolder<FilterHeaderInfo, FilterHeaderBinding>(rm, parent,
        LayoutRes2.im_group_photo_header_holder_item) {

    override fun bindItem(itemData: FilterHeaderInfo) {
        binding.setFilterHeader(itemData)
        binding.setKeyword(groupId)
        binding.executePendingBindings()
    }
}
