/*
 * Puts a group's mute-all flag on the header switch and forwards switch toggles and header clicks
 * to the optional mute-member listener. Every bind wires both handlers again, and with no listener
 * they do nothing.
 */
package app.groupmute

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import app.databinding.UserSettingBinding
import app.recycler2.ManagedBindingViewHolder
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.manager.mute.manager.MuteMemberAdapter
import glide.mediastore.ImageSession

/***
 * 禁言全部item
 */
 class MuteAllHeaderHolder(
    requestManager: ImageSession,
    parent: ViewGroup,
    eventListener: MuteMemberAdapter.OnMuteMemberActionListener?
) : ManagedBindingViewHolder<GroupInfo, UserSettingBinding>(
        requestManager, parent, LayoutRes2.im_group_mute_header_holder_item
) {
    /**
     * Set once from the constructor argument and never changed afterwards.
     */
    private var listener: MuteMemberAdapter.OnMuteMemberActionListener? = null

    init {
        this.listener = eventListener
    }

    override fun bindItem(itemData: GroupInfo) {
        // The change listener of an earlier bind is removed first, so applying the stored mute-all
        // state reports nothing.
        binding.switchButton.setOnCheckedChangeListener(null)
        binding.switchButton.isChecked = itemData.isMuteAll
        // Attached only after isChecked is set, so the stored state is applied silently and only
        // later changes reach the listener.
        binding.switchButton.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onMuteAllToggled(buttonView, isChecked)
        }

        binding.actionContainer.setOnClickListener { v: View -> onHeaderClick(v) }

    }

    /**
     * Passes the switch and its new checked state straight to the listener.
     */
    private fun onMuteAllToggled(buttonView: CompoundButton, isChecked: Boolean) {
        if (listener != null) {
            listener!!.onMuteAllChanged(buttonView, isChecked)
        }
    }

    private fun onHeaderClick(v: View) {
        if (listener != null) {
            listener!!.onHeaderClick(v)
        }
    }
}
