/*
 * Follows the same binding and click flow as ChatMemberAdapter, but builds SearchMemberHolder
 * rows. Each row also receives the search key supplier and the two optional label flags for
 * permission and muting labels.
 */
package chat.member

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.card.holder.BaseViewHolder
import app.member.SearchMemberHolder
import app.res.DrawableIds
import com.netease.community.App
import com.netease.newsreader.chat.session.group.bean.ChatMember
import glide.mediastore.ImageSession
import adapter.ListAdapter2
import theme.ThemeManager

/**
 * searchKeyGetter is a function rather than a string, so each call returns whatever key it yields
 * at that moment.
 */
class SearchChatMemberAdapter(
    requestManager: ImageSession?,
    private val eventListener: ChatMemberAdapter.MemberClickListener?,
    private val showUserPermissionLable: Boolean?,
    private val showMutingLable: Boolean?,
    private val searchKeyGetter: () -> String
) : ListAdapter2<ChatMember, Void>(requestManager) {


    override fun onBindBasicItemViewHolder(holder: BaseViewHolder<ChatMember>?, basicPos: Int) {
        super.onBindBasicItemViewHolder(holder, basicPos)
        // Click wiring happens only when both a listener and a holder exist. The tap applies the
        // selector background and then reports the item at the bound position.
        if (eventListener != null && holder != null) {
            val itemView: View? = holder.itemView ?: return
            holder.itemView.setOnClickListener { v ->
                ThemeManager.getInstance()
                    .setViewBackgroundDrawable(holder.itemView, DrawableIds.base_item_bg_selector)
                val chatMemberItem = this@SearchChatMemberAdapter.getItems()
                eventListener.onMemberClick(itemView!!, chatMemberItem?.get(basicPos))
            }
        }
    }

    override fun onCreateViewHolder(requestManager: ImageSession?, parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        // A null image session falls back to one built on the application instance, and a null
        // parent to a new FrameLayout; viewType is not used, so there is only one row kind.
        val newRM: ImageSession = requestManager ?: ImageSession(App.getInstance())
        val newPA = parent ?: FrameLayout(App.getInstance())
        return SearchMemberHolder(newRM, newPA, searchKeyGetter, showUserPermissionLable, showMutingLable)
    }
}
