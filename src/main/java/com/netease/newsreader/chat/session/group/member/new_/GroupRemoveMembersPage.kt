/*
 * Provides a search screen for choosing group members to remove, while the member list itself
 * lives in a GroupSelectMembersListFragment placed in the page's container. The companion's start
 * opens the page as its own activity, with the group id in the arguments. onViewCreated builds the
 * child list from that id and hands it the shared MemberSelectView and the search adapter. Typing
 * filters the child's selected members into the search adapter. Tapping a result toggles its
 * checked flag, updates the child's selection and rewrites that row.
 */
package com.netease.newsreader.chat.session.group.member.new_

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import app.callback2.FragmentIntentHelper
import com.netease.community.base.search.BaseSearchFragment
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.chat.view.MemberSelectView
import com.netease.newsreader.chat.session.group.member.new_.remove.GroupSelectMembersListFragment
import com.netease.newsreader.chat.session.group.member.new_.remove.MemberClickListener
import com.netease.newsreader.chat.session.group.member.new_.remove.SearchMemberAdapter
import app.databinding.FrameContainerBinding4
import androidx.recyclerview.widget.RecyclerView
import res.AppLayouts as LayoutRes2
import app.res.StyleIds

@StabilityInferred(parameters = 0)
class GroupRemoveMembersPage : BaseSearchFragment<FrameContainerBinding4>() {

    companion object {

        private fun GroupRemoveMembersPage.getMembersFragment() = membersFragment

        /**
         * Flips the checked flag, copies the change into the child list's selection, then
         * refreshes the row in the search results; a null member does nothing. If the child list
         * does not exist yet, the flag still flips but no selection changes.
         */
        private fun GroupRemoveMembersPage.handleMemberClick(v: View, member: ChatMember?) {
            if (member != null) {
                val isChecked = member.isChecked
                // A null flag counts as unchecked, so null becomes true and the member is added.
                member.isChecked = !(isChecked ?: false)
                if (member.isChecked == true) {
                    getMembersFragment()?.addSelectedMember(member)
                } else {
                    getMembersFragment()?.removeSelectedMember(member)
                }
                invoke(member)
            }
        }

        /**
         * Passed to the adapter as a lambda, so each call reads the current keyword rather than
         * one fixed when the adapter was built.
         */
        private fun GroupRemoveMembersPage.getSearchKey() = getSearchKeyword()


        fun start(context: Context, groupId: String?) {
            val bundle = Bundle()
            // onViewCreated reads the id back from this key; with a null id the page gets no
            // member list.
            bundle.putSerializable("params_group_id", groupId)
            val intent = FragmentIntentHelper.createIntentWithTheme(
                context,
                GroupRemoveMembersPage::class.java.name,
                "GroupRemoveMembersPage",
                bundle,
                StyleIds.ActivityTheme_BottomToTop
            )
            FragmentIntentHelper.applyStatusBarType4(intent)
            context.startActivity(intent)
        }
    }

    private var searchAdapter: SearchMemberAdapter? = null

    override fun onSearch(key: String?) {
        if (TextUtils.isEmpty(key)) {
            showSuggestionView()
            searchAdapter?.setItems(emptyList(), true)
        } else {
            initSearchResult()
            val result = membersFragment?.getSelectedMembers()?.filterNotNull()
                ?.filter {
                    val userInfo = it.userInfo

                    // contains is called with ignoreCase false, so matching is case-sensitive; a
                    // member matches if its nick, remark or group nickname contains the key, and a
                    // null field never matches.
                    val nickMatches = userInfo?.nick?.contains(key ?: "", false) == true
                    val remarkMatches = userInfo?.nickRemark?.contains(key ?: "", false) == true
                    val groupNickMatches = userInfo?.nickInGroup?.contains(key ?: "", false) == true
                    nickMatches || remarkMatches || groupNickMatches
                }


            searchAdapter?.setItems(result, true)
            // If the child list is missing, result is null, so the adapter receives null and no
            // empty view is shown.
            if (result?.isEmpty() == true) {
                showEmpty()
            }
        }
    }

    override fun onSearchCleared() {
        //No-op
    }

    override fun getLayoutId2(): Int {
        return LayoutRes2.group_remove_members_page
    }

    override fun createAdapter(): RecyclerView.Adapter<*>? {
        searchAdapter = SearchMemberAdapter(tracker, object : MemberClickListener {
            override fun onMemberClick(v: View, member: ChatMember?) {
                handleMemberClick(v, member)
            }
        }) {
            getSearchKey()
        }
        return searchAdapter
    }

    override fun createExtraView(): View {
        return memberSelectView
    }

    /**
     * Lazy, so createExtraView and the child list receive the same instance.
     */
    private val memberSelectView: MemberSelectView<BaseChatUserInfo> by lazy {
        MemberSelectView(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.setText("移除成员")
        val groupId = arguments?.getString("params_group_id")
        groupId?.let {
            this.groupId = groupId
            membersFragment =
                GroupSelectMembersListFragment.newInstance(requireContext(), groupId)
            membersFragment?.let {
                // Committed synchronously, so the child is attached before the setters below run.
                childFragmentManager.beginTransaction().replace(searchDataBind.container.id, it).commitNowAllowingStateLoss()
            }
            membersFragment?.setMemberSelectView(memberSelectView)
            // Passes whatever createAdapter has assigned by now, which is null if it has not run.
            membersFragment?.setSearchAdapter(searchAdapter)
        }
    }

    // Replaces the first search result with the same user id by the given member
    private fun invoke(param: ChatMember) {
        // Stays -1 when no row matches or the adapter has no items, and in that case nothing is
        // replaced.
        var idx: Int = -1
        searchAdapter?.items?.let {
            for ((index, chatMember) in it.withIndex()) {
                // Compared with ==, so a row and a member whose user ids are both null also count
                // as a match.
                if (chatMember.userInfo?.userId == param.userInfo?.userId) {
                    idx = index
                    break
                }
            }
        }
        if (idx >= 0) {
            searchAdapter?.setItem(idx, param)
        }
    }

    /**
     * Null until onViewCreated finds a group id; every read goes through a safe call.
     */
    private var membersFragment: GroupSelectMembersListFragment? = null

    private var groupId: String? = null
    private val TAG = "GroupRemoveMembersPage"
}
