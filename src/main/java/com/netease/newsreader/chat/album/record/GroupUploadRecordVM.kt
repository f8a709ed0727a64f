/*
 * Pages through a group album's upload records and keeps them in LiveData for the list. Call
 * `setup` before the first load, since the request reads `groupId`, `topUploadId` and
 * `topUploadType`. `loadPage` goes to `BasePageVM`, which builds the request with
 * `createRequestBuilder` and reads the cursor with `getNextCursor`. `parseResponse` puts any top
 * item first and calls `saveAllData`, which posts the list and passes the page to `GroupAlbumVM`
 * under the "PageRecord" tag. Deletes go to the server in `deleteRecord`. `removeContent` edits
 * the local list, and separate streams report deleted ids, content to remove and response info.
 */
package com.netease.newsreader.chat.album.record

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.newsreader.chat.album.ContentInfoToDelete
import com.netease.newsreader.chat.album.GroupAlbumPage
import com.netease.newsreader.chat.album.GroupAlbumVM
import com.netease.newsreader.chat.album.bean.ContentInfo
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo
import com.netease.newsreader.chat.request.ChatRequestUrls
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.res.encryptParams
import app.res.executeForResult
import app.util3.JsonUtils
import request.helpers.ResponseCodeChecker
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class GroupUploadRecordVM : BasePageVM<GroupUploadRecordInfo>() {

    /**
     * Holds a mutable list because `removeContent` filters and removes records in place.
     */
    private val records = MutableLiveData<MutableList<GroupUploadRecordInfo>>()

    /**
     * Observers get a fresh copy of the list on each emission, and a null value turns into an
     * empty list.
     */
    private val mappedRecords: LiveData<List<GroupUploadRecordInfo>> = records.map {
        it?.toMutableList() ?: mutableListOf()
    }

    /**
     * Filled only after the server confirms a delete in `deleteRecord`.
     */
    private val deletedUploadIds = MutableLiveData<List<String>>()
    val deletedUploadIdsLiveData: LiveData<List<String>> = deletedUploadIds
    private val contentToDelete = MutableLiveData<ContentInfoToDelete>()
    val contentToDeleteLiveData: LiveData<ContentInfoToDelete> = contentToDelete
    private val responseInfo = MutableLiveData<GroupUploadRecordInfo>()
    val responseInfoLiveData: LiveData<GroupUploadRecordInfo> = responseInfo
    private var groupId: String? = null
    /**
     * Sent with the first request only, because `createRequestBuilder` blanks it once the URL is
     * built.
     */
    private var topUploadId: String? = null
    private var topUploadType: Int? = null
    private var groupAlbumVM: GroupAlbumVM? = null

    val recordsLiveData: LiveData<List<GroupUploadRecordInfo>> get() = mappedRecords
    val uploadType: Int? get() = topUploadType

    /**
     * The page goes to `GroupAlbumVM` only when it has items, with a null type sent as 0. The
     * total count goes only when it is above zero, and it is set on the main thread.
     */
    private fun saveAllData(result: NGBaseDataBean<PageResponse<GroupUploadRecordInfo>>) {
        records.postValue(result.data?.items?.toMutableList())
        if (result.data?.items != null) {
            groupAlbumVM?.handlePageResult("PageRecord", topUploadType ?: 0, result)
        }
        if ((result.data.totalNum ?: 0L) > 0L) {
            launchMain {
                groupAlbumVM?.setTotalNum(result.data.totalNum ?: 0L)
            }
        }
    }

    /**
     * Subclassing `TypeToken` keeps the full generic type, so Gson can build the nested page
     * beans.
     */
    class GroupUploadRecordResponseType : TypeToken<NGBaseDataBean<PageResponse<GroupUploadRecordInfo>>>()

    fun setup(groupAlbumVM: GroupAlbumVM, groupId: String, topUploadId: String?, topUploadType: Int?) {
        this.groupAlbumVM = groupAlbumVM
        this.groupId = groupId
        this.topUploadId = topUploadId
        this.topUploadType = topUploadType
    }

    /**
     * First posts the delete event. Then it drops `contentId` from every record with this
     * `uploadId` and collects the records left empty. Those are removed in a second pass, because
     * removing them inside the `forEach` would change the list while it is being iterated.
     * Example: record "u1" with contents [c1]; `removeContent("u1", "c1")` leaves it empty, so
     * "u1" is removed from the list.
     */
    fun removeContent(uploadId: String, contentId: String) {
        contentToDelete.postValue(ContentInfoToDelete(uploadId, contentId))
        val allEmptyRecord = mutableListOf<String?>()
        records.value?.forEach { info: GroupUploadRecordInfo ->
            if (info.uploadId == uploadId) {
                info.contentList = info.contentList?.filter { contentInfo: ContentInfo -> contentInfo.contentId != contentId }
                if (info.contentList.isNullOrEmpty()) {
                    allEmptyRecord.add(info.uploadId)
                }
            }
        }
        if (allEmptyRecord.isNotEmpty()) {
            allEmptyRecord.forEach {
                records.value?.removeIf { info: GroupUploadRecordInfo ->
                    info.uploadId == it
                }
            }
        }
    }

    /**
     * A null argument is dropped, so observers never get null from this call.
     */
    fun postResponseInfo(responseInfo: GroupUploadRecordInfo?) {
        if (responseInfo != null) {
            this.responseInfo.postValue(responseInfo)
        }
    }

    /**
     * Asks for pages of 20 items, with the cursor empty on the first page. A null `topUploadType`
     * turns into the text "null" through `toString()`.
     */
    override fun createRequestBuilder(): Request.Builder {
        return Request.Builder().url(
            (ChatRequestUrls.NC_CHAT_GROUP_ALBUMN_LIST).toHttpUrl().newBuilder()
                .addQueryParameter("groupId", groupId ?: "")
                .addQueryParameter("cursor", cursor ?: "")
                .addQueryParameter("size", "20")
                .addQueryParameter("uploadId", topUploadId ?: "")
                .addQueryParameter("uploadType", topUploadType.toString()).also {
                    // `GroupAlbumPage.isMock()` adds `mock=true` to the query.
                    if (GroupAlbumPage.isMock()) {
                        it.addQueryParameter("mock", "true")
                    }
                }.build()
        ).also {
            // Clearing the id here means later pages and refreshes no longer ask for the top
            // upload.
            topUploadId = ""
        }
    }

    /**
     * A null or empty cursor tells `loadPage` that every page is loaded.
     */
    override fun getNextCursor(data: NGBaseDataBean<PageResponse<GroupUploadRecordInfo>>): String? {
        return data.data?.cursor
    }

    /**
     * A refresh first clears this tab's records in `GroupAlbumVM`. A load-more with no cursor left
     * returns without a request.
     */
    override fun loadPage(isRefresh: Boolean) {
        if (isRefresh) {
            groupAlbumVM?.clearRecords("PageRecord", topUploadType ?: 0)
        }
        if (!isRefresh && cursor.isNullOrEmpty()) {
            // do nothing, already load all data
            return
        }
        super.loadPage(isRefresh)
    }

    /**
     * Parses the response with Gson, then puts the top item first, creating the list if it is
     * missing. Example: items [b, c] with top item a become [a, b, c]. The list is posted and
     * forwarded by `saveAllData` here, during parsing, before the result is returned to
     * `BasePageVM`.
     */
    override fun parseResponse(responseJson: String): NGBaseDataBean<PageResponse<GroupUploadRecordInfo>>? {
        val result = JsonUtils.parseToken<NGBaseDataBean<PageResponse<GroupUploadRecordInfo>>>(
            JsonUtils.newGsonBuilder().create(),
            responseJson,
            GroupUploadRecordResponseType()
        )
        result?.data?.let { pageResponse: PageResponse<GroupUploadRecordInfo> ->
            pageResponse.topItem?.let {
                if (pageResponse.items == null) {
                    pageResponse.items = mutableListOf()
                }
                (pageResponse.items as MutableList<GroupUploadRecordInfo>?)?.add(0, it)
            }
        }
        saveAllData(result!!)
        return result
    }

    /**
     * Posts the upload id and group id as JSON, encrypted by `encryptParams`, on the IO scope. On
     * a success code, it posts the deleted id and removes each of the record's contents from
     * `GroupAlbumVM`. Other codes show the server message, or the fallback text when there is
     * none. A failed request shows the fallback text.
     */
    fun deleteRecord(info: GroupUploadRecordInfo) {
        val json = JSONObject()
        json.put("uploadId", info.uploadId)
        json.put("groupId", groupId ?: "")
        val openParamString = json.toJSONString()
        val requestBody = openParamString.encryptParams().toRequestBody()
        launchIo {
            Request.Builder().url(ChatRequestUrls.NC_CHAT_GROUP_ALBUM_DELETE_RECORD).post(requestBody).build()
                .executeForResult { JsonUtils.fromJsonClass(it, BaseCodeMsgBean::class.java) }
                .onSuccess { result ->
                    if (ResponseCodeChecker.isSuccessCode(result)) {
                        // A null `uploadId` is posted as an empty string.
                        deletedUploadIds.postValue(listOf(info.uploadId ?: ""))
                        info.contentList?.forEach {
                            groupAlbumVM?.removeContent("PageRecord", uploadType ?: 0, info.uploadId, it.contentId)
                        }
                    } else {
                        ToastUtils.showToast(Core.context(), result?.msg ?: "移除失败")
                    }
                }
                .onFailure {
                    ToastUtils.showToast(Core.context(), "移除失败")
                }
        }
    }
}
