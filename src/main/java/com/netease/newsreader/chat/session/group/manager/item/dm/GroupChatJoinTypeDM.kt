/*
 * Shows a group's join condition as the item label, visible only to the group owner. createData
 * builds the first config from the current GroupChatViewModel state. onInit observes that state
 * and refreshes both label and visibility. A click reports an entrance event and opens
 * GroupChatManageJoinConditionFragment for the group id. Ownership here compares owner.encPassport
 * directly, not owner.userInfo.encPassport as the function-setting item does.
 */
package com.netease.newsreader.chat.session.group.manager.item.dm

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.map
import app.chat.model.GroupChatViewModel
import app.R
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.newsreader.chat.session.group.bean.GroupJoinType
import com.netease.newsreader.chat.session.group.manager.jointype.GroupChatManageJoinConditionFragment
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

class GroupChatJoinTypeDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseNormalSettingItemDM(fragment, operator) {

    override fun getId(): String {
        return GroupChatJoinTypeDM::class.java.name
    }

    override fun onInit() {
        super.onInit()
        // The observer is bound to the fragment's viewLifecycleOwner, so it stops with the view
        // and needs the view to exist when onInit runs.
        mFragment?.run {
            val groupId = this.arguments?.getString("arg_group_id") ?: ""
            GroupChatViewModel.getInstance(groupId)?.let {
                it.state?.map { it }
                    ?.observe(viewLifecycleOwner) { state ->
                        val isOwner = TextUtils.equals(
                            state?.groupChatHome?.owner?.encPassport,
                            MessageUtils.getEncryptedMainAccount()
                        )
                        val joinType =
                            state?.groupChatHome?.groupInfo?.joinType
                        // APPLICATION maps to the apply text and QUESTION to the
                        // question-and-answer text; any other value, including null, shows the
                        // no-condition text.
                        val summary =
                            if (joinType == GroupJoinType.APPLICATION.value) {
                                Core.context()
                                    .getString(R.string.biz_im_group_chat_manage_join_condition_apply)
                            } else if (joinType == GroupJoinType.QUESTION.value) {
                                Core.context()
                                    .getString(R.string.biz_im_group_chat_manage_join_condition_question_answer)
                            } else {
                                Core.context()
                                    .getString(R.string.biz_im_group_apply_join_no_condition)
                            }
                        // Building from data keeps the summary, title and divider from createData,
                        // and replaces only the label and visibility.
                        updateItem(
                            NormalConfig.NormalBuilder(data)
                                .setLabel(summary)
                                .setVisible(isOwner)
                                .build()
                        )
                    }
            }
        }
    }

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
        GalaxyReporter.reportEntranceWithId("群设置_群门槛", groupId)
        // Passes the group id, which is "" when the argument is missing.
        GroupChatManageJoinConditionFragment.start(context, groupId)
    }

    override fun createData(): NormalConfig? {
        val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
        val viewModel = GroupChatViewModel.getInstance(groupId)
        val groupChatHome = viewModel?.state?.value?.groupChatHome
        val isOwner = TextUtils.equals(
            groupChatHome?.owner?.encPassport,
            MessageUtils.getEncryptedMainAccount()
        )
        val joinType =
            groupChatHome?.groupInfo?.joinType
        // This repeats the mapping in the onInit observer; change both together or the label will
        // differ between first render and later updates.
        val summary =
            if (joinType == GroupJoinType.APPLICATION.value) {
                Core.context()
                    .getString(R.string.biz_im_group_chat_manage_join_condition_apply)
            } else if (joinType == GroupJoinType.QUESTION.value) {
                Core.context()
                    .getString(R.string.biz_im_group_chat_manage_join_condition_question_answer)
            } else {
                Core.context().getString(R.string.biz_im_group_apply_join_no_condition)
            }
        // Visibility uses the same owner check as the observer, so non-owners never see this item.
        return newItem()
            .setLabel(summary)
            .setSummaryRes(R.string.biz_im_chat_group_manage_join_type_condition)
            .setVisible(isOwner)
            .setTitle(id)
            .setDividerStyle(DividerStyle.NORMAL) // 设置分割线的风格
            .build()
    }
}
