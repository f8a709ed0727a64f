package com.netease.community.modules.publishnew.bean

import com.netease.newsreader.common.base.list.IListBean

/**
 * 文字卡口转图片数据的元素数据
 */
data class TextImageBean(
    var templateId: String?,
    var styleId: String?,
    var imgUrl: String?,
    var name: String?
) : IListBean
