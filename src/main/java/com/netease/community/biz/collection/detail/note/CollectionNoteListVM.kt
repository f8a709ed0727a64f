/*
 * Pages a collection's note list. BasePageVM calls back into it to build each request, parse the
 * JSON reply and pick the cursor for the next page. Set collectionId and tabType before the first
 * request, because null values are sent as empty query parameters.
 */
package com.netease.community.biz.collection.detail.note

import com.google.gson.reflect.TypeToken
import com.netease.cm.core.utils.DataUtils
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.config2.ApiPaths
import app.util3.JsonUtils
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class CollectionNoteListVM : BasePageVM<NewsItemBean>() {
    /**
     * A TypeToken subclass keeps the full nested generic type at runtime, so the JSON parser can
     * rebuild the list's element type.
     */
    private class NoteResponseType : TypeToken<NGBaseDataBean<PageResponse<NewsItemBean>>>()

    var tabType: String? = null;
    var collectionId: String? = null

    /**
     * The cursor comes from the base class. On the first page it is null, so an empty cursor
     * parameter is sent.
     */
    override fun createRequestBuilder(): Request.Builder {
        return Request.Builder()
            .url(
                ApiPaths.DetailTabPaths.DETAIL_TAB_NOTE_LIST.toHttpUrl()
                    .newBuilder()
                    .addQueryParameter("collectionId", collectionId ?: "")
                    .addQueryParameter("tabType", tabType ?: "")
                    .addQueryParameter("cursor", cursor ?: "")
                    .build()
            )
    }

    /**
     * An empty or missing item list gives null. Otherwise the last item's cursor is used: items
     * with cursors "a", "b" give "b", and a null cursor on the last item also gives null.
     */
    override fun getNextCursor(data: NGBaseDataBean<PageResponse<NewsItemBean>>): String? {
        return if (DataUtils.isEmpty(data.data.items)) {
            null
        } else data.data.items?.lastOrNull()?.cursor
    }

    override fun parseResponse(responseJson: String): NGBaseDataBean<PageResponse<NewsItemBean>>? {
        return JsonUtils.fromJsonToken(responseJson, NoteResponseType())
    }
}
