/*
 * Keeps a paged, sorted list of media messages for one conversation and publishes it, with a load
 * status for each direction, through a StateFlow. triggerLoadMore takes the mutex and searches the
 * NIM message store around the oldest or newest held message. It repeats the search while the file
 * filter leaves a page empty, then drops messages already held and turns the rest into media items
 * with fromMessage. Next it adds video transcode URLs and file expiry state over HTTP, then sorts
 * and publishes the list. insertInitMessage runs under the same mutex, so list writes never
 * interleave. Instances are shared per conversation through the companion cache, and each
 * getInstance call should be matched by a release with the same owner.
 */
package com.netease.newsreader.chat.session.basic.medianew.list

import android.icu.text.SimpleDateFormat
import app.res.toOkHttpRequest
import app.video2.FileItem
import app.video2.LivePhotoItemInfo
import app.video2.VideoItem
import app.video2.fromMessage
import chat.media.ChatMediaUtils
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.nim.ChatMessageUtils
import com.netease.newsreader.chat.nim.NimCallback
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.session.basic.bean.FileBatchCheckBean
import com.netease.newsreader.chat.session.basic.bean.FileBatchCheckResponse
import com.netease.newsreader.chat.session.basic.medianew.data.BatchVideoTranscodeBean
import com.netease.newsreader.chat.session.basic.medianew.data.BatchVideoTranscodeResponse
import com.netease.newsreader.chat.session.basic.medianew.data.ChatFileStatus
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.getMessageKey
import com.netease.newsreader.chat.util.isSameMessage
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType
import com.netease.nimlib.sdk.v2.message.enums.V2NIMSearchDirection
import com.netease.nimlib.sdk.v2.message.params.V2NIMMessageSearchExParams
import com.netease.nimlib.sdk.v2.message.result.V2NIMMessageSearchResult
import http.NormalHttpClient
import app.util3.JsonUtils
import okhttp3.OkHttpClient
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * searchCloud picks cloud search over local search in searchMediaMessageSync. searchFileMessage
 * adds FILE to the searched subtypes and also turns on the image/video filter and the expiry
 * check.
 */
class ChatMediaRepository(
    private val conversationId: String,
    /**
     * 是否搜索云端消息
     */
    private val searchCloud: Boolean,
    /**
     * 是否搜索文件消息
     */
    private val searchFileMessage: Boolean
) {

    companion object {
        private const val TAG = "ChatMediaRepository"

        /**
         * Maps a conversation id to its shared repository and the owners holding it; an entry
         * lives until its last owner is released.
         */
        private val repositoryCache: MutableMap<String, Pair<ChatMediaRepository, MutableList<Any>>> =
            mutableMapOf()

        /**
         * 创建一个 http 客户端，用于访问文件/视频API
         */
        private fun createHttpClient(): OkHttpClient =
            NormalHttpClient.getInstance().client.newBuilder()
                .connectTimeout(5L, TimeUnit.SECONDS).build()

        private fun compareMessages(a: ChatMediaData, b: ChatMediaData): Int {
            // Sets the order of the published list; items that compare equal keep their prior
            // order because sortedWith is stable.
            return MessageUtils.compareBySendTime(a.msg, b.msg)
        }

        /**
         * 获取 ChatMediaRepository 实例。
         * 同一会话共享一个实例，并记录持有它的 owner。
         */
        fun getInstance(
            owner: Any,
            conversationId: String,
            searchFileMessage: Boolean = true
        ): ChatMediaRepository {
            var pair = repositoryCache[conversationId]
            // The first caller's searchFileMessage fixes that setting for the cached instance, and
            // later calls with another value get the same instance unchanged; searchCloud is
            // always true here.
            if (pair == null) {
                val repo = ChatMediaRepository(
                    conversationId = conversationId,
                    searchCloud = true,
                    searchFileMessage = searchFileMessage
                )
                pair = repo to mutableListOf()
                repositoryCache[conversationId] = pair
            }

            // Owners are compared with equals, so registering the same owner twice needs only one
            // release.
            if (!pair.second.contains(owner)) {
                pair.second.add(owner)
            }
            return pair.first
        }

        /**
         * 释放 ChatMediaRepository。
         * 当没有 owner 时，Repository 会自动释放。
         */
        fun release(owner: Any, conversationId: String) {
            // Unknown conversations are ignored, and removing an owner that was never added
            // changes nothing.
            val pair = repositoryCache[conversationId] ?: return
            pair.second.remove(owner)
            // Dropping the map entry is the only release step, so a later getInstance builds a
            // fresh repository with an empty list.
            if (pair.second.isEmpty()) {
                repositoryCache.remove(conversationId)
            }
        }
    }

    /**
     * 使用懒加载，避免多次创建 HttpClient
     */
    private val httpClient by lazy {
        // Built on the first HTTP request from the shared client via newBuilder, with only the
        // connect timeout changed to 5 seconds.
        createHttpClient()
    }

    /**
     * Used only to format the cursor time in the search log line.
     */
    private var dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * triggerLoadMore and insertInitMessage hold this for their whole run, network waits included,
     * so one list update finishes before the next one reads the state.
     */
    private val mutex = Mutex()
    private val mutableState = MutableStateFlow(ChatMediaRepoData())
    val state: StateFlow<ChatMediaRepoData> = mutableState

    /**
     * Immutable snapshot published on state; each direction has its own status, so loading older
     * messages neither blocks nor resets loading newer ones.
     */
    data class ChatMediaRepoData(
        val dataList: List<ChatMediaData> = emptyList(),
        val loadMoreOldStatus: LoadMoreStatus = LoadMoreStatus.Idle,
        val loadMoreNewStatus: LoadMoreStatus = LoadMoreStatus.Idle,
    )

    /**
     * Pairs a message with the media item fromMessage built from it; the server lookups replace
     * mediaItem through copy and keep msg.
     */
    data class ChatMediaData(
        val msg: InstantMessageBean,
        val mediaItem: LivePhotoItemInfo
    )

    /**
     * 当过滤 message 时，递归搜索的最大次数
     */
    private val maxSearchTimes = 10

    /**
     * 判断消息是否符合过滤条件：文件消息只保留图片或视频
     */
    private fun matchesFileFilter(msg: InstantMessageBean): Boolean {
        // Applied only when file messages are searched. Example: an IMAGE message passes, and a
        // FILE message fails if its content is neither image nor video or is not File content.
        return if (msg.msgType == InstantMessageType.FILE.value()) {
            val content = msg.contentBean as? InstantMessageContentBean.File
            content != null && (content.isFileImg() || content.isFileVideo())
        } else {
            true
        }
    }

    /**
     * 批量查询文件过期状态
     */
    private suspend fun requestBatchFileCheckWithTimeOut(list: List<ChatMediaData>): Map<String, FileBatchCheckBean>? {
        // Runs the blocking call on the IO dispatcher; runCatching turns any thrown error, such as
        // a timeout or a parse failure, into null, and a non-2xx response also gives null.
        return withContext(Dispatchers.IO) {
            runCatching {
                val request =
                    ChatRequestApi.sendMediaFiles(list).toOkHttpRequest()
                val response = httpClient.newCall(request).execute()
                if (response.isSuccessful) {
                    val jsonString = response.body?.string() ?: ""
                    val msgRet = JsonUtils.fromJsonToken<NGBaseDataBean<FileBatchCheckResponse>>(
                        jsonString,
                        object : TypeToken<NGBaseDataBean<FileBatchCheckResponse>>() {}
                    )
                    // Keys the answer by url, with a null url stored under an empty key; when two
                    // entries share a url, the later one wins.
                    msgRet.data.files?.associateBy { it.url ?: "" }
                } else {
                    NTLog.i(TAG, "requestBatchFileCheckWithTimeOut failed: ${response.code}")
                    response.close()
                    null
                }
            }.getOrNull()
        }
    }

    /**
     * 批量查询视频转码URL
     */
    private suspend fun requestVideoTranscodeUrlWithTimeOut(list: List<String>): Map<String, BatchVideoTranscodeBean>? {
        // Same request and parse path as the file check, but it calls the transcode API and the
        // result is matched by the original video url.
        return withContext(Dispatchers.IO) {
            runCatching {
                val request = ChatRequestApi.sendFileUrls(list).toOkHttpRequest()
                val response = httpClient.newCall(request).execute()
                if (response.isSuccessful) {
                    val jsonString = response.body?.string() ?: ""
                    val msgRet = JsonUtils.fromJsonToken<NGBaseDataBean<BatchVideoTranscodeResponse>>(
                        jsonString,
                        object : TypeToken<NGBaseDataBean<BatchVideoTranscodeResponse>>() {}
                    )
                    msgRet.data.files?.associateBy { it.url ?: "" }
                } else {
                    NTLog.i(TAG, "requestBatchFileCheckWithTimeOut failed: ${response.code}")
                    response.close()
                    null
                }
            }.getOrNull()
        }
    }

    /**
     * 获取文件消息的过期状态
     */
    private suspend fun requestFileExpiredState(dataList: List<ChatMediaData>): List<ChatMediaData> {
        // Collects the FILE messages worth checking: not local, with File content and a non-empty
        // url. The list holds the whole items, since sendMediaFiles takes them.
        val fileUrls = dataList.mapNotNull { item ->
            val content = item.msg.contentBean as? InstantMessageContentBean.File
            if (item.msg.msgType != InstantMessageType.FILE.value() ||
                item.mediaItem.isLocal() ||
                content == null ||
                content.url.isEmpty()
            ) {
                return@mapNotNull null
            }
            item
        }

        // Skips the network entirely when no message qualifies.
        if (fileUrls.isEmpty()) {
            NTLog.d(TAG, "requestFileExpiredState: no file urls to check")
            return dataList
        }

        val requestResult = requestBatchFileCheckWithTimeOut(fileUrls)
        // On a failed or empty answer the list comes back untouched, so file items keep whatever
        // status they had.
        if (requestResult == null || requestResult.isEmpty()) {
            return dataList
        }
        NTLog.d(TAG, "requestFileExpiredState: requestResult=${requestResult.size}")

        // Every FileItem is rewritten, including local items and items missing from the answer;
        // those get NORMAL and an empty safeUrl.
        val ret = dataList.map { item ->
            val mediaItem = item.mediaItem
            if (mediaItem is FileItem) {
                val queryResult = requestResult[mediaItem.fileUrl]
                // && binds tighter than ||, so a file is expired when the server returns status
                // false, or returns expireTime 0 while the file has not been received locally.
                // Example: status true with expireTime 0 and nothing received gives EXPIRED, the
                // same file once received gives NORMAL, and no entry gives NORMAL.
                val expired = queryResult != null
                        && (!queryResult.status || queryResult.expireTime == 0L && !mediaItem.hasReceivedFile())
                val fileStatus = if (expired) ChatFileStatus.EXPIRED else ChatFileStatus.NORMAL
                val accessUrl = queryResult?.accessUrl ?: ""
                item.copy(
                    mediaItem = mediaItem.copy(
                        status = fileStatus,
                        safeUrl = accessUrl
                    )
                )
            } else {
                item
            }
        }

        return ret
    }

    /**
     * 查询服务器状态
     */
    private suspend fun requestMediaInfoFromServer(
        dataList: List<ChatMediaData>
    ): List<ChatMediaData> {
        // The transcode lookup runs first and its output feeds the expiry check; both return their
        // input when nothing applies or the request fails, so this step never drops items.
        val newList = requestVideoTranscodeUrl(dataList)
        if (searchFileMessage) {
            return requestFileExpiredState(newList)
        } else {
            return newList
        }
    }

    /**
     * 获取视频消息的转码地址
     */
    private suspend fun requestVideoTranscodeUrl(dataList: List<ChatMediaData>): List<ChatMediaData> {
        // Only non-local VIDEO messages with Video content that has isOrigin set, and whose url
        // ChatMediaUtils does not report as downloaded, are queried.
        val fileUrls = dataList.mapNotNull { item ->
            if (item.msg.msgType == InstantMessageType.VIDEO.value() && !item.mediaItem.isLocal()) {
                val content = item.msg.contentBean as? InstantMessageContentBean.Video
                if (content != null && content.isOrigin && !ChatMediaUtils.isDownloaded(content.url)) {
                    content.url
                } else {
                    null
                }
            } else {
                null
            }
        }

        if (fileUrls.isEmpty()) {
            NTLog.d(TAG, "requestVideoTranscodeUrl: no video urls to check")
            return dataList
        }

        val requestResult = requestVideoTranscodeUrlWithTimeOut(fileUrls)
        if (requestResult == null || requestResult.isEmpty()) {
            return dataList
        }
        NTLog.d(TAG, "requestVideoTranscodeUrl: requestResult=${requestResult.size}")

        // Matches on the VideoItem's url. Items without an answer keep their current transcodeUrl,
        // and a matched answer with a null encodeUrl sets it to empty.
        val ret = dataList.map { item ->
            val mediaItem = item.mediaItem
            if (mediaItem is VideoItem) {
                val queryResult = requestResult[mediaItem.url]
                if (queryResult != null) {
                    item.copy(
                        mediaItem = mediaItem.copy(
                            transcodeUrl = queryResult.encodeUrl ?: ""
                        )
                    )
                } else {
                    item
                }
            } else {
                item
            }
        }

        return ret
    }

    /**
     * 搜索消息（同步版本）
     */
    private suspend fun searchMediaMessageSync(
        pageSize: Int,
        orderToPrevious: Boolean,
        cursorMessage: InstantMessageBean?,
        containCursor: Boolean,
        searchFile: Boolean
    ): Pair<Boolean, List<InstantMessageBean>> {
        // Turns the callback-based SDK search into a suspend call that returns a success flag plus
        // the converted messages. A thrown exception yields (false, empty), the same as an SDK
        // failure, which triggerLoadMore reports as Error.
        return try {
            withContext(Dispatchers.IO) {
                // The coroutine stays suspended until onSuccess or onFailure resumes it. The
                // search starts at the cursor's send time, or at 0 without a cursor, runs backward
                // for older messages and forward for newer ones, and returns at most pageSize
                // messages.
                suspendCoroutine<Pair<Boolean, List<InstantMessageBean>>> { continuation ->
                    val params = V2NIMMessageSearchExParams.V2NIMMessageSearchExParamsBuilder.builder()
                        .withConversationId(conversationId)
                        .withMessageTypes(
                            listOf(
                                V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM,
                                V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT
                            )
                        )
                        .withMessageSubtypes(
                            mutableListOf(
                                InstantMessageType.IMAGE.value(),
                                InstantMessageType.VIDEO.value(),
                                InstantMessageType.LIVE_PHOTO.value(),
                                InstantMessageType.SUBMIT_RESUME.value()
                            ).apply {
                                // FILE is searched only when requested, and in that case
                                // searchMediaMessages also applies matchesFileFilter.
                                if (searchFile) {
                                    add(InstantMessageType.FILE.value())
                                }
                            }
                        )
                        .withLimit(pageSize)
                        .withSearchStartTime(cursorMessage?.sendTime ?: 0L)
                        .withSearchTimePeriod(0L)
                        .withSearchDirection(if (orderToPrevious) V2NIMSearchDirection.V2NIM_SEARCH_DIRECTION_BACKWARD else V2NIMSearchDirection.V2NIM_SEARCH_DIRECTION_FORWARD)
                        .build()

                    // Formatted only for logging; null when there is no cursor.
                    val timeStr = cursorMessage?.let { dateFormat.format(Date(it.sendTime)) }
                    NTLog.i(
                        TAG,
                        "start search : pageSize=$pageSize, orderToPrevious=$orderToPrevious, containCursor=$containCursor, cursorTime=$timeStr"
                    )

                    val callback = object : NimCallback<V2NIMMessageSearchResult> {
                        override fun onSuccess(result: V2NIMMessageSearchResult?) {
                            // A null result counts as success with no messages, which the caller
                            // treats as the end of the data.
                            if (result == null) {
                                NTLog.i(
                                    TAG,
                                    "search local message success: result is null, orderToPrevious=$orderToPrevious conversationId=$conversationId"
                                )
                                continuation.resume(Pair(true, emptyList()))
                                return
                            }

                            // Only this conversation's entry is used; other conversations in the
                            // result are ignored, and messages that fail conversion are dropped.
                            val messages =
                                result.items.find { it.conversationId == conversationId }?.messages
                            // The cursor's send time bounds the filter. With a 12:00 cursor, a
                            // backward search drops a 12:31 message and keeps 12:29 and 10:00. A
                            // forward search drops 11:29 and keeps 11:31 and 14:00. Filtering can
                            // leave fewer than pageSize messages.
                            val messageBeanList: List<InstantMessageBean> = messages?.mapNotNull {
                                ChatMessageUtils.toInstantMessage(it)
                            }?.filter { messageBean ->
                                if (cursorMessage == null) {
                                    true
                                } else if (!containCursor && messageBean.isSameMessage(
                                        cursorMessage
                                    )
                                ) {
                                    // 不包含cursor时，需要过滤掉cursorMessage消息本身
                                    false
                                } else if (orderToPrevious && messageBean.sendTime - cursorMessage.sendTime > 30 * 60 * 1000L) {
                                    // 如果是查询cursorMessage消息之前的消息，则需要过滤掉超过30分钟的消息
                                    false
                                } else if (!orderToPrevious && cursorMessage.sendTime - messageBean.sendTime > 30 * 60 * 1000L) {
                                    // 如果是查询cursorMessage消息之后的消息，则需要过滤掉超过30分钟的消息
                                    false
                                } else {
                                    true
                                }
                            } ?: emptyList()
                            // totalCount and nimMessageCount are only logged.
                            val totalCount = result.count
                            val nimMessageCount = result.items.find {
                                it.conversationId == conversationId
                            }?.messages?.size
                            NTLog.i(
                                TAG,
                                "search message success: searchCloud=$searchCloud, orderToPrevious=$orderToPrevious, conversationId=$conversationId, totalCount=$totalCount, nimMessageCount=$nimMessageCount, InstantMessageBean count = ${messageBeanList.size}"
                            )
                            continuation.resume(Pair(true, messageBeanList))
                        }

                        override fun onFailure(error: V2NIMError?) {
                            NTLog.i(
                                TAG,
                                "search message fail: searchCloud=$searchCloud, ${error?.desc}, conversationId=$conversationId"
                            )
                            // Failure is reported as false so the caller marks the direction as
                            // Error rather than NoMore.
                            continuation.resume(Pair(false, emptyList()))
                        }
                    }
                    // searchCloud is fixed for each instance, and getInstance always passes true.
                    if (searchCloud) {
                        NimMessageServiceController.searchCloudMessages(params, callback)
                    } else {
                        NimMessageServiceController.searchLocalMessages(params, callback)
                    }
                }
            }
        } catch (e: Exception) {
            Pair(false, emptyList())
        }
    }

    /**
     * 递归搜索，直到找到符合条件的消息（带过滤）
     */
    private suspend fun searchMediaMessagesWithFilter(
        pageSize: Int,
        orderToPrevious: Boolean,
        cursorMessage: InstantMessageBean?,
        containCursor: Boolean,
        searchFile: Boolean,
        filterFunc: ((InstantMessageBean) -> Boolean)?,
        currentSearchTimes: Int
    ): Pair<Boolean, List<InstantMessageBean>> {

        // Each round searches one page from the current cursor and counts as one step toward
        // maxSearchTimes, which is 10.
        val (success, list) = searchMediaMessageSync(
            pageSize = pageSize,
            orderToPrevious = orderToPrevious,
            cursorMessage = cursorMessage,
            containCursor = containCursor,
            searchFile = searchFile
        )

        NTLog.d(TAG, "searchMediaMessagesWithFilter: searchTimes=${currentSearchTimes}, success=${success}")
        // 如果没有过滤函数，直接返回
        if (filterFunc == null) {
            return success to list
        }

        // A failed or empty raw page ends the rounds, since there is no message left to use as the
        // next cursor.
        if (!success || list.isEmpty()) {
            return success to list
        }

        // 过滤出符合条件的消息
        val filteredList = list.filter { filterFunc(it) }

        // 如果找到了符合条件的消息，或者已经达到最大搜索次数，返回结果
        if (filteredList.isNotEmpty() || currentSearchTimes >= maxSearchTimes) {
            // Rounds stop at the first page with a match or when currentSearchTimes reaches 10.
            // Starting from 0, that allows up to 11 searches, and the last round returns its
            // filtered list even if it is empty, which triggerLoadMore reads as NoMore.
            return success to filteredList
        }

        // 继续递归搜索
        // 对于向前加载，使用 lastOrNull 作为新的 cursor；对于向后加载，使用 firstOrNull
        val nextCursor = if (orderToPrevious) {
            // The next cursor comes from the unfiltered page, which is non-empty here, so it is
            // never null. With containCursor false, that message is left out of the next page.
            list.lastOrNull()
        } else {
            list.firstOrNull()
        }

        return searchMediaMessagesWithFilter(
            pageSize = pageSize,
            orderToPrevious = orderToPrevious,
            cursorMessage = nextCursor,
            containCursor = containCursor,
            searchFile = searchFile,
            filterFunc = filterFunc,
            currentSearchTimes = currentSearchTimes + 1
        )
    }

    /**
     * 搜索消息（带自动过滤和递归搜索）
     */
    private suspend fun searchMediaMessages(
        pageSize: Int,
        orderToPrevious: Boolean,
        cursorMessage: InstantMessageBean?,
        containCursor: Boolean,
        searchFile: Boolean
    ): Pair<Boolean, List<InstantMessageBean>> {
        // Non-file subtypes always pass matchesFileFilter, so only file searches need it; without
        // a filter, exactly one search is made.
        val filterFunc = if (searchFile) ::matchesFileFilter else null

        return searchMediaMessagesWithFilter(
            pageSize = pageSize,
            orderToPrevious = orderToPrevious,
            cursorMessage = cursorMessage,
            containCursor = containCursor,
            searchFile = searchFile,
            filterFunc = filterFunc,
            currentSearchTimes = 0
        )
    }

    /**
     * Idle and Error let triggerLoadMore run, while Loading and NoMore make it return at once; so
     * Error allows a retry and NoMore ends that direction for this instance.
     */
    enum class LoadMoreStatus {
        Idle,
        Loading,
        NoMore,
        Error,
    }

    /**
     * 触发加载更多
     * @param loadCount 本次加载几条消息
     * @param orderToPrevious 加载旧消息或新消息
     */
    suspend fun triggerLoadMore(loadCount: Int, orderToPrevious: Boolean) {
        // The status is read before the mutex is taken. A second caller can pass this check, wait
        // on the mutex, and then search from the state the first caller left without rechecking
        // the status.
        val repoData = state.value
        val status = if (orderToPrevious) {
            repoData.loadMoreOldStatus
        } else {
            repoData.loadMoreNewStatus
        }
        if (status == LoadMoreStatus.Loading || status == LoadMoreStatus.NoMore) {
            NTLog.d(
                TAG,
                "triggerLoadMore: already loading or no more, orderToPrevious=$orderToPrevious, loadMoreStatus=$status"
            )
            return
        }
        mutex.withLock {
            // This snapshot is taken before the Loading update and supplies the cursor, the dedup
            // keys and the merge base. Only this method and insertInitMessage write the list, both
            // under the mutex, so the snapshot stays current.
            val currentData = mutableState.value
            mutableState.update {
                // 标记当前方向为加载中
                it.copy(
                    loadMoreOldStatus = if (orderToPrevious) LoadMoreStatus.Loading else it.loadMoreOldStatus,
                    loadMoreNewStatus = if (!orderToPrevious) LoadMoreStatus.Loading else it.loadMoreNewStatus
                )
            }
            // The cursor is the last item of the sorted list for older loads and the first item
            // for newer loads; an empty list gives null.
            val lastMessage = if (orderToPrevious) {
                currentData.dataList.lastOrNull()?.msg
            } else {
                currentData.dataList.firstOrNull()?.msg
            }
            // With no cursor, the first load always searches backward from start time 0, even when
            // newer messages were asked for; statuses are still set for the requested direction.
            val smartOrderToPrevious = orderToPrevious || lastMessage == null
            val (success, messages) = searchMediaMessages(
                pageSize = loadCount,
                orderToPrevious = smartOrderToPrevious,
                cursorMessage = lastMessage,
                containCursor = false,
                searchFile = searchFileMessage
            )
            // The return inside withLock releases the mutex; the list is kept and only the
            // requested direction becomes Error.
            if (!success) {
                mutableState.update {
                    it.copy(
                        loadMoreOldStatus = if (orderToPrevious) LoadMoreStatus.Error else it.loadMoreOldStatus,
                        loadMoreNewStatus = if (!orderToPrevious) LoadMoreStatus.Error else it.loadMoreNewStatus
                    )
                }
                return
            }

            // 过滤掉已经添加过的相同消息
            val existingKeys = currentData.dataList.map { it.msg.getMessageKey() }.toMutableSet()
            // Drops messages already in the list, and repeats within the page, by message key,
            // keeping the first occurrence.
            val uniqueMessages = mutableListOf<InstantMessageBean>()
            messages.forEach { msg ->
                val msgKey = msg.getMessageKey()
                if (msgKey !in existingKeys) {
                    existingKeys.add(msgKey)
                    uniqueMessages.add(msg)
                }
            }

            if (uniqueMessages.isNotEmpty()) {
                // Messages that fromMessage cannot turn into a media item are dropped. If all are
                // dropped, the list stays unchanged but the status still returns to Idle.
                val newList = uniqueMessages.mapNotNull { msg ->
                    msg.fromMessage()?.let { ChatMediaData(msg, it) }
                }
                // Both HTTP lookups run while the mutex is held, so other callers wait for them.
                val updatedList = requestMediaInfoFromServer(newList)
                // The concatenation order only decides ties, because the whole list is re-sorted
                // with compareMessages and the stable sort keeps equal items in this order.
                val sortedList = if (orderToPrevious) {
                    currentData.dataList + updatedList
                } else {
                    updatedList + currentData.dataList
                }
                mutableState.update {
                    it.copy(
                        dataList = sortedList.sortedWith(::compareMessages),
                        loadMoreOldStatus = if (orderToPrevious) LoadMoreStatus.Idle else it.loadMoreOldStatus,
                        loadMoreNewStatus = if (!orderToPrevious) LoadMoreStatus.Idle else it.loadMoreNewStatus
                    )
                }
            } else {
                // An empty page ends the requested direction, whether the search found nothing or
                // every message was a duplicate or was filtered out.
                if (lastMessage == null) {
                    // 首次加载没有查到任何消息，需要同时禁用新旧两个方向的加载更多
                    mutableState.update {
                        it.copy(
                            loadMoreOldStatus = LoadMoreStatus.NoMore,
                            loadMoreNewStatus = LoadMoreStatus.NoMore
                        )
                    }
                } else {
                    mutableState.update {
                        it.copy(
                            loadMoreOldStatus = if (orderToPrevious) LoadMoreStatus.NoMore else it.loadMoreOldStatus,
                            loadMoreNewStatus = if (!orderToPrevious) LoadMoreStatus.NoMore else it.loadMoreNewStatus
                        )
                    }
                }
            }
        }
    }

    /**
     * 插入一个消息到列表中（用于发送消息后手动插入）
     */
    suspend fun insertInitMessage(msg: InstantMessageBean) {
        // Replaces the whole list with this single item after its server lookups instead of
        // merging it, and leaves the load statuses as they were. Later triggerLoadMore calls
        // therefore page in both directions from this message.
        mutex.withLock {
            // Messages without a media item are ignored; the return leaves withLock and releases
            // the mutex.
            val media = msg.fromMessage() ?: return
            NTLog.d(TAG, "insertInitMessage: msg=${msg.msgId}")
            val list = requestMediaInfoFromServer(listOf(ChatMediaData(msg, media)))
            mutableState.update {
                it.copy(
                    dataList = list
                )
            }
        }
    }
}
