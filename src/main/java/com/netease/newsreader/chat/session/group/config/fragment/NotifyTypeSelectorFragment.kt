/*
 * Shows a bottom-panel page where the user picks which message kinds, at-mentions and owner
 * messages, still notify them in important mode for one group chat. show() passes the group id as
 * "arg_group_id". The session view model is looked up by that id, and the config extension is
 * taken from the session. Each session state update resets both switches from the stored list. A
 * switch change goes through updateNotifyType, which saves the new list with setChatMode. Taps on
 * the row layouts flip the switches but refuse to clear the last checked one.
 */
package com.netease.newsreader.chat.session.group.config.fragment

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.extension
import app.chat.model.GroupChatViewState
import app.chat.model.GroupChatViewModel
import app.databinding.NotifyBindingBase
import app.pager.PanelListener
import app.R
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.session.basic.bean.ChatMode
import com.netease.newsreader.chat.session.basic.bean.ConfigInfo
import com.netease.newsreader.chat.session.basic.bean.NotifyMsgType
import com.netease.newsreader.chat.session.group.config.vmext.GroupChatConfigVME
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper

class NotifyTypeSelectorFragment : BaseVDBFragment<NotifyBindingBase>(), PanelListener {

    // 群聊 viewModel
    private val session by lazy {
        // Null when GroupChatViewModel has no instance for the id; every use in this class checks
        // for null first.
        createSession(this)
    }
    // 群聊配置的 viewModel 扩展
    private val configVme by lazy {
        createConfigVme(this)
    }

    /**
     * Set by onPanelShow, so it stays null until the panel has shown; while it is null the close
     * button does nothing.
     */
    private var panel: FragmentPagePanel? = null

    override fun onDialogShow(dialog: BaseBottomDialog?) {
        super<PanelListener>.onDialogShow(dialog)
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        this.panel = dialog
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float, close: Boolean) {
        super<PanelListener>.onSlide(bottomSheet, slideOffset, close)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int, toClose: Boolean) {
        super<PanelListener>.onStateChanged(bottomSheet, newState, toClose)
    }

    protected override fun getLayoutId3(): Int {
        return R.layout.layout_notify_msg_type_selector
    }

    /**
     * Row clicks only flip a switch, and the switch's checked listener does the saving, so both
     * paths end in updateNotifyType.
     */
    fun bindListeners() {
        binding.atLayout.setOnClickListener {
            onAtToggleClick(this, it)
        }
        binding.ownerLayout.setOnClickListener {
            onOwnerToggleClick(this, it)
        }
        binding.atToggle.setOnCheckedChangeListener { button, isChecked ->
            onAtCheckedChanged(this, button, isChecked)
        }
        binding.ownerToggle.setOnCheckedChangeListener { button, isChecked ->
            onOwnerCheckedChanged(this, button, isChecked)
        }
        binding.closeBtn.setOnClickListener {
            onCloseClick(this, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are bound before observing, so the first state delivery already runs through
        // the checked listeners; the early returns in updateNotifyType stop it from writing
        // anything back.
        bindListeners()
        if (session != null) {
            session!!.state?.observe(viewLifecycleOwner) {
                onNotifyTypesChanged(this, it)
            }
        }
    }

    /**
     * Works on the list from getNotifyMsgTypes, defaults included. For example, with [AT,
     * OWNER_MSG] stored and the owner switch turned off, the set becomes {AT} and
     * setChatMode(IMPORTANT, [AT]) is sent. Selecting a type already present, or clearing one
     * already absent, returns without a call, so observer-driven switch updates are not echoed
     * back.
     */
    private fun updateNotifyType(type: NotifyMsgType, select: Boolean) {
        val all = getNotifyMsgTypes()
        val mutableSet = all.toMutableSet()
        if (select) {
            if (type.value in mutableSet)
                return
            else
                mutableSet.add(type.value)
        } else if (type.value !in all) {
            return
        } else {
            mutableSet.remove(type.value)
        }
        if (configVme != null) {
            configVme!!.setChatMode(ChatMode.IMPORTANT.value, mutableSet.toList())
        }
    }

    /**
     * 获取配置的接收消息类型，为空时取默认值
     */
    private fun getNotifyMsgTypes(): List<Int> {
        // A null stored list and an empty one both fall back to the default important list, so the
        // switches are never driven by an empty config.
        return session?.state?.value?.groupChatHome?.userConfigInfo?.notifyMsgType.takeIf {
            !it.isNullOrEmpty()
        } ?: ConfigInfo.getDefaultImportantNotifyMsgType()
    }

    companion object {
        /**
         * A null groupId becomes an empty string later, through orEmpty in createSession.
         */
        fun show(fm: FragmentManager, groupId: String?) {
            PagePanelHelper.showPanel(
                fm,
                NotifyTypeSelectorFragment(),
                Bundle().apply {
                    putString("arg_group_id", groupId)
                },
                null
            )
        }
        private fun onCloseClick(frag: NotifyTypeSelectorFragment, view: View) {
            frag.panel?.let {
                it.goBackOrDismiss()
            }
        }


        private fun onOwnerCheckedChanged(
            frag: NotifyTypeSelectorFragment,
            button: CompoundButton,
            isChecked: Boolean
        ) {
            frag.updateNotifyType(NotifyMsgType.OWNER_MSG, isChecked)
        }

        private fun onAtCheckedChanged(
            frag: NotifyTypeSelectorFragment,
            button: CompoundButton,
            isChecked: Boolean
        ) {
            frag.updateNotifyType(NotifyMsgType.AT, isChecked)
        }

        /**
         * Blocks turning off owner messages while at-mentions are already off and shows a toast,
         * so at least one type stays selected. Otherwise it flips the switch, which fires
         * onOwnerCheckedChanged.
         */
        private fun onOwnerToggleClick(frag: NotifyTypeSelectorFragment, view: View) {
            if (frag.binding.ownerToggle.isChecked && !frag.binding.atToggle.isChecked) {
                ToastUtils.showToast(frag.context, "至少保留一项")
            } else {
                frag.binding.ownerToggle.isChecked = !frag.binding.ownerToggle.isChecked
            }
        }

        /**
         * The same rule mirrored for the at switch.
         */
        private fun onAtToggleClick(frag: NotifyTypeSelectorFragment, view: View) {
            if (frag.binding.atToggle.isChecked && !frag.binding.ownerToggle.isChecked) {
                ToastUtils.showToast(frag.context, "至少保留一项")
            } else {
                frag.binding.atToggle.isChecked = !frag.binding.atToggle.isChecked
            }
        }

        /**
         * Ignores viewState and reads the session value again; setting isChecked fires the checked
         * listeners only when the value actually changes.
         */
        private fun onNotifyTypesChanged(frag: NotifyTypeSelectorFragment, viewState: GroupChatViewState?) {
            val notifyTypes = frag.getNotifyMsgTypes()
            frag.binding.atToggle.isChecked = notifyTypes.contains(NotifyMsgType.AT.value)
            frag.binding.ownerToggle.isChecked = notifyTypes.contains(NotifyMsgType.OWNER_MSG.value)
        }

        private fun createConfigVme(frag: NotifyTypeSelectorFragment): GroupChatConfigVME? =
            frag.session?.extension(GroupChatConfigVME::class.java)

        private fun createSession(frag: NotifyTypeSelectorFragment): GroupChatViewModel? =
            GroupChatViewModel.getInstance(frag.arguments?.getString("arg_group_id").orEmpty())

    }

}
