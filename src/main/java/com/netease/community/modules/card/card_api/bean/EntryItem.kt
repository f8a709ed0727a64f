/*
 * Immutable IListBean for one encyclopedia entry, holding sub-items as EntrySubItem values.
 */
package com.netease.community.modules.card.card_api.bean

import com.netease.newsreader.common.base.list.IListBean

/**
 * Nothing ties allItemNum to the size of itemList; the two are kept as separate fields.
 */
data class EntryItem(
    val entryId: String?,           // 词条唯一标识
    val name: String?,              // 词条标题
    val type: Int?,                 // 词条类型
    val text: String?,              // 词条文字内容
    val itemList: List<EntrySubItem>?, // item列表
    val allItemNum: Int?            // 全部item数量
) : IListBean
