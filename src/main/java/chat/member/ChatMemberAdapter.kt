/*
 * Binds chat members into a list of SelectMemberHolder rows and forwards row taps to an optional
 * MemberClickListener. Clicks are wired during binding. Holder creation substitutes fallbacks, so
 * the holder never receives a null image session or parent.
 */
package chat.member

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.card.holder.BaseViewHolder
import app.member.SelectMemberHolder
import app.res.DrawableIds
import com.netease.community.App
import com.netease.newsreader.chat.session.group.bean.ChatMember
import glide.mediastore.ImageSession
import adapter.ListAdapter2
import theme.ThemeManager

class ChatMemberAdapter(requestManager: ImageSession?, private val eventListener: MemberClickListener?) :
    ListAdapter2<ChatMember, Void>(requestManager) {

    /**
     * Shared callback type that SearchChatMemberAdapter also takes.
     */
    interface MemberClickListener {
        fun onMemberClick(v: View, member: ChatMember?)
    }

    override fun onBindBasicItemViewHolder(holder: BaseViewHolder<ChatMember>?, basicPos: Int) {
        super.onBindBasicItemViewHolder(holder, basicPos)
        // Without a listener no click handler is set here.
        if (eventListener != null && holder != null) {
            val itemView: View? = holder.itemView ?: return
            // On tap, the theme's selector background is applied first. Then the member at the
            // bound position is read from the current items and passed on with the row view.
            holder.itemView.setOnClickListener { v ->
                ThemeManager.getInstance()
                    .setViewBackgroundDrawable(holder.itemView, DrawableIds.base_item_bg_selector)
                val chatMemberItem = this@ChatMemberAdapter.getItems()
                eventListener.onMemberClick(itemView!!, chatMemberItem?.get(basicPos))
            }
        }
    }

    override fun onCreateViewHolder(requestManager: ImageSession?, parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        val newRM: ImageSession = requestManager ?: ImageSession(App.getInstance())
        // A null image session falls back to one built on the application instance, and a null
        // parent falls back to a new FrameLayout.
        val newPA = parent ?: FrameLayout(App.getInstance())
        return SelectMemberHolder(newRM, newPA)
    }
}
