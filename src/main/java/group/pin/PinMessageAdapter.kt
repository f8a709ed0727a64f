/*
 * Lists pinned messages for a group. setData stores the group id and the remove and item-click
 * callbacks, and each view holder gets them when it is created, so setData has to run before
 * holders are made.
 */
package group.pin

import android.view.ViewGroup
import com.netease.newsreader.chat.session.group.chat.bean.PinMessage
import ui.list2.BaseListAdapter

class PinMessageAdapter : BaseListAdapter<PinMessage, PinMessageViewHolder>() {

    private var groupId: String = ""
    private var onRemoveClick: (PinMessage) -> Unit = {}
    private var onItemClick: (PinMessage) -> Unit = {}

    fun setData(groupId: String, onRemoveClick: (PinMessage) -> Unit, onItemClick: (PinMessage) -> Unit) {
        this.groupId = groupId
        this.onRemoveClick = onRemoveClick
        this.onItemClick = onItemClick
    }

    override fun onBindViewHolder(holder: PinMessageViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PinMessageViewHolder {
        // Each holder copies these values into its own fields, so a later setData does not reach
        // holders that already exist.
        return PinMessageViewHolder(parent, groupId, onRemoveClick, onItemClick)
    }

}
