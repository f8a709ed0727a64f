/*
 * Lets the user pick one of three notification modes for a group chat: normal, important only, or
 * mute. The page observes the shared GroupChatViewModel for the group id passed to launch and maps
 * its state to the group home bean. It redraws the check marks and hint only when that bean
 * changes. Each tap goes through setChatMode, which skips a mode that is already in effect and
 * otherwise hands the value to the GroupChatConfigVME extension.
 */
package com.netease.newsreader.chat.session.group.config.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.extension
import androidx.lifecycle.map
import app.callback2.FragmentIntentHelper
import app.chat.model.GroupChatViewModel
import app.databinding.ThreeColumnBinding
import res.AppLayouts as LayoutRes
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.chat.session.basic.bean.ChatMode
import com.netease.newsreader.chat.session.basic.bean.NotifyMsgType
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat.session.group.config.vmext.GroupChatConfigVME
import com.netease.newsreader.chat.util.refreshView
import com.netease.newsreader.chat.util.setVisible
import actionbar.createTitleOnlyBar
import topbar.SectionBuilder

class GroupChatMsgNotifySettingFragment : BaseVDBFragment<ThreeColumnBinding>() {

    companion object {
        /**
         * Opens this fragment in a host activity, using the class name for both name arguments.
         * The group id is stored under "arg_group_id"; if it is null, the page later falls back to
         * an empty string.
         */
        fun launch(context: Context, groupId: String?) {
            val bundle = Bundle()
            bundle.putString("arg_group_id", groupId)
            context.startActivity(
                FragmentIntentHelper.createIntent(
                    context,
                    GroupChatMsgNotifySettingFragment::class.java.name,
                    GroupChatMsgNotifySettingFragment::class.java.name,
                    bundle
                )
            )
        }
    }

    /**
     * These are lazy, so arguments are read on first use; the view model and its extension can be
     * null when no view model exists for the id.
     */
    private val groupId by lazy { arguments?.getString("arg_group_id") ?: "" }
    private val chatViewModel by lazy { GroupChatViewModel.getInstance(groupId) }
    private val configVme by lazy { chatViewModel?.extension(GroupChatConfigVME::class.java) }

    override fun getLayoutId3(): Int = LayoutRes.fragment_im_msg_notify_setting

    override fun createTopBar(): SectionBuilder? {
        return createTitleOnlyBar(this, "消息通知")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding3.firstContainer.setOnClickListener(::onNormalModeClick)
        binding3.secondContainer.setOnClickListener(::onImportantModeClick)
        binding3.thirdContainer.setOnClickListener(::onMuteModeClick)
        // 绑定数据
        chatViewModel?.state?.map {
            it.groupChatHome
        }?.distinctUntilChanged()?.observe(viewLifecycleOwner, Observer {
            updateNotifyUi(it)
        })
    }

    private fun updateNotifyUi(groupChatHomeBean: GroupChatHomeBean?) {
        // Any other value, including null when the home bean or its config is missing, leaves the
        // views unchanged.
        when (groupChatHomeBean?.userConfigInfo?.chatMode) {
            ChatMode.NORMAL.value -> {
                binding3.notifyAllCheck.setVisible(true)
                binding3.notifyImportantCheck.refreshView()
                binding3.notifyNoneCheck.refreshView()
                showDefaultNotifyHint()
            }

            ChatMode.IMPORTANT.value -> {
                binding3.notifyAllCheck.refreshView()
                binding3.notifyImportantCheck.setVisible(true)
                binding3.notifyNoneCheck.refreshView()

                val notifyMsgTypes = groupChatHomeBean?.userConfigInfo?.notifyMsgType
                val atMe = notifyMsgTypes?.contains(NotifyMsgType.AT.value) == true
                val ownerMsg = notifyMsgTypes?.contains(NotifyMsgType.OWNER_MSG.value) == true

                // With notify types [AT] the hint names @-mentions, and with [OWNER_MSG] it names
                // owner messages. With both, neither, or null, the combined default hint is shown.
                if (atMe && !ownerMsg) {
                    binding3.centerText.text = "有人@我时通知我"
                } else if (!atMe && ownerMsg) {
                    binding3.centerText.text = "群主发言时通知我"
                } else {
                    showDefaultNotifyHint()
                }
            }

            ChatMode.MUTE.value -> {
                binding3.notifyAllCheck.refreshView()
                binding3.notifyImportantCheck.refreshView()
                binding3.notifyNoneCheck.setVisible(true)
                showDefaultNotifyHint()
            }
        }
    }

    private fun showDefaultNotifyHint() {
        binding3.centerText.text = "有人@我、群主发言时通知我"
    }

    private fun onNormalModeClick(v: View) {
        setChatMode(ChatMode.NORMAL)
    }

    private fun onImportantModeClick(v: View) {
        setChatMode(ChatMode.IMPORTANT)
        // The selector opens even when IMPORTANT was already set, because the early return in
        // setChatMode does not stop this call.
        NotifyTypeSelectorFragment.show(childFragmentManager, groupId)
    }

    private fun onMuteModeClick(v: View) {
        setChatMode(ChatMode.MUTE)
    }

    private fun setChatMode(chatMode: ChatMode) {
        // The tap is compared with the mode currently loaded in the view model, so picking the
        // active mode sends nothing.
        val curChatMode = chatViewModel?.state?.value?.groupChatHome?.userConfigInfo?.chatMode
        if (curChatMode == chatMode.value) {
            return
        }
        // The UI is not touched here; it changes only when the observer sees a new group home in
        // the view model state.
        configVme?.setChatMode(chatMode.value)
    }
}
