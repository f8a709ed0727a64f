/*
 * Builds the report row of the private chat config screen. On tap it logs an entrance event and
 * opens the report page for the chat partner, whose userInfo comes from the fragment-scoped
 * PrivateChatConfigVM.
 */
package com.netease.newsreader.chat.session.personal.config

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.feedback.FeedbackReporter
import analytics.GalaxyReporter
import app.res.ResourceIds
import com.netease.newsreader.chat.session.personal.chat.PrivateChatConfigVM
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater

/**
 * 举报
 */

class PrivateChatReportDM(fragment: Fragment?, operator: SettingItemUpdater?) : BaseNormalSettingItemDM(fragment, operator) {

    /**
     * Resolved lazily on first access, typically the first click. With a null fragment it stays
     * null, so a click does nothing beyond the base handling.
     */
    private val vm: PrivateChatConfigVM? by lazy {
        fragment?.viewModels<PrivateChatConfigVM>()?.value
    }

    override fun createData(): NormalConfig {
        return newItem()
                .setSummaryRes(ResourceIds.biz_im_chat_config_report)
                .setDividerStyle(DividerStyle.LARGE)
                .setShowDivider(true)
                .build()
    }

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        // If homeBean or userInfo is missing, neither the analytics event nor the report page
        // fires.
        vm?.homeBean?.userInfo?.let {
            GalaxyReporter.reportEntranceWithId("私聊页_举报", it.userId)
            FeedbackReporter.openPrivateChatReport(context, it.encPassport, it.nick)
        }
    }

    override fun getId(): String {
        return PrivateChatReportDM::class.java.name
    }
}
