/*
 * Shows the user's nickname in this group as a settings row, and opens the profile text editor in
 * group-nickname mode when tapped. createData and the state observer in onInit compute the label
 * the same way: the group-specific nick when there is one, otherwise the account's profile nick.
 * The observer ignores the emitted value and rereads the view model's current state. It replaces
 * only the label, so the row follows nickname changes while the fragment's view is alive.
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm

import androidx.fragment.app.Fragment
import androidx.lifecycle.map
import app.chat.model.GroupChatViewModel
import app.res.ResourceIds
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.setting.fragment.ProfileEditTextFragment
import com.netease.community.biz.setting.fragment.ProfileEditTextPageType
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.NormalConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import android.view.View

class GroupChatMyNickDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseNormalSettingItemDM(fragment, operator) {

    override fun getId(): String = GroupChatMyNickDM::class.java.name

    override fun onInit() {
        super.onInit()
        mFragment?.let { fragment ->
            val groupId = fragment.arguments?.getString("arg_group_id") ?: ""
            GroupChatViewModel.getInstance(groupId)?.state?.map { it }?.observe(fragment.viewLifecycleOwner) {
                val nickInfo = GroupChatViewModel.getInstance(mFragment.arguments?.getString("arg_group_id") ?: "")?.state?.value?.groupChatHome
                // Falls back to the profile nick when the group nick is missing or emptyToNull
                // turns it into null.
                val newNick = nickInfo?.selfNickInGroup?.emptyToNull() ?: ProfileManager.getProfile().nick
                updateItem(NormalConfig.NormalBuilder(data).setLabel(newNick).build())
            }
        }


    }

    override fun onItemClick(view: View?) {
        super.onItemClick(view)
        // Passes the fragment's whole argument bundle, so the editor receives the same
        // arg_group_id that this row reads.
        ProfileEditTextFragment.startWithBundle(context, ProfileEditTextPageType.GROUP_NICKNAME,mFragment.arguments)
    }

    override fun createData(): NormalConfig {
        val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
        val nickInfo = GroupChatViewModel.getInstance(groupId)?.state?.value?.groupChatHome
        // Same fallback as in the observer, so the initial label and later updates agree.
        val newNick = nickInfo?.selfNickInGroup?.emptyToNull() ?: ProfileManager.getProfile().nick
        return newItem()
            .setLabel(newNick)
            .setSummaryRes(ResourceIds.biz_im_chat_group_my_nick)
            .setTitle(getId())
            .setDividerStyle(DividerStyle.LARGE).build()
    }


}
