/*
 * Shows recent contacts as a header section followed by item rows, and a ShareMixedFooterData item
 * becomes a footer row. getItemType maps each item to one of two local view types and
 * onCreateViewHolder maps them back to holders, so the two must stay in step. The header holder
 * and the item holders share one item-click listener, and every item holder receives showCheckBox.
 */
package com.netease.newsreader.chat.session.group.select

import android.view.ViewGroup
import glide.mediastore.ImageSession as RequestManager
import com.netease.community.biz.share.RecentContactAdapter
import com.netease.newsreader.common.base.list.IListBean
import adapter.ListAdapter2 as ListPresenter
import app.card.holder.BaseViewHolder as CommentViewHolder

/**
 * 最近联系人列表adapter，使用参数控制部分行为差异。
 */
class RecentUsersAdapter(
    requestManager: RequestManager,
    private val onItemClickListener: RecentContactAdapter.OnItemClickListener,
    private val onFooterClickListener: RecentUsersFooterListener? = null,
    private val showCheckBox: Boolean = true
) : ListPresenter<IListBean, RecentUsersState>(requestManager) {

    /**
     * Local view-type ids that getItemType returns and onCreateViewHolder reads.
     */
    private val basicViewType = 1
    private val footerViewType = 2


    /**
     * For example, no rows with a header holding three items is not empty, and it is empty only
     * when both counts are zero.
     */
    override fun isDataEmpty(): Boolean {
        //没有条目，且头部数据中也没有条目时为空
        return getDataCount() == 0 && (getHeaderData()?.items()?.size ?: 0) == 0
    }

    override fun onCreateViewHolder(requestManager: RequestManager, parent: ViewGroup, viewType: Int): CommentViewHolder<*> {
        return when(viewType){
            footerViewType -> FooterViewHolder(requestManager, parent, onFooterClickListener)
            else -> RecentUserItemViewHolder(requestManager, parent, onItemClickListener, { null }, showCheckBox)
        }
    }

    override fun createHeaderViewHolder(requestManager: RequestManager, parent: ViewGroup, viewType: Int): CommentViewHolder<RecentUsersState> {
        return RecentUsersSectionViewHolder(requestManager, parent, onItemClickListener)
    }

    override fun getItemType(position: Int): Int {
        return when (getItem(position)) {
            is ShareMixedFooterData -> footerViewType
            else -> basicViewType
        }
    }

    override fun onBindBasicItemViewHolderWithPayloads(holder: CommentViewHolder<IListBean>?, position: Int, payloads: MutableList<Any>?) {
        // Only a payload list containing 12 on an item holder triggers a full bind of that item;
        // every other case goes to the base payload handling.
        if (payloads != null && payloads.contains(12) && holder is RecentUserItemViewHolder) {
            holder.bind(getItem(position))
        } else {
            super.onBindBasicItemViewHolderWithPayloads(holder, position, payloads)
        }
    }
}
