/*
 * Supplies the pages for the all-notes list. Each request goes to the collection select-list
 * endpoint with the current cursor and collection id. The JSON reply is parsed with Gson into a
 * page of NewsItemBean, and the last item's cursor becomes the position for the next page.
 */
package com.netease.community.biz.collection.addcontents.fragment

import app.config2.ApiPaths
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class SelectNotsPageViewModel : BasePageVM<NewsItemBean>() {
    private var collectionId: String? = ""

    override fun createRequestBuilder(): Request.Builder {
        val builder = Request.Builder()
        // A null cursor or id is sent as an empty query value rather than left out, so both
        // parameters are always present.
        return builder.url(
            ApiPaths.Collection.COLLECTION_SELECT_LIST.toHttpUrl().newBuilder()
                .addQueryParameter("cursor", cursor ?: "")
                .addQueryParameter("collectionId", collectionId ?: "").build()
        )
    }

    /**
     * The next-page cursor is the last item's cursor. It is null when the data or the items are
     * missing.
     */
    public override fun getNextCursor(data: NGBaseDataBean<PageResponse<NewsItemBean>>): String? {
        return data.data?.items?.lastOrNull()?.cursor
    }

    public override fun parseResponse(responseJson: String): NGBaseDataBean<PageResponse<NewsItemBean>>? {
        return JsonUtils.fromJsonToken(responseJson, PageResponseTypeToken())
    }

    fun setCollectionId(newsId: String?) {
        collectionId = newsId
    }

    /**
     * A TypeToken subclass keeps the full nested generic type at runtime so Gson can build the
     * page and item beans.
     */
    private class PageResponseTypeToken :
        TypeToken<NGBaseDataBean<PageResponse<NewsItemBean>>>()
}
