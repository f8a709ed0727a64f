/*
 * Pages through a group album's upload records for one upload type and flattens each record into a
 * list of content items, inserting a time-label header item whenever the label changes. setup must
 * run before loading so that the group id, upload type and parent album VM are in place. After
 * that, BasePageVM's loadPage drives createRequestBuilder and parseResponse. The private contents
 * list mirrors every item loaded so far, and both appending and prepending compare labels against
 * it. LiveData fields publish checked items, deletions, newly prepended items, raw records and the
 * empty flag. Deletions go to the server first and are then mirrored into the album VM, while
 * deletions made on other pages arrive through onDeletedFromOther.
 */
package com.netease.newsreader.chat.album.photo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.util3.JsonUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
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
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.res.encryptParams
import app.res.executeForResult
import request.helpers.ResponseCodeChecker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Description:相册照片VM
 */
class GroupPhotoVM : BasePageVM<ContentInfo>() {

    companion object {}

    private var groupId: String? = null
    private var topUploadId: String? = null
    private var uploadType: Int? = null

    private var albumVM: GroupAlbumVM? = null

    /**
     * Every item, headers included, in display order; it is cleared by setup, setUploadType and a
     * refresh, and its first and last items decide whether a new header is needed.
     */
    private val contents: MutableList<ContentInfo> = mutableListOf()
    private var uploadRecordsData: MutableLiveData<MutableList<GroupUploadRecordInfo>> = MutableLiveData()
    /**
     * A posted null becomes an empty list here, so observers never receive null records.
     */
    private val uploadRecords: LiveData<List<GroupUploadRecordInfo>> =
        uploadRecordsData.map {
            it?.toMutableList() ?: mutableListOf()
        }
    /**
     * Starts as an empty list; each change replaces the list with a fresh copy so observers always
     * get a new instance.
     */
    private val checkedContentsData: MutableLiveData<List<ContentInfo>> =
        MutableLiveData(mutableListOf())
    private val checkedContents: LiveData<List<ContentInfo>> = checkedContentsData
    private var deletedContentsData: MutableLiveData<List<ContentInfoToDelete>> = MutableLiveData()
    private val deletedContents: LiveData<List<ContentInfoToDelete>> = deletedContentsData
    private var allContentsData: MutableLiveData<List<ContentInfo>> = MutableLiveData()
    private val allContents: LiveData<List<ContentInfo>> = allContentsData
    private var emptyData: MutableLiveData<Boolean> = MutableLiveData(false)
    private val emptyState: LiveData<Boolean> = emptyData

    fun setEmpty(isEmpty: Boolean) {
        emptyData.postValue(isEmpty)
    }


    /**
     * An empty list returns before any request. The body has the form {groupId,
     * contentList:[{uploadId, contentId}]}; a success code publishes the deletion, clears the
     * selection and updates the album VM, a failure code toasts the server message or a default,
     * and an exception toasts the default.
     */
    fun deleteContent(list: List<ContentInfoToDelete>) {
        if (list.isEmpty()) {
            return
        }
        launchIo {
            val params = JSONObject().apply {
                put("groupId", groupId ?: "")
                val contentList = JSONArray()
                list.forEach {
                    contentList.add(JSONObject().apply {
                        put("uploadId", it.uploadId)
                        put("contentId", it.contentId)
                    })
                }
                put("contentList", contentList)
            }
            // The JSON text is encrypted before sending, yet is still labelled as
            // application/json.
            val body = params.toString().encryptParams()
                .toRequestBody("application/json".toMediaType())
            val resultData = Request.Builder()
                .url(ChatRequestUrls.NC_CHAT_GROUP_ALBUM_DELETE_CONTENT)
                .post(body)
                .build()
                .executeForResult {
                    JsonUtils.fromJson(it, BaseCodeMsgBean::class.java)
                }
            resultData.onSuccess { result ->
                if (ResponseCodeChecker.isSuccessCode(result)) {
                    // postValue is used because this runs on the IO coroutine.
                    deletedContentsData.postValue(list)
                    checkedContentsData.postValue(mutableListOf())
                    // Album VM updates are done on the main thread, one call per deleted item.
                    launchMain {
                        list.forEach {
                            albumVM?.removeContent(
                                "PagePhotos", uploadType ?: 0, it.uploadId, it.contentId
                            )
                        }
                    }
                } else {
                    launchMain {
                        ToastUtils.showToast(Core.context(), result?.msg ?: "删除失败")
                    }
                }
            }
            resultData.exceptionOrNull()?.let {
                launchMain {
                    ToastUtils.showToast(Core.context(), "删除失败")
                }
            }
        }
    }

    fun getContents(): LiveData<List<ContentInfo>> {
        return checkedContents
    }

    fun getEmptyState(): LiveData<Boolean> {
        return emptyState
    }

    fun getDeletedContents(): LiveData<List<ContentInfoToDelete>> {
        return deletedContents
    }

    fun getAllContents(): LiveData<List<ContentInfo>> {
        return allContents
    }

    fun getUploadRecords(): LiveData<List<GroupUploadRecordInfo>> {
        return uploadRecords
    }

    /**
     * Clearing contents makes the next page's first record start with a header; the checked
     * selection is left as is.
     */
    fun setup(
        albumVM: GroupAlbumVM?,
        groupId: String,
        topUploadId: String?,
        uploadType: Int?,
    ) {
        this.albumVM = albumVM
        this.groupId = groupId
        this.topUploadId = topUploadId
        this.uploadType = uploadType
        contents.clear()
    }

    /**
     * Publishes a single-item deletion, removes that content from its matching record and then
     * drops any record left empty, so a record that held only that content disappears entirely.
     */
    fun onDeletedFromOther(uploadId: String, contentId: String) {
        NTLog.i("GroupPhotoListFragment", "vm中收到其他页面删除的数据:$uploadId $contentId")
        launchMain {
            deletedContentsData.value = listOf(ContentInfoToDelete(uploadId, contentId))
        }
        val recordsToDelete = mutableListOf<String>()
        uploadRecordsData.value?.forEach {
            if (it.uploadId == uploadId) {
                it.contentList = it.contentList?.filter { c ->
                    c.contentId != contentId
                }
                if (it.contentList.isNullOrEmpty()) {
                    recordsToDelete.add(it.uploadId)
                }
            }
        }
        // Removal happens after the forEach pass, because removing from the same list while
        // iterating it would throw ConcurrentModificationException.
        if (recordsToDelete.isNotEmpty()) {
            recordsToDelete.forEach {
                uploadRecordsData.value?.removeIf { info ->
                    info.uploadId == it
                }
            }
        }
    }

    /**
     * A null record or one with no contents changes nothing. Each content is tagged with the
     * record and its time label before insertion.
     */
    fun prependRecord(responseInfo: GroupUploadRecordInfo?) {
        responseInfo?.let {
            val copyList = mutableListOf<ContentInfo>()
            val timeLabel = formatTimeLabel(it.uploadTime)
            it.contentList?.forEach { info ->
                info.title = timeLabel
                info.recordInfo = it
            }
            copyList.addAll(it.contentList ?: listOf())
            if (copyList.isNotEmpty()) {
                val first = contents.getOrNull(0)
                // When nothing is loaded yet, a header plus the items go to the top.
                if (first == null) {
                    copyList.add(
                        0,
                        ContentInfo.createTitleItem(it, timeLabel)
                    )
                    contents.addAll(0, copyList)
                } else {
                    // A header is prepended only when the new label differs from the current top
                    // item's label; otherwise the items go in below that header. Only the
                    // prepended slice is posted, not the whole list.
                    if (timeLabel != first.title) {
                        copyList.add(
                            0,
                            ContentInfo.createTitleItem(it, timeLabel)
                        )
                    }
                    contents.addAll(if (timeLabel != first.title) 0 else 1, copyList)
                }
                // Only the new slice is posted, so observers must insert it at the top themselves
                // rather than replace their list.
                allContentsData.postValue(copyList)
            }
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread; it drops loaded items and the
     * selection for the old type.
     */
    fun setUploadType(uploadType: Int?) {
        this.uploadType = uploadType
        contents.clear()
        checkedContentsData.value = mutableListOf()
    }

    /**
     * Checking appends the item without assigning checkedNum. Unchecking renumbers the remaining
     * items: with checkedNum values 1, 2 and 3, unchecking 2 leaves 1 and 3→2. If the removed
     * item's number is null or not positive, nothing is renumbered. The ContentInfo objects are
     * mutated in place.
     */
    fun onCheckedChanged(info: ContentInfo?, isChecked: Boolean) {
        if (info == null) return
        if (isChecked) {
            val copy = mutableListOf<ContentInfo>()
            checkedContentsData.value?.let {
                copy.addAll(it)
            }
            copy.add(info)
            checkedContentsData.value = copy
        } else {
            val copy = mutableListOf<ContentInfo>()
            checkedContentsData.value?.let {
                copy.addAll(it)
            }
            copy.remove(info)
            val removeIndex = info.checkedNum ?: -1
            copy.forEach {
                // Items with a null checkedNum count as 0 and so are never shifted.
                if (removeIndex > 0 && (it.checkedNum ?: 0) > removeIndex) {
                    it.checkedNum?.let { num ->
                        it.checkedNum = num - 1
                    }
                }
            }
            checkedContentsData.value = copy
        }
    }

    override fun createRequestBuilder(): Request.Builder {
        val requestBuilder = Request.Builder()
        // Page size is fixed at 20; an empty cursor requests the first page.
        val url = ChatRequestUrls.NC_CHAT_GROUP_ALBUMN_LIST.toHttpUrl()
            .newBuilder()
            .addQueryParameter("groupId", groupId ?: "")
            .addQueryParameter("cursor", cursor ?: "")
            .addQueryParameter("size", "20")
            .addQueryParameter("uploadType", uploadType.toString())
        if (GroupAlbumPage.isMock()) {
            url.addQueryParameter("mock", "true")
        }
        return requestBuilder.url(url.build())
    }

    override fun getNextCursor(data: NGBaseDataBean<PageResponse<ContentInfo>>): String? {
        return data.data?.cursor
    }

    /**
     * A refresh clears the album VM's records for this type and the local contents first. A
     * non-refresh load runs only while the cursor is non-empty, so a null or empty cursor ends
     * paging.
     */
    override fun loadPage(isRefresh: Boolean) {
        if (isRefresh) {
            albumVM?.clearRecords("PagePhotos", uploadType ?: 0)
            contents.clear()
        }
        if (isRefresh || cursor.isNullOrEmpty().not()) {
            super.loadPage(isRefresh)
        }
    }

    /**
     * The response is parsed as pages of records rather than items, then flattened into content
     * items. A body that fails to parse yields an empty page with hasMore false and totalNum 0.
     */
    override fun parseResponse(responseJson: String): NGBaseDataBean<PageResponse<ContentInfo>>? {
        val data = NGBaseDataBean<PageResponse<ContentInfo>>()
        val response = responseJson.parseRecordResponse()
        if (response != null) {
            saveAllData(response)
        }
        data.data = PageResponse<ContentInfo>().apply {
            items = mutableListOf()
            this.cursor = response?.data?.cursor
            this.hasMore = response?.data?.hasMore ?: false
            this.totalNum = response?.data?.totalNum ?: 0L
        }
        // items was just set to a new mutableListOf, so the cast holds; new items go into both
        // this page's list and contents.
        response?.data?.items.appendRecords(data.data?.items as MutableList<ContentInfo>?)
        return data
    }

    private fun String.parseRecordResponse(): NGBaseDataBean<PageResponse<GroupUploadRecordInfo>>? {
        val gson = JsonUtils.newGsonBuilder().create()
        return JsonUtils.parseToken(gson, this, object :
            TypeToken<NGBaseDataBean<PageResponse<GroupUploadRecordInfo>>>() {})
    }

    /**
     * A header is added only when contents is empty or its last item has a different label. If one
     * page ends with this month's items and the next page starts with another record from this
     * month, both pages share one header.
     */
    private fun List<GroupUploadRecordInfo>?.appendRecords(dataList: MutableList<ContentInfo>?) {
        this?.forEach { record ->
            // 1. 拿到 record 对应的 timeLabel
            // 2. 避免添加重复的 title
            val timeLabel = formatTimeLabel(record.uploadTime)
            if (contents.isEmpty() || contents.last().title != timeLabel) {
                record.addHeaderItem(timeLabel, dataList)
            }
            record.appendRecordContents(timeLabel, dataList)
        }
    }

    private fun GroupUploadRecordInfo.appendRecordContents(
        timeLabel: String,
        dataList: MutableList<ContentInfo>?,
    ) {
        contentList?.forEach { content ->
            // 将record信息添加进每一个contentInfo
            content.recordInfo = this@appendRecordContents
            // 所有content都需要timeLabel
            content.title = timeLabel
            // 只有分页本次返回的信息才添加到UI的data中
            dataList?.add(content)
            // 所有item都需要保存一份到vm中，用于数据变化时内部增删处理
            contents.add(content)
        }
    }

    /**
     * The header goes into both this page's list and contents, so it counts as the last label for
     * later records.
     */
    private fun GroupUploadRecordInfo.addHeaderItem(
        timeLabel: String,
        dataList: MutableList<ContentInfo>?,
    ) {
        val header = ContentInfo.createTitleItem(this, timeLabel)
        dataList?.add(header)
        contents.add(header)
    }

    /**
     * Raw records are posted every time. The album VM receives the page only when items is
     * non-null, and the total only when it is positive, set on the main thread.
     */
    private fun saveAllData(response: NGBaseDataBean<PageResponse<GroupUploadRecordInfo>>) {
        uploadRecordsData.postValue(response.data?.items?.toMutableList())
        if (response.data?.items != null) {
            albumVM?.handlePageResult("PagePhotos", uploadType ?: 0, response)
        }
        if ((response.data?.totalNum ?: 0L) > 0L) {
            launchMain {
                albumVM?.setTotalNum(response.data?.totalNum ?: 0L)
            }
        }
    }

    /**
     * The week is checked before the month, so an upload from this week gets the week label even
     * though it also falls in this month. A null time yields an empty label, so all such records
     * share one header.
     */
    private fun formatTimeLabel(uploadTime: Long?): String {
        if (uploadTime != null) {
            val now = System.currentTimeMillis()
            val (weekStart, weekEnd) = getWeekRange(now)
            val (monthStart, monthEnd) = getMonthRange(now)

            return when {
                uploadTime in weekStart until weekEnd -> "本周"
                uploadTime in monthStart until monthEnd -> "本月"
                else -> formatYearMonth(uploadTime)
            }
        }
        return ""
    }

    /**
     * Returns the half-open range from Monday 00:00 to the next Monday. Setting firstDayOfWeek
     * before DAY_OF_WEEK makes a Sunday resolve to the Monday six days earlier instead of the
     * following one.
     */
    private fun getWeekRange(currentTime: Long): Pair<Long, Long> {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.timeInMillis = currentTime

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY) // 周一
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val startOfWeek = calendar.timeInMillis

        // Adding one week keeps the end exclusive, matching `until` in formatTimeLabel.
        calendar.add(Calendar.WEEK_OF_YEAR, 1) // 下周一
        val startOfNextWeek = calendar.timeInMillis

        return startOfWeek to startOfNextWeek
    }

    /**
     * Returns the range from the first of this month at 00:00 to the first of next month; add
     * rolls December over into the next year.
     */
    private fun getMonthRange(currentTime: Long): Pair<Long, Long> {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTime

        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val startOfMonth = calendar.timeInMillis

        calendar.add(Calendar.MONTH, 1)
        val startOfNextMonth = calendar.timeInMillis

        return startOfMonth to startOfNextMonth
    }

    /**
     * Uses the default locale, with a new formatter on each call.
     */
    private fun formatYearMonth(timestamp: Long): String {
        val sdf = SimpleDateFormat("yyyy年MM月", Locale.getDefault())
        return sdf.format(Date(timestamp))
    }

    /**
     * checkedNum is reset at once on each selected item, while the emptied list is posted
     * asynchronously.
     */
    fun clearChecked() {
        checkedContentsData.value?.forEach {
            it.checkedNum = null
        }
        checkedContentsData.postValue(mutableListOf())
    }

}
