/*
 * Binds one ChatMember into the search-row layout. It passes the member's check state, its user
 * info together with the current search key, and its permission type to the row's memberSearch
 * view. After that it turns edit mode on.
 */
package com.netease.newsreader.chat.session.group.member.new_.remove

import android.view.ViewGroup
import com.netease.newsreader.chat.session.group.bean.ChatMember
import glide.mediastore.ImageSession
import res.AppLayouts as LayoutRes2
import app.recycler2.ManagedBindingViewHolder
import app.databinding.SelectMemberBinding2

class SearchMemberViewHolder(
    requestManager: ImageSession,
    parent: ViewGroup,
    private val searchKeyGetter: () -> String?
) : ManagedBindingViewHolder<ChatMember, SelectMemberBinding2>(
    requestManager, parent, LayoutRes2.im_search_memeber_holder_item
) {

    override fun bindItem(itemData: ChatMember) {
        binding.memberSearch.apply {
            setChecked(itemData.isChecked)
            // The key is read on every bind, so rows rebound after the query changes get their
            // name and subtitle labels rebuilt against the new key.
            bindChatUserInfo(itemData.userInfo, searchKeyGetter())
            setPermissionType(itemData.permissionType)
        }
        // Edit mode is switched on for every bound row, whatever the member's state.
        setEditMode(true)
    }

    fun setEditMode(isEditMode: Boolean) {
        binding.memberSearch.setEditMode(isEditMode)
    }
}
