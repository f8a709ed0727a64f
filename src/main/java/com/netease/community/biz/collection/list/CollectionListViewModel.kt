/*
 * Holds one user's paged list of collections as a single StateFlow that is loading, error, empty
 * or normal, and applies every user edit to that state. initialize must run first, because it
 * stores the lateinit _arguments that fetching and inserting read, and it then starts the first
 * page request. Pages are fetched with the shared cursor and merged by id into the current list,
 * and refresh, loadMore and the footer state decide which page is asked for. Most local edits copy
 * the current NormalState and ignore other states, though insertCollection also turns an
 * EmptyState into a one-item list. Leaving sort mode first sends the ordered ids, and only clears
 * the sort flags once the server reports success.
 */
package com.netease.community.biz.collection.list

import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.request2.RequestDefine
import app.util3.JsonUtils
import parser.Parser2
import request.BodyRequest
import request.ConfiguredRequest
import request.helpers.ResponseCodeChecker
import viewmodel.BaseViewModel
import volley.VolleyManager
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CollectionListViewModel : BaseViewModel() {

    /**
     * Starts in LoadingState so the first response takes the non-merging branch and builds a fresh
     * state.
     */
    private val mutableState = MutableStateFlow<CollectionListUiState>(CollectionListUiState.LoadingState)

    val state: StateFlow<CollectionListUiState> = mutableState

    private lateinit var _arguments: CollectionListBundleState

    /**
     * Cursor of the next page, where empty asks for the first page. It only moves forward after a
     * response with data, so a failed page is asked for again with the same cursor.
     */
    private var cursor = ""

    /**
     * Id of the checked collection, with empty meaning none. Items from later pages are compared
     * against it when they are built, so the check survives paging.
     */
    var selectedCollectionId = ""
        private set

    /**
     * Must be called before any method that reads _arguments; otherwise the lateinit property
     * throws.
     */
    fun initialize(arguments: CollectionListBundleState) {
        _arguments = arguments
        selectedCollectionId = arguments.selectCollectionId
        fetchCollectionListData()
    }

    fun refresh() {
        // Resetting the cursor and switching to LoadingState makes the response replace the list
        // instead of merging into it.
        cursor = ""
        mutableState.value = CollectionListUiState.LoadingState
        fetchCollectionListData()
    }

    fun loadMore() {
        (mutableState.value as? CollectionListUiState.NormalState)
            ?.let { currentState ->
                when (currentState.loadMoreState) {
                    // Only an idle footer (GONE) or a failed one (RETRY) starts a request; LOADING
                    // and NO_MORE are only logged.
                    FooterState.GONE,
                    FooterState.RETRY -> {
                        mutableState.value = currentState.copy(loadMoreState = FooterState.LOADING)
                        fetchCollectionListData()
                    }

                    else -> NTLog.d(
                        "CollectionListViewModel",
                        "loadMore: no need to load more, currentState=${currentState.loadMoreState}"
                    )
                }
            }
    }

    fun moveItem(from: Int, to: Int) {
        (mutableState.value as? CollectionListUiState.NormalState)?.let { currentState ->
            val latestList = currentState.listData.toMutableList()
            // Swaps rather than shifts: for [A, B, C], moveItem(0, 2) gives [C, B, A]. An index
            // out of range throws IndexOutOfBoundsException.
            Collections.swap(latestList, from, to)
            mutableState.value = currentState.copy(listData = latestList)
        }
    }

    fun updateCollection(collection: CollectionInfoBean) {
        (mutableState.value as? CollectionListUiState.NormalState)?.let { currentState ->
            val latestList = currentState.listData.toMutableList()
            // Each item whose id equals the bean's id takes the new bean and keeps its own flags;
            // if no id matches, the list is unchanged.
            latestList.replaceAll {
                updateItem(collection, it)
            }
            mutableState.value = currentState.copy(listData = latestList)
        }
    }

    fun insertCollection(collection: CollectionInfoBean) {
        when (val currentState = mutableState.value) {
            is CollectionListUiState.NormalState -> {
                val latestList = currentState.listData.toMutableList()
                val index = latestList.indexOfFirst { it.collectionInfo.collectionId == collection.collectionId }
                // An already listed id leaves the list untouched, so repeated inserts do not
                // duplicate an item.
                if (index == -1) {
                    // 插入到第一个位置
                    latestList.add(
                        0, CollectionListItem(
                            collection, currentState.isSortMode, _arguments.isSelectMode,
                            collection.collectionId == selectedCollectionId
                        )
                    )
                    mutableState.value = currentState.copy(listData = latestList)
                }
            }

            is CollectionListUiState.EmptyState -> {
                // In the empty state the inserted collection becomes the selected one, so its item
                // is built checked; a null id leaves the selection empty and the item unchecked.
                selectedCollectionId = collection.collectionId ?: ""
                mutableState.value = CollectionListUiState.NormalState(
                    listData = listOf(
                        CollectionListItem(
                            collection,
                            false,
                            _arguments.isSelectMode,
                            collection.collectionId == selectedCollectionId
                        )
                    ),
                    loadMoreState = FooterState.NO_MORE
                )
            }

            else -> {}
        }
    }

    /**
     * Toggles: passing the id that is already selected clears the selection. Then isChecked is
     * recomputed for every item, so only items with the new id stay checked.
     */
    fun selectCollection(selectId: String) {
        (mutableState.value as? CollectionListUiState.NormalState)?.let { currentState ->
            selectedCollectionId = if (selectId != selectedCollectionId) selectId else ""
            val latestList = currentState.listData.map {
                it.copy(isChecked = it.collectionInfo.collectionId == selectedCollectionId)
            }
            mutableState.value = currentState.copy(listData = latestList)
        }
    }

    /**
     * Entering sort mode takes effect at once, but leaving it goes through saveSort and stays in
     * sort mode until the request succeeds.
     */
    fun setSortMode(sortMode: Boolean) {
        if (sortMode) {
            applySortMode(true)
        } else {
            saveSort()
        }
    }

    fun removeCollection(collectionId: String) {
        (mutableState.value as? CollectionListUiState.NormalState)?.let { currentState ->
            val latestList = currentState.listData.toMutableList()
            // Removes every item with that id. An emptied list becomes EmptyState, so a later
            // insertCollection takes its empty branch.
            latestList.removeAll { hasCollectionId(collectionId, it) }
            mutableState.value = if (latestList.isEmpty()) {
                CollectionListUiState.EmptyState
            } else {
                currentState.copy(listData = latestList)
            }
        }
    }

    /**
     * Null outside NormalState or when no listed item carries the selected id, which includes the
     * empty selection unless an item's id is empty.
     */
    fun getSelectedCollection(): CollectionInfoBean? {
        return (mutableState.value as? CollectionListUiState.NormalState)?.let { currentState ->
            currentState.listData.firstOrNull { it.collectionInfo.collectionId == selectedCollectionId }?.collectionInfo
        }
    }

    fun isEditing() = (state.value as? CollectionListUiState.NormalState)?.isSortMode ?: false

    /**
     * Asks for one page at the current cursor and folds it into whatever state is current once the
     * response arrives. A null response or null data counts as an error.
     */
    private fun fetchCollectionListData() {
        launchIo {
            val collectionListResponse = VolleyManager.requestSyncOrNull(
                ConfiguredRequest(
                    RequestDefine.getCollectionContent(
                        cursor,
                        _arguments.userId
                    ),
                    Parser2 { response ->
                        JsonUtils.fromJsonToken(
                            response,
                            object : TypeToken<NGBaseDataBean<CollectionListResponseData>>() {}
                        )
                    })
            )
            val collectionListData = collectionListResponse?.data
            val currentState = mutableState.value
            val newItems = collectionListData?.items ?: listOf()

            val errorResult = collectionListData == null
            // All three must hold: server flag, non-empty next cursor and at least one item. For
            // example, hasMore=true with cursor "" and 10 items gives false.
            val hasMore = collectionListData?.hasMore == true && !collectionListData.cursor.isNullOrEmpty() && newItems.isNotEmpty()
            NTLog.d(
                "CollectionListViewModel",
                "fetch new data: newItems=${newItems.size}, isError=${errorResult}, hasMore=$hasMore, cursor=$cursor, newCursor=${collectionListData?.cursor}"
            )

            if (!errorResult) {
                cursor = collectionListData?.cursor ?: ""
            }
            // A shown list merges the page in; loading, error and empty states are rebuilt from
            // this page alone.
            mutableState.value = if (currentState is CollectionListUiState.NormalState) {
                val newListData = mergeItems(
                    currentState.listData,
                    newItems.map {
                        CollectionListItem(
                            it, currentState.isSortMode, _arguments.isSelectMode,
                            it.collectionId == selectedCollectionId
                        )
                    }
                )
                // Example: 20 listed, and a page of 10 that are all already listed, merges to 20.
                // isNormalMode is then true, so the footer becomes NO_MORE even if the server says
                // more exist.
                val isNormalMode = newListData.size == currentState.listData.size
                // More pages are only offered when this page added items that were not already listed
                val canLoadMore = hasMore && !isNormalMode
                // From LOADING or RETRY, an error gives RETRY. From GONE or NO_MORE, an error ends
                // at NO_MORE, because hasMore is false when data is null.
                val loadMoreState = when (currentState.loadMoreState) {
                    FooterState.LOADING,
                    FooterState.RETRY -> {
                        if (errorResult) {
                            FooterState.RETRY
                        } else if (canLoadMore) {
                            FooterState.GONE
                        } else {
                            FooterState.NO_MORE
                        }
                    }

                    else -> if (canLoadMore) FooterState.GONE else FooterState.NO_MORE
                }
                currentState.copy(listData = newListData, loadMoreState = loadMoreState)
            } else {
                if (errorResult) {
                    CollectionListUiState.ErrorState
                } else {
                    // A successful first page with no items shows EmptyState rather than an empty
                    // NormalState.
                    if (newItems.isEmpty()) {
                        CollectionListUiState.EmptyState
                    } else {
                        // A rebuilt list always starts outside sort mode, whatever the previous
                        // state was.
                        CollectionListUiState.NormalState(
                            listData = newItems.map {
                                CollectionListItem(
                                    it,
                                    false,
                                    _arguments.isSelectMode,
                                    it.collectionId == selectedCollectionId
                                )
                            },
                            loadMoreState = if (hasMore) FooterState.GONE else FooterState.NO_MORE
                        )
                    }
                }
            }
        }
    }

    private fun saveSort() {
        val state = (mutableState.value as? CollectionListUiState.NormalState) ?: return
        // Ignores a second save while one is in flight.
        if (state.isSavingSort) return
        mutableState.value = state.copy(isSavingSort = true)
        // Ids are captured before the request, so moves made while it runs are not sent.
        val collectionIds = state.listData.map { it.collectionInfo.collectionId }
        launchIo {
            val response = VolleyManager.requestSyncOrNull(
                BodyRequest(
                    RequestDefine.deleteCollections(collectionIds),
                    Parser2 { JsonUtils.fromJsonClass(it, BaseCodeMsgBean::class.java) }
                )
            )
            // Results are applied on the main thread, and isSavingSort is cleared whatever the
            // outcome.
            withContext(Dispatchers.Main) {
                (mutableState.value as? CollectionListUiState.NormalState)?.let {
                    mutableState.value = it.copy(isSavingSort = false)
                }
                // Success leaves sort mode. Failure keeps sort mode and toasts the server message,
                // or the fixed fallback text when that message is missing or empty.
                if (ResponseCodeChecker.isSuccessCode(response)) {
                    applySortMode(false)
                } else {
                    ToastUtils.showToast(
                        Core.context(),
                        (response?.msg ?: "").ifEmpty { "保存排序失败，请稍后重试" }
                    )
                }
            }
        }
    }

    private fun updateItem(bean: CollectionInfoBean, item: CollectionListItem): CollectionListItem {
        if (item.collectionInfo.collectionId == bean.collectionId) {
            return item.copy(collectionInfo = bean)
        }
        return item
    }

    // Items of the second list replace items with the same id; first-seen order is kept
    private fun mergeItems(
        currentList: List<CollectionListItem>,
        newItems: List<CollectionListItem>
    ): List<CollectionListItem> {
        // Null ids share the key "", so several items without an id collapse into one. Example:
        // [A, B] merged with [B2, C] gives [A, B2, C], with B2 in B's place.
        val map = linkedMapOf<String, CollectionListItem>()
        currentList.forEach {
            val id = it.collectionInfo.collectionId ?: ""
            map[id] = it
        }
        newItems.forEach {
            val id = it.collectionInfo.collectionId ?: ""
            map[id] = it
        }
        return map.values.toList()
    }

    private fun applySortMode(sortMode: Boolean) {
        (mutableState.value as? CollectionListUiState.NormalState)?.let { current ->
            val newList = current.listData.map { it.copy(isSortMode = sortMode) }
            // Sets both the state flag read by isEditing and each item's flag used when it is
            // shown, so the two agree.
            mutableState.value = current.copy(listData = newList, isSortMode = sortMode)
        }
    }

    private fun hasCollectionId(collectionId: String, item: CollectionListItem): Boolean {
        return item.collectionInfo.collectionId == collectionId
    }

    companion object
}
