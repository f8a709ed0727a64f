/*
 * Shows ChatMember entries as GroupMemberViewHolder rows so the user can pick members to remove,
 * and hands each holder the search-key getter. On every bind where an event listener exists, the
 * row's click reports the bound member to onMemberClick. Without a listener, this class sets no
 * click handler on rows.
 */
package com.netease.newsreader.chat.session.group.member.new_.remove

import android.view.View
import android.view.ViewGroup
import glide.mediastore.ImageSession as RequestManager
import com.netease.community.App
import com.netease.newsreader.chat.session.group.bean.ChatMember
import adapter.ListAdapter2 as ListPresenter
import app.card.holder.BaseViewHolder as CommentViewHolder

/**
 * [ChatMember] 列表适配器，用于选择群成员删除
 */
class GroupSelectMembersAdapter(
    requestManager: RequestManager?,
    private var eventListener: GroupMemberEventListener? = null,
    private val searchKeyGetter: () -> String? = { null }
) : ListPresenter<ChatMember, Void>(requestManager) {

    override fun onCreateViewHolder(requestManager: RequestManager?, parent: ViewGroup, viewType: Int): CommentViewHolder<*> {
        // With no request manager given, a new one is built from the application context for each
        // holder.
        return GroupMemberViewHolder(requestManager ?: RequestManager(App.getContext()), parent, searchKeyGetter)
    }

    override fun onBindBasicItemViewHolder(holder: CommentViewHolder<ChatMember>?, position: Int) {
        super.onBindBasicItemViewHolder(holder, position)

        if (eventListener != null && holder != null) {
            holder.itemView?.setOnClickListener {
                onItemClick(holder, position, it)
            }
        }
    }

    private fun onItemClick(holder: CommentViewHolder<ChatMember>, position: Int, view: View) {
        // The member is looked up by the position captured at bind, and the listener gets null
        // when getItems() is null.
        eventListener?.onMemberClick(holder.itemView, getItems()?.get(position))
    }
}
