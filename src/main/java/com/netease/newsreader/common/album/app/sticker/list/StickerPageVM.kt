/*
 * Pages the stickers for one tab from the sticker list endpoint and turns each response into a
 * flat list of StickerInfo. setTabInfo must run before any request, because the request's typeId,
 * the cursor rule and the parsing mode all read tabInfo. With no tab the typeId is empty and
 * parsing takes the flat path. In category mode, when the tab asks for a top nav bar,
 * parseResponse also posts one entry per category to stickerList.
 */
package com.netease.newsreader.common.album.app.sticker.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config2.ApiPaths
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.community.biz.square.bean.DataState
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.chat.session.group.member.base.PageState2
import com.netease.newsreader.common.album.app.sticker.TabInfo
import com.netease.newsreader.common.album.app.sticker.bean.AuthorInfo
import com.netease.newsreader.common.album.app.sticker.bean.CategoryResponse
import com.netease.newsreader.common.album.app.sticker.bean.StickerCategoryInfo
import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class StickerPageVM : BasePageVM<StickerInfo>() {
    companion object {}

    private var tabInfo: TabInfo? = null
    /**
     * Starts as an empty list so that observers see a non-null value before the first post. It is
     * only written through postValue, so observers see each new value later on the main thread.
     */
    private val stickerListData = MutableLiveData<List<StickerInfo>>(mutableListOf())
    val stickerList: LiveData<List<StickerInfo>> = stickerListData

    private fun shouldShowTopNavBar(): Boolean {
        // A null tab counts as false.
        return tabInfo?.uiShowTopNavBar() == true
    }

    override fun createRequestBuilder(): Request.Builder {
        val builder = Request.Builder()
        val url = ApiPaths.Paster.PASTER_PAGE_LIST.toHttpUrl().newBuilder()
        val tabId = tabInfo?.typeId ?: ""
        url.addQueryParameter("typeId", tabId)
        // The page size is fixed at 40. A null cursor is sent as an empty string, and so is a
        // missing tab id.
        url.addQueryParameter("cursor", cursor.orEmpty())
        url.addQueryParameter("limit", "40")
        return builder.url(url.build())
    }

    override fun getNextCursor(data: NGBaseDataBean<PageResponse<StickerInfo>>): String {
        // The cursor comes from the first item of the page. In category mode that item is a
        // category header, so for [A, a1, a2, B, b1] the cursor is A's categoryId; otherwise it is
        // the first sticker's stickerId. An empty page gives an empty string.
        return if (tabInfo?.uiShowCategoryInfo() == true) {
            data.data?.items?.firstOrNull()?.categoryInfo?.categoryId ?: ""
        } else {
            data.data?.items?.firstOrNull()?.stickerId ?: ""
        }
    }

    // Builds a single page of 100 placeholder stickers locally instead of requesting it
    override fun getCachedPageData(isRefresh: Boolean): PageState2<NGBaseDataBean<PageResponse<StickerInfo>>>? {
        val page = NGBaseDataBean<PageResponse<StickerInfo>>()
        val data = PageResponse<StickerInfo>()
        val testList = mutableListOf<StickerInfo>()
        // When the tab shows category info, indexes 0, 9, 18 and so on become category items, so
        // the 100 entries include 12 of them.
        repeat(100) {
            testList.add(
                StickerInfo(
                    "${it}_id",
                    "normal",
                    "https://img1.cdn.example/2025/0701/4b78a52d663a469283488ec2888cd0be.png",
                    ""
                ).apply {
                    if (tabInfo?.uiShowCategoryInfo() == true && it % 9 == 0) {
                        isCategoryData = true
                        categoryInfo = StickerCategoryInfo(
                            "分类——$it",
                            AuthorInfo(
                                "test", "测试", "https://img1.cdn.example/2025/0701/4b78a52d663a469283488ec2888cd0be.png"
                            ), "${it}_category"
                        )
                    }
                }
            )
        }
        data.items = testList
        data.hasMore = false
        page.data = data
        // The same list is posted to stickerList and returned as a single successful page with
        // hasMore false.
        stickerListData.postValue(page.data.items)
        return PageState2(page, isRefresh, DataState.SUCCESS)
    }

    override fun parseResponse(responseJson: String): NGBaseDataBean<PageResponse<StickerInfo>>? {
        // Flattens each category into a header item (isCategoryData = true) followed by its
        // stickers. For example, A with 2 stickers and B with 1 gives [A, a1, a2, B, b1].
        if (tabInfo?.uiShowCategoryInfo() == true) {
            val response = JsonUtils.fromJsonToken(
                responseJson,
                object : TypeToken<NGBaseDataBean<PageResponse<CategoryResponse>>>() {}) ?: return null
            val data = PageResponse<StickerInfo>()
            // With no data, only code and msg are carried over, and page.data stays null.
            if (response.data == null) return NGBaseDataBean<PageResponse<StickerInfo>>().apply { code = response.code; msg = response.msg }
            data.hasMore = response.data.hasMore
            val items = mutableListOf<StickerInfo>()
            data.items = items
            val page = NGBaseDataBean<PageResponse<StickerInfo>>()
            page.data = data
            page.code = response.code
            page.msg = response.msg
            if (shouldShowTopNavBar()) {
                // Each nav entry is built from the category's id and name and the icon of its
                // first sticker, which is null when the category has no stickers. A null item list
                // posts null.
                stickerListData.postValue(response.data.items?.map {
                    StickerInfo(
                        it.categoryId,
                        "",
                        it.stickerList?.firstOrNull()?.icon,
                        it.categoryName,
                        categoryInfo = StickerCategoryInfo(it.categoryName, it.authorInfo, it.categoryId),
                    )
                }?.toList())
            }
            // Header items get an empty icon and isCategoryData true. The parsed sticker objects
            // are then changed in place so that each one carries its category's info and
            // isCategoryData false, which overrides any value from the JSON.
            response.data.items?.forEach { responseItem ->
                items.add(
                    StickerInfo(
                        responseItem.categoryId,
                        "",
                        "",
                        responseItem.categoryName,
                        categoryInfo = StickerCategoryInfo(
                            responseItem.categoryName,
                            responseItem.authorInfo,
                            responseItem.categoryId
                        )
                    ).apply {
                        isCategoryData = true
                    }
                )
                responseItem.stickerList?.forEach {
                    items.add(it.apply {
                        isCategoryData = false
                        categoryInfo = StickerCategoryInfo(
                            responseItem.categoryName,
                            responseItem.authorInfo,
                            responseItem.categoryId
                        )
                    })
                }
            }
            return page
        } else {
            // Flat mode returns the parsed bean unchanged and leaves stickerList as it was.
            val response = JsonUtils.fromJsonToken(
                responseJson,
                object : TypeToken<NGBaseDataBean<PageResponse<StickerInfo>>>() {})
            return response
        }
    }

    override fun isLocalMode(): Boolean {
        return false
    }

    fun setTabInfo(tabInfo: TabInfo) {
        this.tabInfo = tabInfo
    }
}
