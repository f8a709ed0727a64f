/*
 * Holds pinned-panel state as LiveData: whether the panel is expanded, which starts false, and the
 * pinned messages, which start as an empty list. The setters write .value, so they must be called
 * on the main thread.
 */
package group.pin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.newsreader.chat.session.group.chat.bean.PinMessage
import viewmodel.BaseViewModel

class PinMessageViewModel : BaseViewModel() {

    private val expandedState = MutableLiveData(false)
    private val topMessagesState = MutableLiveData<List<PinMessage>>(emptyList())

    val expanded: LiveData<Boolean> = expandedState
    val topMessages: LiveData<List<PinMessage>> = topMessagesState

    fun setExpanded(expand: Boolean) {
        expandedState.value = expand
    }

    fun setTopMessages(topMessages: List<PinMessage>?) {
        // A null argument is stored as null, not as the empty starting list.
        topMessagesState.value = topMessages
    }
}
