/*
 * Shows BaseChatUserInfo entries as FriendViewHolder rows so the user can pick friends to invite,
 * and hands each holder the search-key getter. On every bind where an event listener exists, the
 * row's click reports the bound item to onFriendClick. Without a listener, this class sets no
 * click handler on rows.
 */
package com.netease.newsreader.chat.session.group.member.new_.add

import android.view.View
import android.view.ViewGroup
import glide.mediastore.ImageSession as RequestManager
import com.netease.community.App
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import adapter.ListAdapter2 as ListPresenter
import app.card.holder.BaseViewHolder as CommentViewHolder

/**
 * [BaseChatUserInfo] 列表适配器，选择入群邀请的伙伴
 */
class GroupSelectFriendAdapter(
    requestManager: RequestManager?,
    private var eventListener: FriendEventListener? = null,
    private val searchKeyGetter: () -> String? = { null }
) : ListPresenter<BaseChatUserInfo, Void>(requestManager) {

    override fun onCreateViewHolder(requestManager: RequestManager?, parent: ViewGroup, viewType: Int): CommentViewHolder<*> {
        // With no request manager given, a new one is built from the application context for each
        // holder.
        return FriendViewHolder(requestManager ?: RequestManager(App.getContext()), parent, searchKeyGetter)
    }

    override fun onBindBasicItemViewHolder(holder: CommentViewHolder<BaseChatUserInfo>?, position: Int) {
        super.onBindBasicItemViewHolder(holder, position)

        if (eventListener != null && holder != null) {
            holder.itemView?.setOnClickListener {
                onItemClick(holder, position, it)
            }
        }
    }

    private fun onItemClick(holder: CommentViewHolder<BaseChatUserInfo>, position: Int, view: View) {
        // The item is looked up by the position captured at bind, and the listener gets null when
        // getItems() is null.
        eventListener?.onFriendClick(holder.itemView, getItems()?.get(position))
    }
}
