/*
 * Holds one page of text-image items with a selected position, a paging cursor, a more-pages flag
 * and UI state flags; the getters read fields of the item at itemIndex.
 */
package com.netease.community.modules.publishnew.bean

import com.netease.newsreader.common.base.list.IListBean

/**
 * 文字卡口转图片数据的列表数据
 */
data class TextImageListBean(
    var items: List<TextImageBean>? = emptyList(),

    var itemIndex: Int = 0,

    var cursor: String? = "",

    var hasMore: Boolean = true
) : IListBean {

    /** 是否选中 */
    var isSelect: Boolean = false

    /** 是否正在加载 */
    var isLoading: Boolean = false

    /** 加载是否中断 */
    var isLoadingInterrupted: Boolean = false

    fun getItem(): TextImageBean? {
        // Returns null only when items is null; with the default empty list and itemIndex 0, get
        // throws IndexOutOfBoundsException.
        return items?.get(itemIndex)
    }

    fun getImageUrl(): String? {
        return getItem()?.imgUrl
    }

    fun getName(): String? {
        return getItem()?.name
    }

    fun getTemplateId(): String? {
        return getItem()?.templateId
    }
}
