/*
 * Binds one member search row. Each bind sets the checked state and passes the member and the
 * current search key to the memberSearch view, then turns on edit mode.
 */
package com.netease.newsreader.chat.session.group.member.new_.add

import android.view.ViewGroup
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import glide.mediastore.ImageSession
import res.AppLayouts as LayoutRes2
import app.recycler2.ManagedBindingViewHolder
import app.databinding.SelectMemberBinding2

class SearchMemberViewHolder(requestManager: ImageSession, parent: ViewGroup, private val searchKeyGetter: () -> String?) : ManagedBindingViewHolder<BaseChatUserInfo, SelectMemberBinding2>(requestManager, parent, LayoutRes2.im_search_memeber_holder_item) {
    override fun bindItem(itemData: BaseChatUserInfo) {
        val searchMemberComp = binding.memberSearch
        searchMemberComp.setChecked(itemData.checked)
        // The search key is read on every bind, so each row uses the key that is current when it
        // is bound.
        searchMemberComp.bindChatUserInfo(itemData, searchKeyGetter.invoke())
        setEditMode(true)
    }

    fun setEditMode(isEditMode: Boolean) {
        binding.memberSearch.setEditMode(isEditMode)
    }
}
