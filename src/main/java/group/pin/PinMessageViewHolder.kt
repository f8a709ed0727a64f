/*
 * Shows one pinned message as a row with its text converted by EmojiUtils. The row has a remove
 * icon that is visible only when MessageUtils.isOwnerOrAdmin returns true for the group. Clicking
 * the icon or the row calls the matching callback with the message currently bound.
 */
package group.pin

import android.view.ViewGroup
import app.binding.DataBindingViewHolder
import app.databinding.IconTextBinding3
import app.emoji.EmojiUtils
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.chat.session.group.chat.bean.PinMessage
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.setVisible

class PinMessageViewHolder : DataBindingViewHolder<PinMessage, IconTextBinding3> {

    private val onRemoveClick: (PinMessage) -> Unit
    private val onItemClick: (PinMessage) -> Unit
    private val groupId: String

    constructor(parent: ViewGroup, groupId: String, onRemoveClick: (PinMessage) -> Unit,
                onItemClick : (PinMessage) -> Unit)
            : super(parent, LayoutRes2.layout_group_top_messages_item) {
        this.groupId = groupId
        this.onRemoveClick = onRemoveClick
        this.onItemClick = onItemClick
    }

    override fun bind(itemData: PinMessage) {
        super.bind(itemData)
        // A null msgBody is shown as empty text.
        binding.label.text = EmojiUtils.convertEmojiText(itemData.msgBody ?: "")
        binding.topMessageRemoveIcon.setVisible(MessageUtils.isOwnerOrAdmin(groupId))
        // Both listeners are set again on every bind, so a recycled holder reports the message it
        // now shows rather than an earlier one.
        binding.topMessageRemoveIcon.setOnClickListener { onRemoveClick.invoke(itemData) }
        itemView.setOnClickListener { onItemClick.invoke(itemData) }
    }

}
