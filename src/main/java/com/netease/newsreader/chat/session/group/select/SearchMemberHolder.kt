/*
 * Binds one search result row, either a UserInfo or a GroupInfo, into the member search view of a
 * share or forward list. Selection state lives in the shared SelectionListener: the holder asks it
 * for the check state on bind and on tap, and asks it to toggle the item on tap. updateKeyword and
 * setEditMode let callers refresh a bound row without a full rebind.
 */
package com.netease.newsreader.chat.session.group.select

import android.view.View
import android.view.ViewGroup
import app.recycler2.ManagedBindingViewHolder
import com.netease.community.biz.account.data.UserInfo
import com.netease.community.biz.share.RecentContactAdapter
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.common.base.list.IListBean
import app.databinding.SelectMemberBinding2
import glide.mediastore.ImageSession
import res.AppLayouts as Layouts

/**
 * 选择分享及转发列表 成员搜索
 * @param listener 监听 checkbox 状态改变回调
 * @param showCheckBox 显示 checkbox
 * @param searchKeyGetter 搜索关键字
 */
class SearchMemberHolder(
    requestManager: ImageSession,
    parent: ViewGroup,
    private val listener: RecentContactAdapter.SelectionListener,
    private val searchKeyGetter: () -> String,
    private val showCheckBox: Boolean = true,
) : ManagedBindingViewHolder<IListBean, SelectMemberBinding2>(requestManager, parent, Layouts.im_search_memeber_holder_item) {

    /**
     * The check state is read again through isSelected only when listener.toggleSelect returns
     * true; otherwise the tap leaves the row unchanged.
     */
    private fun onItemClick(itemData: IListBean, view: View) {
        binding.memberSearch.takeIf {
            listener.toggleSelect(itemData)
        }?.let {
            updateCheckState(itemData)
        }
    }

    override fun bindItem(itemData: IListBean) {
        binding.memberSearch.run {
            // UserInfo is bound with the search key as read at bind time, and GroupInfo is bound
            // without it. Any other bean type gets no content but still gets edit mode and check
            // state.
            if (itemData is UserInfo) {
                bindUserInfo(itemData, searchKeyGetter())
            } else if (itemData is GroupInfo) {
                bindGroupInfo(itemData)
            }
            setEditMode(showCheckBox)
            updateCheckState(itemData)
        }
        itemView.setOnClickListener {
            onItemClick(itemData, it)
        }
    }

    /**
     * 更新勾选状态
     */
    fun updateCheckState(itemData: IListBean) {
        binding.memberSearch.setChecked(listener.isSelected(itemData))
    }

    fun updateKeyword(itemData: IListBean) {
        // Only user rows show the keyword, so group rows are left as they are.
        if (itemData is UserInfo) binding.memberSearch.bindUserInfo(itemData, searchKeyGetter())
    }

    fun setEditMode(isEditMode: Boolean) {
        binding.memberSearch.setEditMode(isEditMode)
    }
}
