/*
 * Immutable IListBean for an encyclopedia, nesting its entries as EntryItem values that each carry
 * their own sub-item list.
 */
package com.netease.community.modules.card.card_api.bean

import com.netease.newsreader.common.base.list.IListBean

data class EncyInfo(
    val encyId: String?,        // 百科唯一标识
    val name: String?,          // 百科名称
    val icon: String?,          // 百科图标
    val introduction: String?,  // 百科简介
    val text: String?,
    val entryList: List<EntryItem>? // 词条列表
) : IListBean
