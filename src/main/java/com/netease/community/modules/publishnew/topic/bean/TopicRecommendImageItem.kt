/*
 * Immutable list item that pairs an image string with a type tag telling whether the string is a
 * URL or base64 text.
 */
package com.netease.community.modules.publishnew.topic.bean

import com.netease.newsreader.common.base.list.IListBean

/**
 * 图片列表数据封装
 */
data class TopicRecommendImageItem(
    /** 图片地址（url 或 base64 string） */
    val image: String,
    /** 图片类型：IMAGE_TYPE_BASE64 或 IMAGE_TYPE_URL */
    val imageType: String
) : IListBean {

    companion object {
        const val IMAGE_TYPE_BASE64 = "base64"
        const val IMAGE_TYPE_URL = "url"
    }
}
