/*
 * Lists ChatMember search results, with each row a SearchMemberViewHolder. The searchKeyGetter
 * lambda is passed to every holder, so each bind reads the search key current at that moment. When
 * a listener exists, tapping a row reports the member at the position bound to that row.
 */
package com.netease.newsreader.chat.session.group.member.new_.remove

import android.view.ViewGroup
import com.netease.community.App
import com.netease.newsreader.chat.session.group.bean.ChatMember
import glide.mediastore.ImageSession
import adapter.ListAdapter2
import app.card.holder.BaseViewHolder

class SearchMemberAdapter(
    requestManager: ImageSession?,
    private var listener: MemberClickListener? = null,
    private val searchKeyGetter: () -> String? = { null }
) : ListAdapter2<ChatMember, Void>(requestManager) {

    override fun onCreateViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        // When the caller gave no image session, a new one is created on the application instance.
        return SearchMemberViewHolder(
            requestManager ?: ImageSession(App.getInstance()),
            parent,
            searchKeyGetter
        )
    }

    override fun onBindBasicItemViewHolder(holder: BaseViewHolder<ChatMember>?, basicPos: Int) {
        super.onBindBasicItemViewHolder(holder, basicPos)
        listener?.run {
            holder?.run {
                // The click handler is set only when a listener exists. Rebinding replaces the
                // earlier handler, so basicPos always refers to the most recent bind.
                itemView?.setOnClickListener {
                    listener?.onMemberClick(holder.itemView, this@SearchMemberAdapter.items?.get(basicPos))
                }
            }
        }
    }
}
