/*
 * Backs a paged group file list. BasePageVM drives loading through createRequestBuilder,
 * parseResponse and getNextCursor, and init must run first so the request carries groupId,
 * topFileId and status. Each parsed page has its records stamped with group and conversation ids
 * and the group name, and the last non-null summary is kept for pages that omit it. Checked
 * records, editor mode, transfer counters and the expired count are exposed as LiveData. The
 * suspend methods run blocking HTTP calls and return the parsed bean, or null when the response is
 * unsuccessful or throws.
 */
package com.netease.newsreader.chat.session.group.file.list

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.chat.model.GroupChatViewModel
import app.res.buildJsonRequest
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.request.ChatRequestUrls
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileRecordInfo
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileSummaryInfo
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import http.NormalHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import request.helpers.ResponseCodeChecker

class GroupFileListVM : BasePageVM<GroupFileRecordInfo>() {
    companion object {}

    private var groupId: String? = null
    internal var conversationId: String? = null// 会话ID

    /**
     * Set from init's topUploadId and sent as the fileId query parameter, or as an empty string
     * when null.
     */
    private var topFileId: String? = null
    /**
     * Last non-null summary seen by parseResponse, copied into later pages whose summary is
     * missing.
     */
    private var summaryInfo: GroupFileSummaryInfo? = null
    /**
     * Defaults to STATUS_NORMAL until init. It is sent as the status query parameter and checked
     * by isExpiredList.
     */
    private var status: Int? = GroupFileRecordInfo.STATUS_NORMAL

    /**
     * Holds the records the user has checked. selectFile fills it and clearSelection empties it,
     * and each change assigns a new list so observers see a new instance.
     */
    private val fileRecordsLive: MutableLiveData<List<GroupFileRecordInfo>> =
        MutableLiveData(mutableListOf())
    internal val fileRecords: LiveData<List<GroupFileRecordInfo>> = fileRecordsLive

    private var emptyStateLive: MutableLiveData<Boolean?> = MutableLiveData(null)
    private val emptyState: LiveData<Boolean?> = emptyStateLive

    private val editorModeLive: MutableLiveData<Boolean> = MutableLiveData(false)
    private var editorMode: LiveData<Boolean>? = editorModeLive

    private val expiredNumLive: MutableLiveData<Long?> = MutableLiveData(null)
    private val expiredNum: LiveData<Long?> = expiredNumLive

    private val selectedIdsLive: MutableLiveData<List<String>> = MutableLiveData(mutableListOf())
    private val selectedIds: LiveData<List<String>> = selectedIdsLive

    private val uploadingNumsLive: MutableLiveData<Int> = MutableLiveData(0)
    private val uploadingNums: LiveData<Int> = uploadingNumsLive

    private val downloadingNumsLive: MutableLiveData<Int> = MutableLiveData(0)
    private val downloadingNums: LiveData<Int> = downloadingNumsLive

    /**
     * Emits the pair (uploading, downloading) whenever either count changes, taking the other
     * side's current value or 0. For example, posting uploading 2 while downloading is 3 emits (2,
     * 3).
     */
    private val combinedCounts = MediatorLiveData<Pair<Int, Int>>().apply {
        addSource(uploadingNums) { u ->
            value = u to (downloadingNumsLive.value ?: 0)
        }
        addSource(downloadingNums) { d ->
            value = (uploadingNumsLive.value ?: 0) to d
        }
    }

    fun getConversationId(): String? {
        return conversationId
    }

    fun getEmptyState(): LiveData<Boolean?> {
        return emptyState
    }

    fun getCombinedCounts(): MediatorLiveData<Pair<Int, Int>> {
        return combinedCounts
    }

    fun getEditorModeLive(): LiveData<Boolean>? {
        return editorMode
    }

    fun getExpiredNum2(): LiveData<Long?> {
        return expiredNum
    }

    fun getGroupId(): String? {
        return groupId
    }

    fun getTopFileId(): String? {
        return topFileId
    }

    /**
     * Reads the summary of the most recently loaded page held in liveData, so it returns false
     * before any page has loaded.
     */
    fun hasGroupFiles(): Boolean {
        return liveData.value?.data?.data?.summaryInfo?.groupHasFileNums() ?: false
    }

    fun hasGroupSpace(): Boolean {
        return liveData.value?.data?.data?.summaryInfo?.groupHasSpace() ?: false
    }

    /**
     * Call before the first load. conversationId comes from the shared GroupChatViewModel for this
     * group and stays null when that lookup returns null.
     */
    fun init(groupId: String, topUploadId: String?, status: Int?) {
        this.groupId = groupId
        this.topFileId = topUploadId
        this.status = status
        val vm = GroupChatViewModel.getInstance(groupId)
        conversationId = vm?.getConversationId()
    }

    /**
     * A null status never matches, so it counts as a non-expired list.
     */
    fun isExpiredList(): Boolean {
        return status == GroupFileRecordInfo.STATUS_EXPIRED
    }

    /**
     * Runs the call with execute(), which blocks, so this must not run on the main thread. The
     * keyword and groupId are posted as a JSON body. On a non-successful status or any exception
     * it logs and returns null, and there is no paging cursor.
     */
    @WorkerThread
    suspend fun searchFiles(keyword: String): NGBaseDataBean<PageResponse<GroupFileRecordInfo>>? {
        val url = ChatRequestUrls.NC_CHAT_GROUP_FILE_LIST_SEARCH
        val json = JSONObject()
        json.putOpt("groupId", groupId)
        json.putOpt("keyword", keyword)
        val req = url.buildJsonRequest(json, false)
        val resp: NGBaseDataBean<PageResponse<GroupFileRecordInfo>>? = try {
            NormalHttpClient.getInstance().client.newCall(req).execute().use { response ->
                if (response.isSuccessful) {
                    JsonUtils.fromJson(response.body?.string(), object :
                        TypeToken<NGBaseDataBean<PageResponse<GroupFileRecordInfo>>>() {})
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            NTLog.e("executeAndParse", e)
            null
        }
        // Applies the same enrichment as parseResponse, so search results carry the same ids and
        // group name as listed records.
        val infos = resp?.data?.items
        infos?.forEach {
            it.groupId = groupId
            it.conversationId = conversationId
            val groupVM = GroupChatViewModel.getInstance(groupId ?: "")
            it.groupName = groupVM?.state?.value?.groupChatHome?.groupInfo?.name
        }
        return resp
    }

    fun hasSelfSpace(): Boolean {
        return liveData.value?.data?.data?.summaryInfo?.selfHasSpace() ?: false
    }

    fun getSummaryInfo2(): GroupFileSummaryInfo? {
        return liveData.value?.data?.data?.summaryInfo
    }

    /**
     * Rebuilds the list on every call. When a record is unchecked, records numbered above its
     * checkedNum shift down by one. Example: with checks 1, 2 and 3, unchecking 2 leaves 1 and 2.
     * A null checkedNum is treated as -1, so no renumbering happens.
     */
    fun selectFile(item: GroupFileRecordInfo?, checked: Boolean) {
        if (item == null) return
        if (checked) {
            fileRecordsLive.value = mutableListOf<GroupFileRecordInfo>().apply {
                // The let block returns its receiver unchanged, and a null current value becomes
                // an empty list.
                addAll(fileRecordsLive.value.let make@{ it } ?: mutableListOf())
                add(item)
            }
        } else {
            fileRecordsLive.value = mutableListOf<GroupFileRecordInfo>().apply {
                addAll(fileRecordsLive.value.let make@{ it } ?: mutableListOf())
                remove(item)
                val num = item.checkedNum ?: -1
                if (num > 0) {
                    forEach {
                        if ((it.checkedNum ?: 0) > num) {
                            it.checkedNum?.let { old ->
                                it.checkedNum = old - 1
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * postValue lets worker threads report counts, and combinedCounts picks up the new value on
     * the main thread.
     */
    fun setDownloadingNums(downloadingNums: Int) {
        this.downloadingNumsLive.postValue(downloadingNums)
    }

    /**
     * Leaving editor mode drops every checked record and clears its checkedNum.
     */
    fun setEditorMode(editorMode: Boolean) {
        this.editorModeLive.value = editorMode
        if (!editorMode) {
            clearSelection()
        }
    }

    fun setUploadingNums(uploadingNums: Int) {
        this.uploadingNumsLive.postValue(uploadingNums)
    }

    /**
     * Built fresh for each page request: cursor is empty for the first page, the page size is
     * fixed at 20, and a null status is sent as the text "null".
     */
    override fun createRequestBuilder(): Request.Builder {
        return Request.Builder()
            .url(ChatRequestUrls.NC_CHAT_GROUP_FILE_LIST.toHttpUrl().newBuilder().apply {
                addQueryParameter("groupId", groupId ?: "")
                addQueryParameter("cursor", cursor ?: "")
                addQueryParameter("size", "20")
                addQueryParameter("fileId", topFileId ?: "")
                addQueryParameter("status", status.toString())
            }.build())
    }

    override fun getNextCursor(data: NGBaseDataBean<PageResponse<GroupFileRecordInfo>>): String? {
        return data.data?.cursor
    }

    /**
     * A non-refresh load stops when there is no cursor. The previous page supplied none, so there
     * is no next page to fetch.
     */
    override fun loadPage(isRefresh: Boolean) {
        if (!isRefresh && cursor.isNullOrEmpty()) {
            return
        }

        super.loadPage(isRefresh)
    }

    /**
     * Runs once per page response. It stamps each item, updates expiredNum and fills or records
     * the summary before returning the bean to BasePageVM.
     */
    override fun parseResponse(responseJson: String): NGBaseDataBean<PageResponse<GroupFileRecordInfo>>? {
        val parsed = JsonUtils.parseToken(
            JsonUtils.newGsonBuilder().create(),
            responseJson,
            object :
                TypeToken<NGBaseDataBean<PageResponse<GroupFileRecordInfo>>>() {})
        parsed.data?.items?.forEach {
            it.groupId = groupId
            it.conversationId = conversationId

            // 设置 groupName，从 GroupChatViewModel 获取
            val groupVM = GroupChatViewModel.getInstance(groupId ?: "")
            it.groupName = groupVM?.state?.value?.groupChatHome?.groupInfo?.name
        }

        // Only values of zero or more are posted, so a negative count leaves the previous value in
        // place.
        parsed.data.expiredNum?.let {
            if (it >= 0) {
                expiredNumLive.postValue(it)
            }
        }

        // Example: page one returns summary S and page two returns none. Page two then carries S,
        // so the has*Space and hasGroupFiles checks, which read the latest page, keep working.
        if ((parsed.data?.summaryInfo) == null) {
            parsed.data.summaryInfo = summaryInfo
        } else {
            summaryInfo = parsed.data.summaryInfo
        }
        return parsed
    }

    fun getFileDownloadUrl(fileId: String): String {
        return ""
    }

    /**
     * checkedNum is cleared on each checked record before the list is emptied. The empty list is
     * posted, so it is applied later on the main thread.
     */
    fun clearSelection() {
        fileRecordsLive.value?.forEach {
            it.checkedNum = null
        }
        fileRecordsLive.postValue(mutableListOf())
    }

    /**
     * Blocks on execute() like searchFiles. Only when a response parses and has a success code
     * does it notify the cache key for cleared expired files, with payload 0, switching to Main
     * for that call.
     */
    @WorkerThread
    suspend fun clearExpiredFile(): BaseCodeMsgBean? {
        val url = ChatRequestUrls.NC_CHAT_GROUP_FILE_CLEAR
        val json = JSONObject()
        json.putOpt("groupId", groupId)
        val req = url.buildJsonRequest(json, false)
        val resp: BaseCodeMsgBean? = try {
            NormalHttpClient.getInstance().client.newCall(req).execute().use { response ->
                if (response.isSuccessful) {
                    JsonUtils.fromJson(response.body?.string(), object :
                        TypeToken<BaseCodeMsgBean>() {})
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            NTLog.e("executeAndParse", e)
            null
        }
        if (resp != null && ResponseCodeChecker.isSuccessCode(resp)) {
            withContext(Dispatchers.Main) {
                Support.getInstance().getCacheProvider().notifyChange("key_group_file_clear_expired", 0)
            }
        }
        return resp
    }

    fun setEmptyState(empty: Boolean) {
        emptyStateLive.postValue(empty)
    }

    /**
     * The ids are sent as a JSON array alongside groupId. A toast is always shown on Main: a fixed
     * text on success, and otherwise the server msg or a fallback.
     */
    @WorkerThread
    suspend fun deleteFile(fileIds: List<String>?): BaseCodeMsgBean? {
        val url = ChatRequestUrls.NC_CHAT_GROUP_FILE_DELETE
        val json = JSONObject()
        json.putOpt("fileIds", JSONArray(fileIds))
        json.putOpt("groupId", groupId)
        val req = url.buildJsonRequest(json, false)
        val resp: BaseCodeMsgBean? = try {
            NormalHttpClient.getInstance().client.newCall(req).execute().use { response ->
                if (response.isSuccessful) {
                    JsonUtils.fromJson(response.body?.string(), object :
                        TypeToken<BaseCodeMsgBean>() {})
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            NTLog.e("executeAndParse", e)
            null
        }
        withContext(Dispatchers.Main) {
            if (ResponseCodeChecker.isSuccessCode(resp)) {
                ToastUtils.showToast(Core.context(), "已删除")
                // On success, listeners of the delete key receive the pair (groupId, fileIds).
                Support.getInstance().getCacheProvider()
                    .notifyChange("key_group_file_delete", groupId to fileIds)
            } else {
                ToastUtils.showToast(Core.context(), resp?.msg ?: "删除失败")
            }
        }
        return resp
    }


}
