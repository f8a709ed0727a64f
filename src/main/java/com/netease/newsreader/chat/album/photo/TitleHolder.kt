/*
 * Binds a title row's ContentInfo and the group id into its layout and flushes the bindings at
 * once. The adapter uses this holder for items whose isTitleItem is true.
 */
package com.netease.newsreader.chat.album.photo

import android.view.ViewGroup
import app.databinding.ContentInfoBinding2
import glide.mediastore.ImageSession
import app.recycler2.ManagedBindingViewHolder
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.chat.album.bean.ContentInfo

internal class TitleHolder(rm: ImageSession, parent: ViewGroup, private var groupId: String?, private var isOwnerOrAdmin: Boolean):
    ManagedBindingViewHolder<ContentInfo, ContentInfoBinding2>(rm, parent,
        LayoutRes2.im_group_photo_title_holder_item) {

    override fun bindItem(itemData: ContentInfo) {
        binding.setContentInfo(itemData)
        binding.setText(groupId)
        binding.executePendingBindings()
    }
}
