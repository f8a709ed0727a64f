/*
 * Settings row for the group announcement. Its label starts as the plain announcement text or a
 * placeholder. onInit then keeps the label in step with session state and rebuilds it with links
 * on each change. A click opens the announcement page, passing whether the user is owner or admin,
 * or shows a toast when a regular member has no announcement to read. All lookups go through
 * GroupChatViewModel.getInstance with the fragment's "arg_group_id" argument.
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.map
import app.chat.model.GroupChatViewModel
import app.R
import com.netease.cm.core.Core
import com.netease.newsreader.chat.session.basic.holder.ChatMsgContentHelper
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.manager.announcement.GroupChatAnnouncementFragment
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import analytics.GalaxyReporter

class GroupChatAnnouncementDM constructor(
    fragment: Fragment?,
    operator: SettingItemUpdater?
) : BaseNormalSettingItemDM(fragment, operator) {

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        val sessionId = mFragment.arguments?.getString("arg_group_id").orEmpty()
        val memberInfo =
            GroupChatViewModel.getInstance(sessionId)?.state?.value?.groupChatHome?.getMemberInfo(
                MessageUtils.getEncryptedMainAccount()
            )
        // A missing member record gives false, because null matches neither permission value.
        val isAdminOrOwner =
            memberInfo?.permissionType == ChatMemberPermissionType.ADMIN.value
                    || memberInfo?.permissionType == ChatMemberPermissionType.OWNER.value
        val announcement =
            GroupChatViewModel.getInstance(sessionId)?.state?.value?.groupChatHome?.groupInfo?.announcement
        // An owner or admin always opens the page. A regular member opens it only when
        // announcement text exists, and otherwise gets the toast.
        if (isAdminOrOwner || !TextUtils.isEmpty(announcement)) {
            var groupId = mFragment.arguments?.getString("arg_group_id").orEmpty()
            GalaxyReporter.reportEntranceWithId("群设置_群公告", groupId)
            GroupChatAnnouncementFragment.launch(context, groupId, isAdminOrOwner)
        } else {
            ToastUtils.showToast(context, "只有群主和管理员可修改群公告")
        }
    }

    override fun createData(): NormalConfig {
        var sessionId: String = mFragment.arguments?.getString("arg_group_id").orEmpty()
        val announcement = GroupChatViewModel.getInstance(sessionId)?.state?.value?.groupChatHome?.groupInfo?.announcement
        // A null announcement, or one that emptyToNull maps to null, shows the placeholder string;
        // no links are built at this stage.
        var labelText =
            announcement?.emptyToNull() ?: Core.context().getString(R.string.biz_im_chat_group_announcement_none)
        return newItem()
            .setLabel(labelText)
            .setSummaryRes(R.string.biz_im_chat_group_announcement)
            .setMaxLines(2)
            .setTitle(id)
            .setDividerStyle(DividerStyle.NORMAL)
            .build()
    }

    override fun getId(): String {
        return GroupChatAnnouncementDM::class.java.name
    }

    override fun onInit() {
        super.onInit()
        // Needs a non-null fragment whose view already exists, since viewLifecycleOwner is read
        // here; observation then ends with that view's lifecycle.
        mFragment?.let { fragment ->
            val sessionId = fragment.arguments?.getString("arg_group_id").orEmpty()
            GroupChatViewModel.getInstance(sessionId)?.state?.let { liveData ->
                liveData.map {
                    it
                }.observe(fragment.viewLifecycleOwner) {
                    // Reads the current state again from the view model rather than using the
                    // emitted value.
                    val sessionId = mFragment.arguments?.getString("arg_group_id").orEmpty()
                    val groupInfo = GroupChatViewModel.getInstance(sessionId)?.state?.value?.groupChatHome?.groupInfo
                    var labelText: CharSequence? = groupInfo?.announcement
                    // Empty text gets the placeholder; otherwise buildTextWithLinks merges
                    // announcementLink into the text.
                    if (TextUtils.isEmpty(labelText)) {
                        labelText =
                            Core.context().getString(R.string.biz_im_chat_group_announcement_none)
                    } else {
                        labelText =
                            ChatMsgContentHelper.buildTextWithLinks(
                                groupInfo?.announcement,
                                groupInfo?.announcementLink,
                                false
                            )
                    }
                    // The builder starts from the existing data, so only the label changes.
                    updateItem(
                        NormalConfig.NormalBuilder(data)
                            .setLabel(labelText)
                            .build()
                    )
                }
            }
        }
    }
}
