/*
 * Shows one chat member in the mute list through a member component and reports a tap on its root
 * layout to the optional listener.
 */
package app.groupmute

import android.view.View
import android.view.ViewGroup
import app.databinding.ChatMuteMemberBinding
import app.recycler2.ManagedBindingViewHolder
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.manager.mute.manager.MuteMemberAdapter
import com.netease.newsreader.chat.session.group.manager.mute.manager.view.MuteMemberComp
import glide.mediastore.ImageSession

/***
 * 禁言成员列表holder
 */
 class MuteMemberHolder(
    requestManager: ImageSession,
    parent: ViewGroup,
    eventListener: MuteMemberAdapter.OnMuteMemberActionListener?
) : ManagedBindingViewHolder<ChatMember, ChatMuteMemberBinding>(
        requestManager, parent, LayoutRes2.im_group_mute_memeber_holder_item
) {
    private var listener: MuteMemberAdapter.OnMuteMemberActionListener? = null

    init {
        this.listener = eventListener
    }

    override fun bindItem(itemData: ChatMember) {
        val comp: MuteMemberComp = binding.muteComp
        comp.bindMember(itemData)
        // The lambda captures the member of this bind, so after recycling it reports the member
        // bound most recently.
        comp.binding.rootLayout.setOnClickListener { v: View -> onMemberClick(v, itemData) }
    }

    /**
     * A plain click is reported through the listener's onMemberLongClick with the view and member,
     * and nothing happens without a listener.
     */
    private fun onMemberClick(v: View, item: ChatMember) {
        if (listener != null) {
            listener!!.onMemberLongClick(v, item)
        }
    }
}
