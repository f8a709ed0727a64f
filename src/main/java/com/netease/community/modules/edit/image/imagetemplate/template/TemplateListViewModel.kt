/*
 * Loads pages of image templates for one image and one category from ImageTemplateRepository. It
 * collects them in templates and publishes progress through uiState. load must run first, because
 * it sets the image URL, category and last template id and resets the cursor; until then
 * loadTemplates returns and does nothing. Each request cancels the previous job, so only the
 * latest request updates state. A refresh sends an empty cursor and replaces the list, while a
 * load-more sends the stored cursor and appends the page. hasMore and the busy states gate
 * loadMore, and refresh chooses between refreshing and appending by whether the list is empty.
 */
package com.netease.community.modules.edit.image.imagetemplate.template

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.edit.image.imagetemplate.ImageTemplateRepository
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateBean
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplatePagerBean
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 模板列表 ViewModel
 */
class TemplateListViewModel : ViewModel() {

    /**
     * UI 状态
     */
    sealed class UiState {
        /** 初始状态，尚未加载任何数据 */
        object Initial : UiState()

        /** 刷新中 */
        object Refreshing : UiState()

        /** 加载更多中 */
        object LoadingMore : UiState()

        /** 加载成功 */
        data class Success(val data: ImageTemplatePagerBean) : UiState()

        /** 加载失败 */
        data class Error(val message: String, val isLoadMore: Boolean) : UiState()
    }

    /**
     * Each ViewModel creates its own repository.
     */
    private val repository = ImageTemplateRepository()

    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Holds every page loaded since the last successful refresh, in order.
     */
    private val _templates = MutableStateFlow<List<ImageTemplateBean>>(emptyList())
    val templates: StateFlow<List<ImageTemplateBean>> = _templates.asStateFlow()

    /**
     * Starts true so the first loadMore is allowed before any response arrives. After that it
     * follows each page's flag, and a null flag counts as false.
     */
    private val _hasMore = MutableStateFlow(true)
    private val hasMore: StateFlow<Boolean> = _hasMore.asStateFlow()

    private var imageUrl: String? = null
    private var categoryId: String? = null
    private var lastTemplateId: String? = null
    /**
     * The request in flight. It is cancelled before each new request and in onCleared.
     */
    private var loadJob: Job? = null

    // 分页游标，用于加载更多
    private var cursor: String? = ""

    // 是否为首次加载
    private var firstLoad = true

    /**
     * 获取第一个模板（用于默认选中）
     */
    val firstTemplate: ImageTemplateBean?
        get() = _templates.value.firstOrNull()

    /**
     * 加载模板列表
     *
     * @param refresh 是否刷新（true=刷新，false=加载更多）
     */
    private fun loadTemplates(refresh: Boolean) {
        // Returns quietly before load has set these values, and the state does not change.
        val currentImageUrl = this.imageUrl ?: return
        val currentCategoryId = this.categoryId ?: return

        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The busy state is set before the request so that loadMore refuses while it runs.
            _uiState.value = if (refresh) UiState.Refreshing else UiState.LoadingMore
            val result = repository.fetchTemplates(
                currentImageUrl,
                currentCategoryId,
                lastTemplateId,
                if (refresh) "" else cursor
            )

            result.onSuccess { data ->
                val (list, nextCursor, pageHasMore) = data
                // For example, 10 stored templates plus a page of 5 gives 15. A null page appends
                // nothing, and a null list on refresh becomes an empty list below.
                val newTemplates = if (refresh) {
                    list
                } else {
                    _templates.value + (list ?: emptyList())
                }
                _templates.value = newTemplates ?: emptyList()
                _hasMore.value = pageHasMore ?: false
                // A null next cursor is stored as "", which is the same value a refresh sends.
                cursor = nextCursor ?: ""

                // 更新UI状态为成功
                _uiState.value = UiState.Success(
                    ImageTemplatePagerBean(
                        newTemplates,
                        cursor,
                        pageHasMore,
                    )
                )

                NTLog.i(
                    VM_TAG,
                    "loadTemplates success: categoryId=$currentCategoryId, count=${newTemplates?.size}, hasMore=$pageHasMore, cursor=$cursor"
                )
            }

            result.onFailure {
                NTLog.e(VM_TAG, "loadTemplates failed: categoryId=$currentCategoryId")
                // isLoadMore tells the UI which kind of request failed. A failure leaves
                // templates, hasMore and cursor unchanged.
                _uiState.value = UiState.Error(it.message ?: "出了点错", !refresh)
            }
        }
    }

    /**
     * 初始加载或切换分类时调用
     *
     * @param imageUrl 原始图片URL
     * @param categoryId 分类ID
     */
    fun load(imageUrl: String, categoryId: String, lastTemplateId: String?) {
        // After the first call, the same category is ignored even when the image URL or last
        // template id differs. For example, load(url2, "c1", …) after load(url1, "c1", …) does
        // nothing.
        if (this.categoryId == categoryId && !firstLoad) return
        this.imageUrl = imageUrl
        this.categoryId = categoryId
        this.lastTemplateId = lastTemplateId
        // Resets the cursor but does not clear templates. The refresh below replaces them only
        // when it succeeds.
        this.cursor = ""

        firstLoad = false
        loadTemplates(true)
    }

    /**
     * 重新请求当前分类列表
     */
    fun refresh() {
        // Unlike loadMore, this checks neither hasMore nor the busy state, and it cancels any
        // request already running.
        if (_templates.value.isEmpty()) {
            // 初始状态，用刷新方式加载
            loadTemplates(refresh = true)
        } else {
            // 已有数据，以加载更多方式继续加载
            loadTemplates(refresh = false)
        }
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        // Skips while any request is running. Otherwise the cancel in loadTemplates would drop
        // that request.
        if (_uiState.value is UiState.Refreshing || _uiState.value is UiState.LoadingMore) {
            return
        }
        // Stops once the last page reported no more data.
        if (!_hasMore.value) return

        loadTemplates(refresh = false)
    }

    companion object {
        private const val VM_TAG = "TemplateListVM"
    }

    override fun onCleared() {
        super.onCleared()
        loadJob?.cancel()
    }
}
