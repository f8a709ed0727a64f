/*
 * Adapter for a list of user and group beans, with a recent-users header and load-more footers.
 * Items that are ShareMixedFooterData become footer rows wired to footerClickListener. Every other
 * item becomes a SearchMemberHolder wired to itemClickListener, and RecentUserHeaderHolder draws
 * the header.
 */
package com.netease.newsreader.chat.session.group.select

import android.view.ViewGroup
import app.card.holder.BaseViewHolder
import com.netease.community.biz.share.RecentContactAdapter
import com.netease.newsreader.common.base.list.IListBean
import glide.mediastore.ImageSession
import adapter.ListAdapter2

class ShareMixedListAdapter(
    requestManager: ImageSession,
    private val itemClickListener: RecentContactAdapter.SelectionListener,
    private val footerClickListener: FooterClickListener? = null,
    private val showCheckBox: Boolean = true, // 是否显示check box
): ListAdapter2<IListBean, RecentUsersHeaderData>(requestManager) {
    private val itemViewType = 1
    private val footerViewType = 2

    override fun isEmpty(): Boolean {
        // The adapter counts as empty only when there are no items and the header list is absent
        // or empty, so a header with entries makes it non-empty.
        return getDataCount() == 0 && (getHeaderData()?.list?.size ?: 0) == 0
    }

    /**
     * 支持 payloads 局部刷新
     */
    override fun onBindBasicItemViewHolder(holder: BaseViewHolder<IListBean>?, basicPos: Int, payloads: MutableList<Any>?) {
        // A payload list containing 6 on a SearchMemberHolder runs only updateKeyword for that
        // bean and skips the full rebind; any other case binds normally.
        if (payloads != null && payloads.contains(6) && holder is SearchMemberHolder) {
            val bean = getItem(basicPos)
            holder.updateKeyword(bean)
        } else {
            super.onBindBasicItemViewHolder(holder, basicPos, payloads)
        }
    }

    override fun onCreateViewHolder(
        requestManager: ImageSession,
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<*> {
        return if (viewType == footerViewType) {
            ShareMixedFooterHolder(requestManager, parent, footerClickListener)
        } else {
            // The search-key getter always yields an empty string here.
            SearchMemberHolder(requestManager, parent, itemClickListener, { "" }, showCheckBox)
        }
    }

    override fun createHeaderViewHolder(
        requestManager: ImageSession,
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<RecentUsersHeaderData> {
        return RecentUserHeaderHolder(requestManager, parent, itemClickListener)
    }

    override fun getItemType(position: Int): Int {
        // The row type depends only on the item class: footer data gets type 2 and every other
        // bean gets type 1, which onCreateViewHolder maps back to holders.
        return if (getItem(position) is ShareMixedFooterData<*>) {
            footerViewType
        } else {
            itemViewType
        }
    }
}
