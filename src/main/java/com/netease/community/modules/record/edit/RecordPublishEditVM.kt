/*
 * Keeps the publish page's state in one StateFlow and sends one-shot results through a buffered
 * SharedFlow. initialize() takes the incoming publish data once, derives the date title and place
 * text from it, and fetches the year index in the background. Every later change to the caption or
 * media list goes through update(), which recomputes the add button, the publish flag and the
 * character counter. publish() checks the media, the caption limit and any unfinished task for the
 * same group, then builds new publish data from the current state and queues it.
 */
package com.netease.community.modules.record.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netease.community.modules.record.publish.PublishQueueManager
import com.netease.community.modules.record.publish.data.MediaType
import com.netease.community.modules.record.publish.data.RecordPublishMedia
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import recordpublish.PublishTask
import recordpublish.RecordPublishData
import java.util.Calendar

/**
 * State of the record publish page: the media list, the caption and the date title; publish()
 * hands a new task to PublishQueueManager.
 */
class RecordPublishEditVM : ViewModel() {

    /**
     * The counter under the caption; its text reads like "12/50".
     */
    data class CharCountDisplay(
        val isVisible: Boolean = false,
        val isOverLimit: Boolean = false,
        val text: String = ""
    )

    /**
     * showAddButton, canPublish and charCountDisplay are derived in update() from the media list
     * and caption, not set directly.
     */
    data class UiState(
        val mediaItems: List<RecordPublishMedia> = emptyList(),
        val showAddButton: Boolean = true,
        val canPublish: Boolean = false,
        val charCountDisplay: CharCountDisplay = CharCountDisplay(),
        val titleMonth: String = "",
        val titleDay: String = "",
        val titleDate: String = "",
        val yearIndex: Int? = null,
        val captureInfo: String = "",
        val caption: String = ""
    )

    sealed interface UiEvent {
        object EnqueueFailed : UiEvent
        data class PublishSuccess(val groupId: String?) : UiEvent
        object TaskPending : UiEvent
        data class ShowToast(val message: String) : UiEvent
    }

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState

    /**
     * The extra buffer lets tryEmit hand events to a collector without suspending, up to 8 queued.
     * When the buffer is full, tryEmit returns false and the event is lost.
     */
    private val _events = MutableSharedFlow<UiEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<UiEvent> = _events

    /**
     * The data the page opened with. It is the baseline for unsaved-change checks and supplies
     * groupId, location, dateTaken and photoGroup to publish().
     */
    private var data: RecordPublishData? = null
    private var initialized = false

    fun initialize(publishData: RecordPublishData?) {
        // Only the first call takes effect, so a repeated call cannot overwrite edits made since.
        if (initialized) return
        initialized = true
        data = publishData
        val calendar = Calendar.getInstance()
        val dateTaken = publishData?.dateTaken
        // Without dateTaken, the calendar keeps the current time: titleDate shows today, while
        // titleMonth and titleDay stay empty.
        if (dateTaken != null) calendar.timeInMillis = dateTaken
        val location = publishData?.location
        // Calendar months are 0-based, hence +1; a March date gives "3月". captureInfo prefers the
        // POI name and falls back to the city.
        update(
            _uiState.value.copy(
                titleMonth = if (dateTaken != null) "${calendar.get(Calendar.MONTH) + 1}月" else "",
                titleDay = if (dateTaken != null) "${calendar.get(Calendar.DAY_OF_MONTH)}" else "",
                titleDate = "${calendar.get(Calendar.YEAR)}年${calendar.get(Calendar.MONTH) + 1}月${calendar.get(Calendar.DAY_OF_MONTH)}日",
                captureInfo = location?.poiName ?: location?.city ?: "",
                caption = publishData?.caption.orEmpty()
            ),
            publishData?.mediaList ?: emptyList()
        )
        viewModelScope.launch {
            // The year index arrives later. Only a success changes state, and it writes yearIndex
            // directly without going through update().
            RecordYearIndexRepository().fetchYearIndex().onSuccess { index ->
                _uiState.value = _uiState.value.copy(yearIndex = index)
            }
        }
    }

    fun hasUnsavedChanges(): Boolean {
        val state = _uiState.value
        // Compares the current state against the opening caption and media list, with null
        // counting as empty. A page opened without data therefore reports no changes until
        // something is typed or added.
        return state.caption != data?.caption.orEmpty() || state.mediaItems != (data?.mediaList ?: emptyList<RecordPublishMedia>())
    }

    fun buildGroupName(): String = data?.groupId.orEmpty()

    fun getFirstMediaType(): MediaType? = _uiState.value.mediaItems.firstOrNull()?.mediaType

    fun updateCaption(caption: String) {
        if (caption == _uiState.value.caption) return
        update(_uiState.value.copy(caption = caption), _uiState.value.mediaItems)
    }

    fun replaceMediaList(list: List<RecordPublishMedia>) {
        update(_uiState.value, list)
    }

    fun removeMediaAt(position: Int) {
        val list = _uiState.value.mediaItems
        if (position !in list.indices) return
        // Filtering by index removes only that slot, even when an equal item appears twice.
        update(_uiState.value, list.filterIndexed { index, _ -> index != position })
    }

    fun reorderMedia(fromPosition: Int, toPosition: Int) {
        val list = _uiState.value.mediaItems.toMutableList()
        if (fromPosition !in list.indices || toPosition !in list.indices) return
        // Remove, then insert: moving 0 to 2 in [a, b, c] gives [b, c, a].
        list.add(toPosition, list.removeAt(fromPosition))
        update(_uiState.value, list)
    }

    fun publish() {
        val state = _uiState.value
        // An empty list gets a toast. Other reasons canPublish is false, such as a caption over 50
        // characters, return silently below.
        if (state.mediaItems.isEmpty()) {
            _events.tryEmit(UiEvent.ShowToast("请添加图片或视频"))
            return
        }
        if (!state.canPublish) return
        val groupId = data?.groupId
        // An existing, unfinished task for the same group blocks a second publish; a finished or
        // missing one does not. An empty groupId skips this check.
        if (!groupId.isNullOrEmpty() && PublishQueueManager.findTaskByGroupId(groupId)?.isFinished == false) {
            _events.tryEmit(UiEvent.TaskPending)
            return
        }
        val publishData = RecordPublishData(
            groupId = groupId,
            location = data?.location,
            mediaList = state.mediaItems,
            caption = state.caption,
            dateTaken = data?.dateTaken,
            photoGroup = data?.photoGroup
        )
        // The result of addTask decides whether the page hears PublishSuccess or EnqueueFailed.
        if (PublishQueueManager.addTask(PublishTask.create(publishData))) {
            _events.tryEmit(UiEvent.PublishSuccess(groupId))
        } else {
            _events.tryEmit(UiEvent.EnqueueFailed)
        }
    }

    private fun update(state: UiState, media: List<RecordPublishMedia>) {
        // The first item decides the mode. A list that starts with a video never shows the add
        // button, since isVideo implies a non-empty list. Any other list shows it while it has
        // fewer than 9 items.
        val isVideo = media.firstOrNull()?.mediaType == MediaType.VIDEO
        val length = state.caption.length
        // For example, a 51-character caption gives "51/50", isOverLimit true and canPublish
        // false, whatever media is present.
        _uiState.value = state.copy(
            mediaItems = media,
            showAddButton = if (isVideo) media.isEmpty() else media.size < MAX_IMAGES,
            canPublish = media.isNotEmpty() && length <= MAX_CAPTION,
            charCountDisplay = CharCountDisplay(
                isVisible = length > 0,
                isOverLimit = length > MAX_CAPTION,
                text = "$length/$MAX_CAPTION"
            )
        )
    }

    private companion object {
        const val MAX_IMAGES = 9
        const val MAX_CAPTION = 50
    }
}
