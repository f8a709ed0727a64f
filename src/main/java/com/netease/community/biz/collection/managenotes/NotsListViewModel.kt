/*
 * Supplies pages of notes for one collection to BasePageVM. It builds the note-list request from
 * the current cursor and collectionId, parses the JSON reply into an NGBaseDataBean of
 * PageResponse, and takes the next cursor from the last item on the page.
 */
package com.netease.community.biz.collection.managenotes

import app.config2.ApiPaths
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class NotsListViewModel : BasePageVM<NewsItemBean>() {

    /**
     * NotsListFragment sets this. A null value is sent as an empty collectionId parameter.
     */
    var collectionId: String? = ""

    override fun createRequestBuilder(): Request.Builder {
        // A null cursor is sent as an empty string, and tabType is always "default".
        return Request.Builder().url(
            ApiPaths.DetailTab.DETAIL_TAB_NOTE_LIST.toHttpUrl().newBuilder()
                .addQueryParameter("cursor", cursor ?: "")
                .addQueryParameter("tabType", "default")
                .addQueryParameter("collectionId", collectionId ?: "")
                .build()
        )
    }

    override fun getNextCursor(data: NGBaseDataBean<PageResponse<NewsItemBean>>): String? {
        // An empty page or missing data gives a null next cursor.
        return data.data?.items?.lastOrNull()?.cursor
    }

    override fun parseResponse(responseJson: String): NGBaseDataBean<PageResponse<NewsItemBean>>? {
        // The anonymous TypeToken keeps the nested generic type, so Gson can build NewsItemBean
        // items instead of plain maps.
        return JsonUtils.fromJsonToken(
            responseJson,
            object : TypeToken<NGBaseDataBean<PageResponse<NewsItemBean>>>() {}
        )
    }
}
