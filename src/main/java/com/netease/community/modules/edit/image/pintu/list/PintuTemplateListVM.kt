/*
 * Loads pages of pintu templates for one sub-tab over HTTP. createRequestBuilder builds the query
 * from the stored layout data, the tab and the paging cursor. parseResponse reads the JSON with
 * Gson, and getNextCursor takes the cursor for the next page from it. setLayoutInputs must run
 * before a request is built, since the query reads the two fields it sets. getCachedPageData
 * returns a fixed page built in memory.
 */
package com.netease.community.modules.edit.image.pintu.list

import app.config2.ApiPaths
import app.util.res.dpToPxRounded
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.community.biz.square.bean.DataState
import com.netease.community.modules.edit.image.pintu.ImageLayoutData
import com.netease.community.modules.edit.image.pintu.PintuTemplateData
import com.netease.community.modules.edit.image.pintu.TabInfo
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.chat.session.group.member.base.PageState2
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class PintuTemplateListVM : BasePageVM<PintuTemplateData>() {

    private var layoutData: ImageLayoutData? = null
    private var tabInfo: TabInfo? = null

    override fun createRequestBuilder(): Request.Builder {
        // Compares the category name and the layout's template type without regard to case. For
        // example, BASIC and "basic" match, so the layout's templateId is sent as id. If both
        // sides are null, they also count as equal.
        val useDefaultSelectedId = tabInfo?.category?.name?.uppercase() == layoutData?.templateType?.uppercase()
        val selectedId = if (useDefaultSelectedId) layoutData?.templateId else ""
        return Request.Builder()
            .url(
                ApiPaths.ImageEdit.LAYOUT_TEMPLATE_LIST.toHttpUrl().newBuilder().also {
                    it.addQueryParameter("type", tabInfo?.category?.name?.lowercase())
                    // A tab without picNums asks for the two-picture subtype.
                    it.addQueryParameter("subType", (tabInfo?.picNums ?: 2).toString())
                    // A null cursor is sent as an empty value.
                    it.addQueryParameter("cursor", cursor ?: "")
                    it.addQueryParameter("size", "20")
                    it.addQueryParameter("id", selectedId ?: "")
                }.build()
            )
    }

    /**
     * A missing data object or cursor yields an empty string.
     */
    override fun getNextCursor(data: NGBaseDataBean<PageResponse<PintuTemplateData>>): String =
        data.data?.cursor ?: ""

    override fun getCachedPageData(isRefresh: Boolean): PageState2<NGBaseDataBean<PageResponse<PintuTemplateData>>> {
        val page = PageResponse<PintuTemplateData>()
        20.dpToPxRounded()
        val templateList = mutableListOf<PintuTemplateData>()
        // Makes 100 items whose ids join the index and the current time, all in one page. hasMore
        // is false, so paging stops after this page.
        for (i in 0..99) {
            templateList.add(
                PintuTemplateData(
                    "${i}_id_${System.currentTimeMillis()}",
                    "",
                    null,
                    "",
                    "https://img.example/pintu/template_sample.png",
                    null
                )
            )
        }
        page.items = templateList
        page.hasMore = false
        return PageState2(
            NGBaseDataBean<PageResponse<PintuTemplateData>>().apply {
                this.data = page
            }, isRefresh, DataState.SUCCESS
        )
    }

    override fun isLocalMode(): Boolean = false

    override fun parseResponse(responseJson: String): NGBaseDataBean<PageResponse<PintuTemplateData>>? {
        return JsonUtils.fromJsonToken(
            responseJson,
            object : TypeToken<NGBaseDataBean<PageResponse<PintuTemplateData>>>() {}
        )
    }

    fun setLayoutInputs(inputData: ImageLayoutData?, subTabInfo: TabInfo?) {
        this.layoutData = inputData
        this.tabInfo = subTabInfo
    }
}
