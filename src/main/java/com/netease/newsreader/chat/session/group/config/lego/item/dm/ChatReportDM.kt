/*
 * Settings row that opens the group report page. On click it looks up the session for the
 * fragment's "arg_group_id" argument and passes the group id and name from the current state to
 * FeedbackReporter.openGroupReport.
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm

import android.view.View
import androidx.fragment.app.Fragment
import app.chat.model.GroupChatViewModel
import app.feedback.FeedbackReporter
import app.R
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

class ChatReportDM(
    fragment: Fragment?,
    operator: SettingItemUpdater?
) : BaseNormalSettingItemDM(fragment, operator) {

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        val sessionId = mFragment.arguments?.getString("arg_group_id").orEmpty()
        val session = GroupChatViewModel.getInstance(sessionId)
        // Both values stay null when the session, its state or the group info is missing, and are
        // passed on as null.
        val groupId = session?.state?.value?.groupChatHome?.groupInfo?.groupId
        val groupName = session?.state?.value?.groupChatHome?.groupInfo?.name
        FeedbackReporter.openGroupReport(
            context, groupId, groupName
        )
    }

    override fun createData(): NormalConfig {
        return newItem()
            .setSummaryRes(R.string.biz_im_chat_config_report)
            .setDividerStyle(DividerStyle.LARGE)
            .build()
    }

    override fun getId(): String {
        return ChatReportDM::class.java.name
    }
}
