/*
 * Parameters for one topic recommendation request: title and text, images or video, and the
 * request source. Every field has a default, so callers pass only what applies.
 */
package com.netease.community.modules.publishnew.topic.bean

import com.netease.newsreader.common.base.list.IListBean

/**
 * 推荐话题时的请求参数封装
 */
data class TopicRecommendParams(
    /** 标题 */
    val title: String = "",
    /** 图片列表 */
    val imageList: List<TopicRecommendImageItem>? = null,
    /** 视频 url */
    val videoUrl: String? = null,
    val texts: List<String>? = null,
    /** 媒体类型 "img" 或 "video" */
    val mediaType: String = MEDIA_TYPE_IMG,
    /** 请求来源：TYPE_ENTER_PUBLISHER 或 TYPE_INPUT_HASH */
    val type: Int = TYPE_ENTER_PUBLISHER,
    val viewpoint: String? = null,
    val text: String? = null
) : IListBean {

    /**
     * With no arguments, mediaType is MEDIA_TYPE_IMG and type is TYPE_ENTER_PUBLISHER, meaning
     * image content requested on entering the publisher.
     */
    companion object {
        const val MEDIA_TYPE_IMG = "img"
        const val MEDIA_TYPE_VIDEO = "video"

        /** 请求来源：进入发布器 */
        const val TYPE_ENTER_PUBLISHER = 1

        /** 请求来源：输入 # */
        const val TYPE_INPUT_HASH = 2
    }
}
