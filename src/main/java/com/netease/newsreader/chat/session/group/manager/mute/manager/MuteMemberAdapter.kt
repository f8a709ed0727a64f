/*
 * Shows a group's chat members as list rows under a group-info header, with a mute-all holder for
 * the header and a member holder for each row. The optional listener is passed to both holder
 * kinds and is also set here as each row's click handler, so taps reach whoever created the
 * adapter. A null image session or parent is replaced with one built from the application
 * instance.
 */
package com.netease.newsreader.chat.session.group.manager.mute.manager

import adapter.ListAdapter2
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.netease.community.App
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession
import app.groupmute.MuteAllHeaderHolder
import app.groupmute.MuteMemberHolder
import app.res.DrawableIds
import theme.ThemeManager

class MuteMemberAdapter(
    requestManager: ImageSession?,
    private val listener: OnMuteMemberActionListener?
) : ListAdapter2<ChatMember, GroupInfo>(requestManager) {

    /**
     * Member callbacks can receive a null info when the adapter has no item list at click time.
     */
    interface OnMuteMemberActionListener {
        fun onMuteAllChanged(v: View, isMuteAll: Boolean)
        fun onHeaderClick(v: View)

        fun onMemberClick(v: View, info: ChatMember?)

        fun onMemberLongClick(v: View, info: ChatMember?)
    }

    override fun onBindBasicItemViewHolder(holder: BaseViewHolder<ChatMember>?, basicPos: Int) {
        super.onBindBasicItemViewHolder(holder, basicPos)
        if (listener != null && holder != null) {
            // The handler captures basicPos at bind time and looks the item up only when tapped.
            // If the list has shrunk by then, get throws, the catch swallows it and the tap does
            // nothing past resetting the background.
            holder.itemView?.setOnClickListener { v: View ->
                ThemeManager.getInstance()
                    .setViewBackgroundDrawable(holder.itemView, DrawableIds.base_item_bg_selector)
                try {
                    val data = getItems()
                    val info = data?.get(basicPos)
                    listener.onMemberClick(holder.itemView!!, info)
                } catch (ignored: Throwable) {
                }
            }
        }
    }

    override fun onCreateViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder<*> {
        // Every view type gets a member holder, because viewType is not consulted.
        return MuteMemberHolder(requestManager ?: ImageSession(App.getInstance()), parent ?: FrameLayout(App.getInstance()), listener
        )
    }

    override fun createHeaderViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder<GroupInfo> {
        return MuteAllHeaderHolder(requestManager ?: ImageSession(App.getInstance()), parent ?: FrameLayout(App.getInstance()), listener
        )
    }
}
