package com.netease.community.modules.publishnew.textimage.bean

import com.netease.newsreader.common.base.list.IListBean

/**
 * Describe: 文生图文案-bean
 */
data class TextImageBean(
    var templateId: String?, //模版ID
    var styleId: String?, //风格ID
    var imgUrls: List<String>?, //图片地址列表
    var name: String? //模版名称
) : IListBean
