/*
 * Shows the group's welcome-message setting as a settings row whose label reflects the group's
 * current welcome type. The session id comes from the fragment's "arg_group_id" argument, and the
 * state comes from GroupChatViewModel. createData builds the first config from a one-time read of
 * that state and sets visibility from whether the current account owns the group. onInit then
 * observes the state and relabels the row on each change. A click reports an entrance event and
 * opens GroupChatWelcomeWordFragment.
 */
package com.netease.newsreader.chat.session.group.manager.item.dm

import analytics.GalaxyReporter
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.map
import app.chat.model.GroupChatViewModel
import app.R
import com.netease.newsreader.chat.session.group.bean.GroupWelcomeType
import com.netease.newsreader.chat.session.group.manager.welcome.GroupChatWelcomeWordFragment
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

class GroupChatWelcomeWord(fragment: Fragment?, operator: SettingItemUpdater?): BaseNormalSettingItemDM(fragment, operator) {
    override fun getId(): String {
        // The fully qualified class name is the id, and createData also uses it as the title.
        return GroupChatWelcomeWord::class.java.name
    }

    override fun onInit() {
        super.onInit()
        // Without a fragment nothing is observed, so the label set by createData stays as it is.
        val fragment = mFragment?: return
        // A missing argument falls back to an empty string, which is still passed on as the
        // session id.
        val sessionId = fragment.arguments?.getString("arg_group_id") ?: ""
        // The identity map gives a derived LiveData carrying the same values. A null view model or
        // state ends onInit without observing.
        val vm = GroupChatViewModel.getInstance(sessionId)?.state?.map { it }?: return
        // Using viewLifecycleOwner stops updates when the fragment's view is destroyed. It
        // requires the view to exist when onInit runs.
        vm.observe(fragment.viewLifecycleOwner) {
            val bean = it?.groupChatHome
            val welcomeType = bean?.groupInfo?.welcomeType
            // The builder starts from the row's current data, so only the label is replaced here.
            updateItem(
                NormalConfig.NormalBuilder(data).setLabelRes(
                    when (welcomeType) {
                        // Any other welcomeType, including null, gives label resource 0.
                        GroupWelcomeType.NONE.value -> {
                            R.string.biz_im_chat_group_manage_welcome_none
                        }
                        GroupWelcomeType.SYSTEM_DEFAULT.value -> {
                            R.string.biz_im_chat_group_manage_welcome_system
                        }
                        else -> 0
                    }
                ).build()
            )
        }
    }

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        val sessionId = mFragment.arguments?.getString("arg_group_id") ?: ""
        // The entrance event is tagged with the session id before the editing screen opens.
        GalaxyReporter.reportEntranceWithId("\u7fa4\u8bbe\u7f6e_\u8fdb\u7fa4\u6b22\u8fce\u8bed", sessionId)
        GroupChatWelcomeWordFragment.launch(context, sessionId)
    }

    override fun createData(): NormalConfig {
        val sessionId = mFragment.arguments?.getString("arg_group_id") ?: ""
        val vm = GroupChatViewModel.getInstance(sessionId)
        // If the state has no value yet, bean is null and welcomeType is null, so the label
        // becomes 0 until onInit's observer supplies a value.
        val bean = vm?.state?.value?.groupChatHome
        val ownerPassport = bean?.owner?.encPassport
        // This compares the owner's encrypted passport with the encrypted main account of the
        // current user.
        val isOwner = TextUtils.equals(ownerPassport, MessageUtils.getEncryptedMainAccount())
        val welcomeType = bean?.groupInfo?.welcomeType
        return newItem().setLabelRes(
                when (welcomeType) {
                    GroupWelcomeType.NONE.value -> {
                        R.string.biz_im_chat_group_manage_welcome_none
                    }
                    GroupWelcomeType.SYSTEM_DEFAULT.value -> {
                        R.string.biz_im_chat_group_manage_welcome_system
                    }
                    else -> 0
                }
        )
                .setSummaryRes(R.string.biz_im_chat_group_manage_welcome)
                .setTextRes(R.string.biz_im_chat_group_manage_welcome_desc)
                .setVisible(isOwner)
                .setTitle(id)
                .setDividerStyle(DividerStyle.LARGE)
                .build()
    }

}
