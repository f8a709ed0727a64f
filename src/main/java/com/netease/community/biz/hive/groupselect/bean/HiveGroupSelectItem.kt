package com.netease.community.biz.hive.groupselect.bean

import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.common.base.list.IListBean

/**
 * 群组选择列表项类型定义
 */
sealed class HiveGroupSelectItem : IListBean {

    /**
     * 提示文字项
     */
    data class Tips(val text: String) : HiveGroupSelectItem()

    /**
     * 可选择的群组项
     */
    data class SelectableGroup(
        val groupInfo: GroupInfo,
        var isSelected: Boolean = false // 是否被选中
    ) : HiveGroupSelectItem()

    /**
     * 展示的群组项
     */
    data class DisplayGroup(
        val groupInfo: GroupInfo
    ) : HiveGroupSelectItem()

}
