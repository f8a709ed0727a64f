/*
 * Runs the AI record card list: a permission check leads to a model readiness check, then to batch
 * photo analysis, whose results fill the `groups` list and queue caption generation. Caption state
 * and `groups` are combined into `CardListState`, while publish queue tasks are turned into the
 * footer `UploadState`. A card leaves the list when it is closed, published, moved to the edit
 * page or found non-compliant, and a cancelled publish task puts it back in sorted position.
 * `groups`, `hasMore` and `firstLoad` are shared by all these paths and are replaced wholesale.
 * Listeners on the global managers are registered in `init` and removed in `onCleared`.
 */
package com.netease.community.modules.record.page

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.res.ResourceIds
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.modules.record.analyze.PhotoAnalyzeManager
import com.netease.community.modules.record.analyze.model.ModelRepository
import com.netease.community.modules.record.caption.CaptionGenerator
import com.netease.community.modules.record.caption.CaptionRequest
import com.netease.community.modules.record.caption.CaptionState
import com.netease.community.modules.record.data.AIRecordRepository
import com.netease.community.modules.record.list.RecordItem
import com.netease.community.modules.record.publish.PublishQueueManager
import com.netease.community.modules.record.publish.data.PublishState
import com.netease.newsreader.chat.base.list.FooterState
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photogroup.GroupResult
import photogroup.PhotoGroupResult
import recordpublish.PublishTask
import recordpublish.RecordPublishData

/**
 * AI 记录页面 ViewModel
 */
class AIRecordViewModel : ViewModel() {

    companion object {
        /**
         * Tag used for every log line in this class.
         */
        private const val TAG = "AIRecordViewModel"
    }

    // ==================== UI 状态 ====================
    private val uiState = MutableStateFlow<CardListState>(CardListState.RefreshingState)
    /**
     * Stays `RefreshingState` until a permission check, analysis result or caption update writes a
     * new state.
     */
    val uiStateFlow: StateFlow<CardListState> = uiState.asStateFlow()

    // 事件流（用于一次性事件，如 Toast）
    private val eventFlow = MutableSharedFlow<ToastEvent>()
    /**
     * A default `MutableSharedFlow` has no replay, so an event emitted while no collector is
     * subscribed is dropped.
     */
    val events: SharedFlow<ToastEvent> = eventFlow.asSharedFlow()

    // 发布状态（用于进度显示）
    private val footerState = MutableStateFlow<UploadState>(UploadState.HiddenUploadState)
    /**
     * Only `updatePublishStatus` writes this, on each publish queue emission.
     */
    val footerStateFlow: StateFlow<UploadState> = footerState.asStateFlow()

    // ==================== 数据 ====================
    private var analyzeManager: PhotoAnalyzeManager? = null
    /**
     * Lets `startAnalyze` skip a new run while one is active; `cancelAnalyze` clears it.
     */
    private var analyzeJob: Job? = null
    /**
     * Copied from each `Success` batch and forced to false on `Loading`; `refreshUiState` uses it
     * to choose between `EmptyState` and the footer kind.
     */
    private var hasMore = false

    /**
     * Resolved on every access through `App.getInstance()`, not cached.
     */
    private val application: Application
        get() = App.getInstance()

    /**
     * Its `state` is a map keyed by groupId, and `refreshUiState` reads it to build each card.
     */
    private val captionGenerator: CaptionGenerator = CaptionGenerator(application)
    private val repository: AIRecordRepository = AIRecordRepository.getInstance()

    // 存储权限开启后，若当前处于未授权状态且 AI 功能已授权，重新检查状态
    private val storageConfigListener = PermissionConfigManager.OnConfigChangedListener { config ->
        if (config == PermissionConfig.STORAGE) {
            val currentState = uiState.value
            // Re-runs the full check only if storage was just enabled, the page currently shows
            // `NoMoreState` and the AI flag is on.
            if (config.enable && currentState == CardListState.NoMoreState && ConfigDefault.isAiRecordEnable()) {
                checkPermissionStatus()
            }
        }
    }

    /**
     * 第一次进入或者手动切换到AI记录页面，进行分析
     */
    private var firstLoad = true

    /**
     * 当前已加载的分组
     */
    private var groups: List<PhotoGroupResult> = emptyList()

    /**
     * 发布队列监听器
     * 监听发布任务的取消事件
     */
    private val publishListener = object : PublishQueueManager.TaskListener {
        // Success and failure are only logged; the card has already left the list when the task
        // was queued.
        override fun onTaskSucceeded(task: PublishTask, publishedRecord: RecordItem?) {
            NTLog.i(TAG, "Task success: groupId=${task.groupId}")
        }

        override fun onTaskFailed(task: PublishTask) {
            NTLog.i(TAG, "Task failed: groupId=${task.groupId}, error=${task.errorMsg}")
        }

        override fun onTaskCancelled(task: PublishTask) {
            NTLog.i(TAG, "Task cancelled: groupId=${task.groupId}, dateTaken=${task.dateTaken}")
            // 1. 编辑页发布的任务，没有 card 数据，直接忽略
            val card = task.photoGroup
            // Tasks published from the edit page carry no `photoGroup`, so there is nothing to put
            // back.
            if (card == null) {
                NTLog.i(TAG, "Self-edit publish cancelled, no card to restore")
                return
            }
            // A cancelled card goes back into `groups` at its sorted position and has its caption
            // requested again.
            restoreCard(card)
        }
    }

    // ==================== 初始化 ====================

    init {
        // All four calls run once at construction; the two listeners are held by global managers
        // until `onCleared` removes them.
        registerPermissionListener()
        observeStates()
        registerPublishListener()
        observePublishQueueState()
    }

    /**
     * 注册发布队列监听器
     */
    private fun registerPublishListener() {
        PublishQueueManager.addListener(publishListener)
    }

    // 注册权限配置监听器
    private fun registerPermissionListener() {
        PermissionConfigManager.addConfigChangeListener(storageConfigListener)
    }

    // ==================== 发布状态管理 ====================

    /**
     * 观察发布队列状态
     *
     * 发布中或发布失败的任务都会显示提示
     */
    private fun observePublishQueueState() {
        // Collects for the ViewModel's lifetime, so every change to the task list recomputes the
        // footer.
        viewModelScope.launch {
            PublishQueueManager.tasksFlow.collect { tasks ->
                updatePublishStatus(tasks)
            }
        }
    }

    /**
     * 观察生成标题状态
     * 当状态变化时，更新 UI
     */
    private fun observeStates() {
        viewModelScope.launch {
            // Each caption map emission is ignored while no groups are loaded.
            captionGenerator.state.collect { captionStates ->
                if (groups.isNotEmpty()) {
                    // 1. 检测不合规分组，自动删除
                    val handled = handleNonCompliantGroups(captionStates)
                    // When non-compliant groups were found, the launched coroutine refreshes after
                    // filtering; refreshing here as well would briefly render those groups.
                    if (!handled) {
                        // 2. 没有不合规分组，才刷新 UI
                        refreshUiState()
                    }
                }
            }
        }
    }

    /**
     * 处理不合规分组（状态标记 + 从列表移除 + 刷新 UI）
     *
     * @param captionStates 最新的标题状态 Map
     * @return true 如果有不合规分组被处理，false 如果没有
     */
    private fun handleNonCompliantGroups(captionStates: Map<String, CaptionState>): Boolean {
        // Example: states {a: NonCompliant, b: Idle} give the id set {a}.
        val nonCompliantGroupIds = captionStates
            .filter { it.value is CaptionState.NonCompliant }
            .keys

        if (nonCompliantGroupIds.isEmpty()) return false

        // Removal runs in a new coroutine, so this returns true before `groups` has changed.
        viewModelScope.launch {
            // 逐个标记为已删除，并取消标题生成
            nonCompliantGroupIds.forEach { groupId ->
                NTLog.w(TAG, "Auto-deleting non-compliant group: $groupId")
                // 状态 2：已删除
                repository.updatePhotoGroupStatus(groupId, 2)
                // Status 2 marks the group as deleted in the repository, and its pending caption
                // work is dropped.
                captionGenerator.cancelCaption(groupId)
            }
            // 从列表中移除
            groups = groups.filter { !nonCompliantGroupIds.contains(it.groupId) }

            // 刷新 UI
            refreshUiState()
            NTLog.i(TAG, "Non-compliant groups auto-deleted: $nonCompliantGroupIds")
        }

        return true
    }

    /**
     * 将卡片发送到标题生成队列
     */
    private fun enqueueCaptions(groupList: List<PhotoGroupResult>) {
        // One request per group, built from the group's location, selected photos and dateTaken.
        val requests = groupList.map { group ->
            CaptionRequest(
                groupId = group.groupId,
                location = group.location,
                photos = group.selectedPhotos,
                captureTime = group.dateTaken
            )
        }
        captionGenerator.requestCaptions(requests)
        NTLog.d(TAG, "Queued ${requests.size} caption requests")
    }

    /**
     * 发布失败或取消时，按时间排序将卡片送回列表
     *
     * 排序：dateTaken 降序，dateTaken 相同时按首张照片 id 降序
     */
    private fun restoreCard(group: PhotoGroupResult) {
        // 新卡片首张照片的 id，没有则取空字符串
        val newRep = group.selectedPhotos.firstOrNull()?.id ?: ""

        // 找到插入位置
        val insertIndex = groups.indexOfFirst { existing ->
            // existing 首张照片的 id，没有则取空字符串
            val existingRep = existing.selectedPhotos.firstOrNull()?.id ?: ""

            // The new card goes before the first existing card that is older, or the same age with
            // a smaller first photo id (plain string comparison). Example: dateTaken [300,
            // 200(p3), 100] and a new card 200(p5): index 0 fails and index 1 matches because "p3"
            // < "p5", so insertIndex is 1.
            if (existing.dateTaken < group.dateTaken) {
                // 情况1：existing 的 dateTaken 更小，新卡片应该插在 existing 前面
                true
            } else if (existing.dateTaken == group.dateTaken) {
                // 情况2：dateTaken 相同，existingRep 小于 newRep 时新卡片插在 existing 前面
                existingRep.compareTo(newRep) < 0
            } else {
                // 情况3：existing 的 dateTaken 更大，应该排在新卡片前面
                false
            }
        }

        // 插入到指定位置，使用不可变列表
        groups = if (insertIndex == -1) {
            // -1 means no existing card sorts after the new one, so it is appended at the end.
            groups + group
        } else {
            // Copies into a new list so that `groups` is never mutated in place.
            groups.toMutableList().apply { add(insertIndex, group) }
        }

        // 重新请求生成标题
        captionGenerator.requestCaption(
            CaptionRequest(
                groupId = group.groupId,
                location = group.location,
                photos = group.selectedPhotos,
                captureTime = group.dateTaken
            )
        )

        // 刷新 UI
        refreshUiState()

        NTLog.i(TAG, "Card restored to list: groupId=${group.groupId}, position=$insertIndex")
    }

    // ==================== 页面方法 ====================

    /**
     * 开始分析
     */
    private fun startAnalyze() {
        // Prevents two analyses from running at once; `reset` cancels the job first so that it is
        // not skipped.
        if (analyzeJob?.isActive == true) {
            NTLog.w(TAG, "Analysis already in progress")
            return
        }

        analyzeJob = viewModelScope.launch {
            // 检查模型状态：如果未就绪，切换到加载 UI
            if (!ModelRepository.isReady(application)) {
                NTLog.i(TAG, "model not ready, downloading before analysis")
                uiState.value = CardListState.LoadingState
            }

            // 确保模型就绪
            val modelReady = withContext(NonCancellable) {
                ModelRepository.ensureModelReady(application)
            }

            // 如果模型还是不可用，显示错误提示
            if (!modelReady) {
                // A model that is still unavailable ends the run with the error hint and no batch
                // request.
                NTLog.e(TAG, "model not ready, abort analysis")
                uiState.value = CardListState.Error(
                    application.getString(ResourceIds.biz_record_error_hint)
                )
                return@launch
            }

            // Job 取消点
            currentCoroutineContext().ensureActive()
            // Results do not come back from this call; they arrive through the `stateFlow`
            // collector set up in `ensurePhotoAnalyzeManager`.
            ensurePhotoAnalyzeManager().analyzeNextBatch()
        }
    }

    /**
     * 更新发布状态
     *
     * 发布中或发布失败的任务都会显示提示
     *
     * @param tasks 发布任务列表
     */
    private fun updatePublishStatus(tasks: List<PublishTask>) {
        // 发布中或发布失败的任务
        val activeTasks = tasks.filter { task ->
            task.state == PublishState.QUEUED ||
                    task.state == PublishState.PUBLISHING ||
                    task.state == PublishState.FAILED
        }

        // 1. 无任务，完全隐藏
        if (activeTasks.isEmpty()) {
            // Tasks in any other state are excluded above, so a queue holding only such tasks also
            // hides the footer.
            footerState.value = UploadState.HiddenUploadState
            return
        }

        // Queued and publishing tasks are counted together as uploading.
        val uploadingCount = activeTasks.count {
            it.state == PublishState.PUBLISHING || it.state == PublishState.QUEUED
        }
        val failedCount = activeTasks.count { it.state == PublishState.FAILED }

        // 2. 确定当前显示的任务
        // 规则：
        // - 如果有等待中或发布中，显示等待中或发布中的任务
        // - 否则显示失败任务
        val currentTask = when {
            // 情况1：如果有正在发布或等待中的，优先显示它们
            uploadingCount > 0 -> {
                // `PUBLISHING` takes priority over `QUEUED`, and the earliest in list order wins.
                // Example: [FAILED, QUEUED, PUBLISHING] gives uploading 2, failed 1, and the
                // current task is the PUBLISHING one.
                activeTasks.firstOrNull { it.state == PublishState.PUBLISHING }
                    ?: activeTasks.firstOrNull { it.state == PublishState.QUEUED }
            }

            // 情况2：否则显示失败任务
            failedCount > 0 -> {
                // This case is reached only when nothing is uploading.
                activeTasks.firstOrNull { it.state == PublishState.FAILED }
            }

            else -> null
        }

        // 获取封面（第一张照片）和描述
        val cover = currentTask
            ?.mediaList
            ?.firstOrNull()
            ?.uri

        // 获取标题（自编辑任务，mediaList为空）
        val caption = currentTask?.takeIf { it.mediaList.isEmpty() }?.caption?.trim()

        // With no current task, progress falls back to 0.
        val progress = currentTask?.let { task -> task.progress } ?: 0

        // The cover is the first media URI, and the preview text is set only for tasks with no
        // media; both can be null.
        footerState.value = UploadState.VisibleUploadState(
            thumbnailUri = cover,
            contentPreview = caption,
            progress = progress,
            uploadingCount = uploadingCount,
            failedCount = failedCount
        )
    }

    /**
     * 刷新 UI
     */
    private fun refreshUiState() {
        // `EmptyState` needs both no groups and no further batches; with no groups but `hasMore`
        // true, an empty `NormalState` is shown instead.
        if (groups.isEmpty() && !hasMore) {
            uiState.value = CardListState.EmptyState
            return
        }

        // Reads the current snapshot, so calls from non-caption paths still show the latest
        // captions.
        val captionStates = captionGenerator.state.value

        // 构建 RecordCardItem 列表
        val items = groups.map { group ->
            val captionState = captionStates[group.groupId] ?: CaptionState.Idle
            // A group with no caption entry is shown as `Idle`.
            RecordCardItem.create(group, captionState)
        }

        // `GONE` leaves room for `loadMore` to fetch more, while `NO_MORE` makes `loadMore` return
        // early.
        val loadMoreState = if (hasMore) FooterState.GONE else FooterState.NO_MORE
        uiState.value = CardListState.NormalState(
            cardList = items,
            loadMoreState = loadMoreState
        )
    }

    /**
     * 检查 AI 功能授权和存储权限，并据此更新 UI
     */
    private fun checkPermissionStatus() {
        // Captured before any write so that the branch below and the logs use the state shown
        // before this check.
        val currentState = uiState.value

        // 1. 检查 AI 功能是否授权
        if (!ConfigDefault.isAiRecordEnable()) {
            // AI 功能未授权
            uiState.value = if (ConfigDefault.isAiRecordAuthDialogFirstShow() || currentState is CardListState.NoMoreState) {
                // Gives `RefreshingState` when the first-show flag is set or the page is already
                // in `NoMoreState`, and `NoMoreState` otherwise.
                CardListState.RefreshingState
            } else {
                CardListState.NoMoreState
            }

            NTLog.d(TAG, "checkStatus: AI功能未授权 currentState=$currentState newState=${uiState.value}")
            return
        }

        // 2. 检查存储权限
        val permissionGranted = PermissionConfig.STORAGE.enable && SceneConfig.STORAGE_AI_RECORD.enable

        // 3. 根据权限状态更新 UI
        if (permissionGranted) {
            // Setting `firstLoad` makes empty first batches continue on their own and lets `Idle`
            // results show.
            firstLoad = true
            uiState.value = CardListState.IdleState
            startAnalyze()
        } else {
            // With storage off, no analysis starts and the page stays in this state until a later
            // recheck.
            uiState.value = CardListState.LoadingMoreState
            NTLog.d(TAG, "checkStatus: 权限未授权 currentState=$currentState newState=${uiState.value}")
        }
    }

    // ==================== 权限回调 ====================

    /**
     * 处理存储权限授权成功
     */
    fun onStoragePermissionGranted() {
        // Same path as `recheckPermission`, so all entry points apply the same rules.
        checkPermissionStatus()
    }


    /**
     * 处理图片权限结果
     *
     * @param granted 是否授权
     */
    fun onPhotoPermissionResult(granted: Boolean) {
        if (granted) {
            // On grant, the full check still runs because AI authorization may be missing.
            checkPermissionStatus()
        } else {
            // 权限被拒绝，切换到无权限状态
            uiState.value = CardListState.NoMoreState
            NTLog.d(TAG, "Photo permission denied")
        }
    }

    /**
     * 发事件 Toast
     */
    private fun emitEvent(event: ToastEvent) {
        // `emit` suspends, so it runs in its own coroutine to keep callers non-suspending.
        viewModelScope.launch { eventFlow.emit(event) }
    }

    // ==================== 授权逻辑 ====================

    /**
     * 处理 AI 功能授权结果
     *
     * @param agree 是否授权
     */
    fun onAiAuthResult(agree: Boolean) {
        // The flag is saved before `checkPermissionStatus` so the check sees AI as enabled.
        if (agree) {
            // 授权成功，设置标志
            ConfigDefault.setAiRecordEnable(true)

            // 重新检查权限状态
            checkPermissionStatus()
        } else {
            // 授权被拒绝，切换到无 AI 功能状态
            uiState.value = CardListState.NoMoreState
            NTLog.d(TAG, "AI功能授权被拒绝")
        }
    }

    // ==================== 卡片操作 ====================

    /**
     * 处理关闭卡片事件
     * 将记录标记为逻辑删除状态
     *
     * @param item 被关闭的卡片
     */
    fun onCloseClick(item: RecordCardItem) {
        // Closing marks the group as deleted with status 2, cancels its caption and drops it from
        // the list, in that order inside one coroutine.
        NTLog.d(TAG, "Close card: ${item.groupId}, photoCount=${item.photos.size}")

        viewModelScope.launch {
            // 标记为逻辑删除（状态 2：已删除）
            repository.updatePhotoGroupStatus(
                groupId = item.groupId,
                newStatus = 2
            )

            // 取消正在进行的标题生成任务
            captionGenerator.cancelCaption(item.groupId)

            // 从当前列表中移除（不可变操作）
            groups = groups.filter { it.groupId != item.groupId }

            // 更新 UI
            refreshUiState()

            NTLog.i(TAG, "Card closed and group marked as deleted: ${item.groupId}")
        }
    }

    /**
     * 处理编辑页面发布事件
     * 提前从列表中移除该卡片
     *
     * @param groupId 待发布的分组 ID
     */
    fun onEditPagePublish(groupId: String) {
        NTLog.d(TAG, "onEditPagePublish: $groupId")

        // 查找并移除卡片，使用不可变操作
        val card = groups.firstOrNull { it.groupId == groupId }
        if (card != null) {
            // 不可变操作：过滤掉要移除的卡片
            groups = groups.filter { it.groupId != groupId }

            // 更新 UI
            refreshUiState()

            NTLog.i(TAG, "Card removed from list: $groupId")
        } else {
            NTLog.w(TAG, "Card not found in list: $groupId")
        }
    }

    // ==================== 公开方法 ====================

    /**
     * 重新检查权限状态
     */
    fun recheckPermission() {
        checkPermissionStatus()
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        // Acts only on a list that is already showing; `RETRY` and `GONE` footers both allow
        // another batch.
        val currentState = uiState.value
        if (currentState is CardListState.NormalState) {
            val currentFooterState = currentState.loadMoreState
            if (currentFooterState == FooterState.LOADING || currentFooterState == FooterState.NO_MORE) {
                return
            }
            // Later empty batches will not auto-continue, because `firstLoad` is false.
            firstLoad = false
            // 更新状态为加载中
            uiState.value = currentState.copy(loadMoreState = FooterState.LOADING)
            startAnalyze()
        }
    }

    // ==================== 发布功能 ====================

    /**
     * 发布分组
     *
     * 将当前的分组添加到发布队列，添加后立即从列表中移除
     *
     * @param item 卡片数据
     * @return true 成功添加，false 失败
     */
    fun publishGroup(item: RecordCardItem): Boolean {
        NTLog.d(TAG, "Publish group: ${item.groupId}")

        // 检查是否已经在队列中
        val existingTask = PublishQueueManager.findTaskByGroupId(item.groupId)
        // A finished task does not block publishing the same group again.
        if (existingTask != null && !existingTask.isFinished) {
            NTLog.w(TAG, "Group already in publish queue: ${item.groupId}")
            // Each of the three outcomes emits a different toast event.
            emitEvent(ToastEvent.ToastDisplayEvent.ToastHiddenEvent)
            return false
        }

        // 查找原始 PhotoGroupResult
        val photoGroup = groups.firstOrNull { it.groupId == item.groupId }
        if (photoGroup == null) {
            NTLog.w(TAG, "PhotoGroup not found: ${item.groupId}")
            return false
        }

        // 封装为 RecordPublishData 并转换为 PublishTask
        val publishData = RecordPublishData.fromRecordItem(item, photoGroup)
        // Built from the card together with its original group, so the task keeps `photoGroup` for
        // `restoreCard`.
        val task = PublishTask.create(publishData)

        // 添加到发布队列
        val success = PublishQueueManager.addTask(task)
        if (!success) {
            // When `addTask` returns false, the card stays in the list and its caption continues.
            NTLog.w(TAG, "Publish queue is full, cannot add: ${item.groupId}")
            emitEvent(ToastEvent.ToastDisplayEvent.ToastClearEvent)
            return false
        }

        // 立即取消生成标题任务
        captionGenerator.cancelCaption(item.groupId)

        // 立即从列表移除该分组（不可变操作）
        groups = groups.filter { it.groupId != item.groupId }
        refreshUiState()

        NTLog.i(TAG, "Group added to publish queue: ${item.groupId}, dateTaken=${item.dateTaken}")

        emitEvent(ToastEvent.ToastDisplayEvent.ToastDismissedEvent)
        return true
    }

    /**
     * 重置到初始状态，从头分析
     */
    fun reset() {
        // Cancelling first clears `analyzeJob`, so the `startAnalyze` call below is not blocked by
        // the active-job guard.
        cancelAnalyze()

        // 清空所有数据
        firstLoad = true
        groups = emptyList()
        hasMore = false

        // 重置分析管理器和标题生成器
        analyzeManager?.reset()
        captionGenerator.reset()

        uiState.value = CardListState.IdleState
        startAnalyze()
    }

    /**
     * 主动请求为指定分组生成标题
     *
     * @param item 卡片数据
     */
    fun requestCaption(item: RecordCardItem) {
        NTLog.d(TAG, "Request generate caption for: ${item.groupId}")
        // Built from the card item rather than the stored group, so it works even for a group no
        // longer in `groups`.
        captionGenerator.requestCaption(
            CaptionRequest(
                groupId = item.groupId,
                location = item.location,
                photos = item.photos,
                captureTime = item.dateTaken
            )
        )
    }

    // ==================== 加载/重试 ====================

    /**
     * 重试加载
     */
    fun retry() {
        NTLog.d(TAG, "Retry triggered")
        // A retry is a full reset: all loaded cards are dropped and analysis starts from the first
        // batch.
        reset()
    }

    /**
     * ViewModel 销毁时释放资源，避免内存泄漏
     */
    override fun onCleared() {
        // 移除监听器
        PublishQueueManager.removeListener(publishListener)
        PermissionConfigManager.removeConfigChangeListener(storageConfigListener)
        // 取消分析任务
        cancelAnalyze()

        // 释放 PhotoAnalyzeManager 资源
        analyzeManager?.release()

        // 释放 CaptionGenerator 资源
        captionGenerator.release()

        NTLog.d(TAG, "ViewModel cleared, resources released")
        super.onCleared()
    }

    /**
     * 按需创建 PhotoAnalyzeManager，并订阅其分析状态
     */
    private fun ensurePhotoAnalyzeManager(): PhotoAnalyzeManager {
        // Returning early keeps a single manager and a single state collector.
        analyzeManager?.let { return it }

        val manager = PhotoAnalyzeManager(application)
        analyzeManager = manager

        // The collector lives in `viewModelScope` and stops when the ViewModel is cleared.
        viewModelScope.launch {
            manager.stateFlow.collect { state ->
                dispatchAnalyzeState(state)
            }
        }
        return manager
    }

    private fun dispatchAnalyzeState(state: GroupResult) {
        when (state) {
            is GroupResult.Idle -> {
                // After the first load, `Idle` leaves the current list on screen.
                if (firstLoad) {
                    uiState.value = CardListState.IdleState
                }
            }

            is GroupResult.Loading -> {
                // 没有需要分析的照片，处理空状态
                NTLog.i(TAG, "No photos to analyze")
                // 如果 groups 为空，显示空状态；否则保持当前状态并关闭加载更多
                if (groups.isEmpty()) {
                    // The `Loading` result is handled here as the case where no photos are left to
                    // analyze.
                    uiState.value = CardListState.EmptyState
                } else {
                    hasMore = false
                    refreshUiState()
                }
            }

            is GroupResult.Success -> {
                val batchGroups = state.groups
                NTLog.i(TAG, "Analysis success, batch groups: ${batchGroups.size}, hasMore: ${state.hasMore}")

                if (batchGroups.isNotEmpty()) {
                    // New batches are appended after the existing cards, and only non-empty
                    // batches queue captions.
                    groups = groups + batchGroups
                    enqueueCaptions(batchGroups)
                }

                // 更新 hasMore 状态
                hasMore = state.hasMore

                // 首次加载且本批为空但还有更多，自动加载下一批
                if (firstLoad && batchGroups.isEmpty() && state.hasMore) {
                    // Example: on the first load, an empty batch with hasMore true waits for
                    // `analyzeJob` and then analyzes again, because the job may still be active
                    // when this result arrives and `startAnalyze` would otherwise return early.
                    NTLog.i(TAG, "First load empty batch, auto continue next batch")
                    // 等待当前分析完成后再开启下一次
                    viewModelScope.launch {
                        analyzeJob?.join()
                        startAnalyze()
                    }
                } else {
                    refreshUiState()
                }
            }

            is GroupResult.Error -> {
                NTLog.e(TAG, "Analysis error: ${state.message}")
                // 如果之前已有数据，保留现有状态，只更新 footer 错误提示
                val currentState = uiState.value
                if (currentState is CardListState.NormalState) {
                    // Keeps the loaded cards and swaps the footer to `RETRY`, which `loadMore`
                    // accepts.
                    uiState.value = currentState.copy(loadMoreState = FooterState.RETRY)
                } else {
                    // Without a list on screen, the whole page becomes an error.
                    uiState.value = CardListState.Error(state.message)
                }
            }

            is GroupResult.Empty -> {
            }
        }
    }

    /**
     * 取消当前分析任务
     */
    fun cancelAnalyze() {
        // Cancels both this ViewModel's job and the manager's internal work.
        analyzeJob?.cancel()
        analyzeJob = null
        analyzeManager?.cancelCurrentJob()
    }

    /**
     * 取消指定分组的标题生成任务
     *
     * @param groupId 分组 ID
     */
    fun cancelCaption(groupId: String) {
        NTLog.d(TAG, "Cancel generate caption for: $groupId")
        // Only the caption work is cancelled; the card stays in `groups`.
        captionGenerator.cancelCaption(groupId)
    }

    /**
     * 根据 groupId 查找原始 PhotoGroupResult
     *
     * @param groupId 分组 ID
     * @return PhotoGroupResult 或 null
     */
    fun findGroup(groupId: String): PhotoGroupResult? {
        // Returns the first match, or null once the group has been removed from the list.
        return groups.find { it.groupId == groupId }
    }
}
