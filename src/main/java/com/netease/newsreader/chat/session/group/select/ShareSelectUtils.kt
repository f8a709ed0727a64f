package com.netease.newsreader.chat.session.group.select

import android.view.View
import com.netease.community.biz.account.data.UserInfo
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.sns.ui.select.RecentContactView
import adapter.ListAdapter2
import app.res.ViewIds

/**
 * 通用分享与转发列表项选择，列表数据加载，公用工具类
 */
object ShareSelectUtils {
    /**
     * Appends newList's items after oldList's, but hasMore and cursor come only from newList, the
     * newer page. A null newList returns oldList unchanged; a null oldList adds nothing. Example:
     * oldList [a, b] with cursor "c1" and newList [c] with hasMore true and cursor "c2" give
     * [a, b, c], true, "c2".
     */
    fun <T> mergeSubList(
        oldList: ShareSubList<T>?,
        newList: ShareSubList<T>?
    ): ShareSubList<T>? {
        if (newList == null) return oldList
        val items = mutableListOf<T>()
        oldList?.items?.let { items.addAll(it) }
        newList.items?.let { items.addAll(it) }
        return ShareSubList(items, newList.hasMore ?: false, newList.cursor ?: "")
    }

    /**
     * Only UserInfo and GroupInfo carry an id; any other bean, or null, yields null.
     */
    fun getBeanId(itemData: IListBean?): String? {
        return when (itemData) {
            is UserInfo -> itemData.userId
            is GroupInfo -> itemData.groupId
            else -> null
        }
    }

    /**
     * Two beans without an id both give null, so they compare as the same bean.
     */
    fun IListBean?.isSameBean(itemData: IListBean?): Boolean {
        return getBeanId(this) == getBeanId(itemData)
    }

    @JvmName("isSameBeanOf")
    fun isSameBean(bean: IListBean?, itemData: IListBean?): Boolean = bean.isSameBean(itemData)

    /**
     * A null adapter does nothing. Every header entry and every list row with the same id is
     * refreshed.
     */
    fun ListAdapter2<IListBean, *>?.refreshSelection(itemData: IListBean) {
        val listAdapter = this ?: return
        (listAdapter.getHeaderData() as? RecentUsersHeaderData)?.list?.forEachIndexed { index, data ->
            if (data.isSameBean(itemData)) {
                (listAdapter.getHeaderHolder()?.findView(ViewIds.recent_contact_h_view) as? RecentContactView)?.refreshItem(
                    index
                )
            }
        }

        listAdapter.getItems()?.forEachIndexed { index, data ->
            if (data.isSameBean(itemData)) {
                // The index counts items only; toAdapterPosition maps it to the row's position in
                // the adapter.
                listAdapter.notifyItemChanged(listAdapter.toAdapterPosition(index), 6)
            }
        }

    }

    /**
     * 更新加载更多状态
     * @param type 要更新状态的区域，如 我创建的，我加入的, 全部人...
     * @param data 待更新的状态数据
     * @param onItemChange 更新列表状态的动作，例如刷新列表项数据
     */
    fun updateFooterState(
        listData: List<IUserSelectWithKind>?,
        type: KindNamed,
        data: RecentUserFooterData,
        onItemChange: (index: Int) -> Unit,
    ) {
        listData ?: return
        var index = listData.indexOfFirst {
            it is ShareMixedFooterData<*> && it.type is KindNamed && it.type == type
        }
        if (index < 0) return
        (listData.getOrNull(index) as? ShareMixedFooterData<*>)?.run {
            // The state is written only for ShareSelectGroupKind footers, but onItemChange still
            // runs for any footer whose type matches.
            if (this.type is ShareSelectGroupKind) {
                state = data
            }
        }
        onItemChange(index)
    }
}
