/*
 * Feeds a media preview from a ChatMediaRepository that is chosen by the preview arguments. init
 * stores the arguments and must run first, because the repository is created lazily from them; it
 * then copies every repository state emission into mediaFlow. loadMore asks that repository for
 * more items, and onCleared releases it.
 */
package com.netease.newsreader.chat.session.basic.medianew.preview

import androidx.lifecycle.viewModelScope
import com.netease.newsreader.chat.session.basic.medianew.list.ChatMediaRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import viewmodel.BaseViewModel

class MediaPreviewViewModelNew : BaseViewModel() {
    private lateinit var argument: MediaPreviewArgs

    private val repository: ChatMediaRepository by lazy {
        createRepository()
    }

    private val mediaState = MutableStateFlow<List<ChatMediaRepository.ChatMediaData>>(emptyList())
    val mediaFlow: Flow<List<ChatMediaRepository.ChatMediaData>> = mediaState

    /**
     * From the full media view, the repository is shared through getInstance, keyed on this view
     * model and the conversation, and released under the same pair in onCleared; otherwise each
     * preview builds its own.
     */
    private fun createRepository(): ChatMediaRepository {
        return if (argument.fromAllMedia) {
            ChatMediaRepository.getInstance(this, argument.conversationId)
        } else {
            ChatMediaRepository(argument.conversationId, true, true)
        }
    }

    /**
     * Returns null for a position outside the current list, for example 0 while the list is still
     * empty.
     */
    fun getMediaItem(pos: Int): ChatMediaRepository.ChatMediaData? {
        return mediaState.value.getOrNull(pos)
    }

    fun init(args: MediaPreviewArgs) {
        this.argument = args

        // Only a repository built just for this preview is seeded with the message parsed from the
        // arguments.
        if (!argument.fromAllMedia) {
            viewModelScope.launch {
                repository.insertInitMessage(args.message)
            }
        }

        viewModelScope.launch {
            repository.state.collect {
                // Lists from the full media view keep their order; others are shown reversed
                mediaState.value = if (argument.fromAllMedia) it.dataList else it.dataList.reversed()
            }
        }


    }

    /**
     * Does nothing when supportLoadMore is false; otherwise it passes a count of 100 and the
     * direction to the repository.
     */
    fun loadMore(orderToPrevious: Boolean) {
        if (argument.supportLoadMore) {
            viewModelScope.launch {
                repository.triggerLoadMore(100, orderToPrevious)
            }
        }
    }

    override fun onCleared() {
        ChatMediaRepository.release(this, argument.conversationId)
        super.onCleared()
    }
}
