package com.netease.community.modules.publishnew.textimage.bean

import com.netease.newsreader.common.base.list.IListBean

/**
 * Describe: 文生图翻页-bean
 */
data class TextImageListBean(
    var items: List<TextImageBean>? = listOf(), //文生图元素
    var itemIndex: Int = 0, //选择图index
    var cursor: String? = "", //游标
    var hasMore: Boolean = true //是否有更多数据
) :IListBean {
    //加载更多
    var isLoading: Boolean = false
    //加载更多是否被打断
    var isLoadingInterrupted: Boolean = false
    //获取选中的图
    val item: TextImageBean? get() = items?.getOrNull(itemIndex)
    //获取图名称
    val name: String? get() =  item?.name
    //获取图模版id
    val templateId: String? get() =  item?.templateId
    //获取图url List
    val imageUrls: List<String>? get() = item?.imgUrls
}
