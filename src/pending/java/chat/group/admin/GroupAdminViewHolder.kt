/*
 * Shows one row of the group admin list: avatar, display name and a delete icon, with taps
 * forwarded to an ItemCallback. Listeners are set once in init and read the member field, which
 * bind replaces on every reuse, so callbacks receive the row's current member, or null before any
 * bind.
 */
package chat.group.admin

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.common.base.view.image.NTESImageView2
import theme.ThemeManager
import tl.ItemCallback

class GroupAdminViewHolder(
    parent: ViewGroup,
    private val clickCallback: ItemCallback<ChatMember>
) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(LayoutRes2.layout_biz_im_group_chat_manage_admins_list_item, parent, false)
    ) {

    /**
     * Holds the last bound member for the click listeners.
     */
    private var member: ChatMember? = null
    private val deleteButton = itemView.findViewById<ImageView>(ViewIds.iv_delete)
    private val avatarView = itemView.findViewById<NTESImageView2>(ViewIds.admin_header)
    private val nickView = itemView.findViewById<TextView>(ViewIds.tv_nick)

    init {
        itemView.setOnClickListener {
            clickCallback.onClick(member)
        }
        deleteButton.setOnClickListener {
            clickCallback.onDelete(it,member)
        }
        // A long-click listener is attached only when the callback asks for one; returning true
        // consumes the event.
        if(clickCallback.hasLongClick()){
            itemView.setOnLongClickListener {
                clickCallback.onLongClick(member)
                true
            }
        }
    }

    fun bind(chatMember: ChatMember) {
        member = chatMember
        avatarView.loadImage(chatMember.userInfo?.head)
        nickView.text = chatMember.uiName
        // Theme colour and drawable are reapplied on every bind so a recycled row follows the
        // current theme.
        ThemeManager.getInstance().setTextColor(nickView, ColorRes2.milk_black33)
        ThemeManager.getInstance().setImageDrawable(deleteButton, DrawableIds.biz_im_group_chat_manage_admins_list_delete)
    }
}
