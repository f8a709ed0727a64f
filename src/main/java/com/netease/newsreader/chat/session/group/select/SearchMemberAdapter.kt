/*
 * Adapts a list of ChatMember search results. It builds one SelectMemberViewHolder per row around
 * a fresh SelectSearchMemberComp view and passes the check callback, the addAdmin flag and the
 * keyword getter to each holder unchanged.
 */
package com.netease.newsreader.chat.session.group.select

import android.view.ViewGroup
import callback.ActionCallback
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.member.view.SelectSearchMemberComp
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession
import adapter.ListAdapter2

/**
 * 搜索出来的成员列表 adapter
 *
 * @param changeUserChecked 选择列表项回调
 */
class SearchMemberAdapter(
    requestManager: ImageSession?,
    private val changeUserChecked: ActionCallback<ChatMember, Boolean, Unit>,
    private val addAdmin: Boolean,
    private val searchKeyGetter: () -> String?,
) : ListAdapter2<ChatMember, Void>(requestManager) {
    override fun onCreateViewHolder(requestManager: ImageSession?, parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        // The parent must be non-null, because its context is read with !!.
        val item = SelectSearchMemberComp(parent?.context!!)
        return SelectMemberViewHolder(requestManager, item, changeUserChecked, addAdmin, searchKeyGetter)
    }
}
