/*
 * Lists member search results, with each row drawn by a SearchMemberViewHolder that reads the
 * current search key through searchKeyGetter. Tapping a row passes the row's view and its member
 * to the OnMemberClickListener.
 */
package com.netease.newsreader.chat.session.group.member.new_.add

import android.view.ViewGroup
import com.netease.community.App
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import glide.mediastore.ImageSession
import adapter.ListAdapter2
import app.card.holder.BaseViewHolder

/**
 * 搜索成员列表

 */
class GroupMemberSearchAdapter(requestManager: ImageSession?, private var eventListener: OnMemberClickListener? = null, private val searchKeyGetter: () -> String? = { null }) : ListAdapter2<BaseChatUserInfo, Void>(requestManager) {

    override fun onCreateViewHolder(requestManager: ImageSession?, parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // When no ImageSession was given, one is created on the app instance.
        return SearchMemberViewHolder(requestManager ?: ImageSession(App.getInstance()), parent, searchKeyGetter)
    }

    override fun onBindBasicItemViewHolder(holder: BaseViewHolder<BaseChatUserInfo?>?, position: Int) {
        super.onBindBasicItemViewHolder(holder, position)
        if (eventListener != null) {
            // The click handler is attached only when a listener was given. It reports the item at
            // the position this row had when it was bound.
            holder?.itemView?.setOnClickListener { v ->
                if (eventListener != null) {
                    eventListener!!.onMemberClick(holder.itemView, items?.get(position))
                }
            }
        }
    }
}
