/*
 * Holds the paging position for the favorite-topic list and turns it into a request whose body is
 * parsed into NGBaseDataBean<FavoriteTopicResponse>.
 */
package com.netease.newsreader.common.biz.favorite.profiletab.topiclist

import app.request2.RequestDefine.CommentApi
import com.netease.newsreader.common.biz.favorite.bean.FavoriteTopicResponse
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.net.volley.BaseRequest
import request.ConfiguredRequest
import app.util3.JsonUtils
import viewmodel.BaseViewModel

/**
 * {@link com.netease.newsreader.common.biz.favorite.profiletab.topiclist.FavoriteTopicListFragment}
 */
class FavoriteTopicViewModel : BaseViewModel() {
    private var offset = 0
    /**
     * Fixed at 20 rows per request; nothing here changes it.
     */
    private var pageSize = 20

    fun buildRequest(): BaseRequest<NGBaseDataBean<FavoriteTopicResponse>> {
        val url = CommentApi.getPageList(pageSize, offset)
        // The offset is read when the request is built, so later setOffset calls do not affect it.
        return ConfiguredRequest(url) { content -> parseResponse(content) }
    }

    fun getOffset(): Int {
        return offset
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    private fun parseResponse(content: String?): NGBaseDataBean<FavoriteTopicResponse>? {
        // Null or empty content yields null instead of reaching Gson.
        return if (!content.isNullOrEmpty()) JsonUtils.fromJsonToken(
            content,
            FavoriteTopicTypeToken()
        ) else null
    }
}
