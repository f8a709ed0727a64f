/*
 * Keeps the share-selection state for a chat screen as LiveData: whether selection mode is on, the
 * ordered set of selected message ids, and the image generation state. startSelection and
 * clearSelection reset the generation state to idle. toggleSelection adds or removes one id, up to
 * nine. generate builds the image on an IO coroutine and moves the state from loading to success
 * or error. Each change to the selected set posts a new LinkedHashSet instead of changing the old
 * one.
 */
package com.netease.newsreader.chat.session.personal.share

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.res.ResourceIds
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.util.ChatLiveDataHolder
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import viewmodel.BaseViewModel
import java.io.File

class ClawShareSelectionVM : BaseViewModel() {

    /** 当前是否处于选择态 */
    private val _selectionMode = MutableLiveData(false)
    val selectionMode: LiveData<Boolean> = _selectionMode

    /** 已选 clientMsgId Set，保持插入序 */
    private val _selectedIds = MutableLiveData<LinkedHashSet<String>>(LinkedHashSet())
    val selectedIds: LiveData<LinkedHashSet<String>> = _selectedIds

    /**
     * This is recomputed on every selectedIds update, so it turns false as soon as the last id is
     * removed.
     */
    val hasSelection: LiveData<Boolean> = selectedIds.map { it.isNotEmpty() }

    private val _generateStateEvent = ChatLiveDataHolder<ClawShareGenerateState>()

    val generateState: LiveData<ClawShareGenerateState> = _generateStateEvent

    sealed class ClawShareGenerateState {
        object GenerateIdle : ClawShareGenerateState()

        object GenerateLoading : ClawShareGenerateState()

        data class GenerateSuccess(val file: File) : ClawShareGenerateState()

        data class GenerateError(val message: String) : ClawShareGenerateState()
    }

    /**
     * OVER_LIMIT means the set was left unchanged.
     */
    enum class ToggleResult { ADDED, REMOVED, OVER_LIMIT }

    /** 进入选择态，可选地把初始消息加入选择 */
    fun startSelection(initialId: String?) {
        // A fresh set replaces any earlier selection, so entering selection again never carries
        // over old ids.
        val set = LinkedHashSet<String>()
        if (initialId != null) set.add(initialId)
        _selectedIds.value = set
        _selectionMode.value = true
        // Resetting to GenerateIdle drops any earlier GenerateSuccess or GenerateError, so a new selection does
        // not replay it.
        _generateStateEvent.value = ClawShareGenerateState.GenerateIdle
    }

    /** 清空选择并退出选择态 */
    fun clearSelection() {
        _selectionMode.value = false
        _selectedIds.value = LinkedHashSet()
        _generateStateEvent.value = ClawShareGenerateState.GenerateIdle
    }

    fun generate(
        context: Context,
        adapter: BaseChatMsgItemAdapter,
        peerUserInfo: BaseChatUserInfo?,
        skipId: String,
        skipType: String,
        bgColor: Int,
        figureUrl: String?,
        msgsProvider: () -> List<InstantMessageBean>
    ) {
        // While a build is loading, a second call returns without starting another job.
        if (_generateStateEvent.value is ClawShareGenerateState.GenerateLoading) {
            return
        }

        // Loading is set synchronously before the launch, so the guard above sees it at once.
        // Results from the IO coroutine use postValue instead.
        _generateStateEvent.value = ClawShareGenerateState.GenerateLoading
        launchIo {
            try {
                // The provider is called on the IO coroutine, not on the caller's thread.
                val msgs = msgsProvider()
                if (msgs.isEmpty()) {
                    _generateStateEvent.postValue(
                        ClawShareGenerateState.GenerateError("无可分享消息")
                    )
                    return@launchIo
                }
                val file = ClawShareImageGenerator.generate(
                    context,
                    adapter,
                    msgs,
                    peerUserInfo,
                    skipId,
                    skipType,
                    bgColor,
                    figureUrl
                )
                // A null file means the image could not be made; that reports the generic failure.
                _generateStateEvent.postValue(
                    file?.let { ClawShareGenerateState.GenerateSuccess(it) }
                        ?: ClawShareGenerateState.GenerateError(context.getString(ResourceIds.claw_share_generate_fail))
                )
            } catch (e: Exception) {
                // The exception's own message is preferred; if it is null, the generic failure
                // text is shown.
                val msg = e.message ?: context.getString(ResourceIds.claw_share_generate_fail)
                _generateStateEvent.postValue(ClawShareGenerateState.GenerateError(msg))
            }
        }
    }

    /** 切换单条选择状态，最多可选 9 条 */
    fun toggleSelection(clientMsgId: String): ToggleResult {
        // A null value counts as an empty selection.
        val current = _selectedIds.value ?: LinkedHashSet()
        if (current.contains(clientMsgId)) {
            // Copying before removing hands LiveData a new instance, so observers get a distinct
            // value.
            val next = LinkedHashSet(current).apply { remove(clientMsgId) }
            _selectedIds.value = next
            return ToggleResult.REMOVED
        }
        // The limit applies only to adding. With 9 ids selected, a tenth returns OVER_LIMIT, while
        // removals are always allowed.
        if (current.size >= 9) {
            return ToggleResult.OVER_LIMIT
        }
        val next = LinkedHashSet(current).apply { add(clientMsgId) }
        _selectedIds.value = next
        return ToggleResult.ADDED
    }
}
