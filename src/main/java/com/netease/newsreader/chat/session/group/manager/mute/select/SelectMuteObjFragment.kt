/*
 * Runs the first step of muting a group member. start opens this fragment in its own activity with
 * the group id. onViewCreated then fills one container with a member list page built from the
 * group's cached chat state. The list shows only members passing isMuteCandidate. Picking one
 * reveals the second container and slides in a time-picking fragment for that member. Both
 * transactions go through the activity's fragment manager and target containers in this fragment's
 * layout.
 */
package com.netease.newsreader.chat.session.group.manager.mute.select

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat.session.group.member.new_.NewGroupMemberListPage
import com.netease.newsreader.chat.util.MessageUtils
import app.databinding.DualFrameBinding
import app.chat.model.GroupChatViewModel
import app.res.AnimIds
import res.AppLayouts as LayoutIds
import app.callback2.FragmentIntentHelper

class SelectMuteObjFragment : BaseVDBFragment<DualFrameBinding>() {

    /**
     * 忽略讨论组群主
     * 忽略自己
     */
    private fun isMuteCandidate(home: GroupChatHomeBean?, member: ChatMember?): Boolean {
        // Both sides are nullable. If neither the owner nor the member has an encPassport, null ==
        // null is true, so the member counts as the owner and is left out.
        val isOwner = home?.owner?.userInfo?.encPassport == member?.userInfo?.encPassport
        // A member with no encPassport also counts as self when the main account value is null.
        val isSelf = member?.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount()
        return !isOwner && !isSelf
    }

    private fun showMuteTimeFragment(selectFragment: SelectMuteObjFragment, groupId: String?, member: ChatMember?) {
        if (member==null){
            return
        }
        // The time container is made visible before the replace so the incoming fragment has a
        // visible host.
        selectFragment.dataBinding.muteTimeContent.isVisible = true
        val fragment = SelectMuteTimeFragment.newInstance(selectFragment.context ?: Core.context(), groupId ?: "", member)
        // The entry goes on the back stack, so back pops the time fragment and returns to the
        // list. setCustomAnimations comes before replace because it only applies to operations
        // added after it. The last two animations play on pop.
        selectFragment.activity?.supportFragmentManager
            ?.beginTransaction()
            ?.addToBackStack(SelectMuteTimeFragment::class.java.name)
            ?.setCustomAnimations(
                AnimIds.base_slide_right_in, AnimIds.base_stay_orig, AnimIds.base_stay_orig, AnimIds.base_slide_right_out
            )
            ?.replace(
                selectFragment.dataBinding.muteTimeContent.id, fragment
            )?.commit()
    }

    companion object {
        fun start(context: Context, groupId: String?) {
            val compName = SelectMuteObjFragment::class.java.name!!
            val bundle = Bundle().apply {
                // This key is the one onViewCreated reads back from the arguments.
                putString("params_group_id", groupId)
            }
            val intent = FragmentIntentHelper.createIntent(
                context, compName, "NewGroupMemberListPage", bundle
            )
            FragmentIntentHelper.applyTransitionType1(intent)
            context.startActivity(intent)
        }
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a group id nothing is added, and the screen stays empty.
        arguments?.getString("params_group_id")?.let { groupId ->
            val home = GroupChatViewModel.getInstance(groupId)?.state?.value?.groupChatHome
            val groupInfo = home?.groupInfo
            // The first lambda decides which members are listed, and the second runs with the
            // member that was picked.
            val page = NewGroupMemberListPage.newInstance(
                requireContext(),
                groupInfo,
                "选择禁言对象",
                1,
                false,
                true,
                { isMuteCandidate(home, it) },
                { showMuteTimeFragment(this, groupId, it) }
            )
            // This replace is not put on the back stack, so back from the list leaves the screen
            // rather than removing the list.
            activity?.supportFragmentManager?.beginTransaction()?.replace(
                dataBinding.memberListContent.id, page
            )?.commit()
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutIds.select_mute_obj_layout
    }

}
