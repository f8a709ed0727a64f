/*
 * Shows a group's members through a GroupMemberListFragment2 in the left frame and shows
 * name-search results in the right frame's list. The page is reached either through start, which
 * opens it as an activity, or through newInstance, which builds the fragment with a title, a back
 * style, label flags and optional filter and click callbacks. onViewCreated turns the arguments
 * into the child list and wires up the search list. It also keeps the page pending in PerfTracker
 * until the child posts the member-list-loaded result. A tap runs onItemClicked or opens a private
 * chat.
 */
package com.netease.newsreader.chat.session.group.member.new_

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.LinearLayoutManager
import app.bridge3.CommonUiHelper
import app.callback2.FragmentIntentHelper
import com.netease.community.base.search.BaseSearchFragment
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.member.GroupMemberListFragment2
import app.databinding.RecyclerContainerBinding
import chat.member.ChatMemberAdapter
import chat.member.SearchChatMemberAdapter
import app.perf.PerfTracker
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2

@StabilityInferred(parameters = 0)
class NewGroupMemberListPage :
    BaseSearchFragment<RecyclerContainerBinding>() {

    companion object {
        fun start(context: Context, info: GroupInfo?) {
            val bundle = Bundle()
            bundle.putString("group_id", info?.groupId)
            bundle.putInt("group_member_num", info?.memberNum ?: 0)
            bundle.putBoolean(
                "group_member_can_remove",
                info?.infoConfig?.canRemove() ?: true
            )
            bundle.putSerializable("group_info_bean", info)
            val intent = FragmentIntentHelper.createIntent(
                context,
                NewGroupMemberListPage::class.java.name,
                "NewGroupMemberListPage",
                bundle
            )
            context.startActivity(intent)
        }

        fun newInstance(
            context: Context,
            info: GroupInfo?,
            pageTitle: String? = null,
            backStyle: Int? = null,
            showPermissionLable: Boolean? = true,
            showMutingLable: Boolean? = false,
            filter: ((member: ChatMember?) -> Boolean)? = null,
            itemClick : ((member: ChatMember?) -> Unit)? = null
        ) : NewGroupMemberListPage{
            val bundle = Bundle()
            bundle.putString("group_id", info?.groupId)
            bundle.putString("group_member_page_title", pageTitle)
            // A null back style becomes 0, the value that makes onViewCreated set the back-arrow
            // icon; start stores no back style, so pages opened that way get the icon too.
            bundle.putInt("group_member_page_back_style", backStyle ?: 0)
            bundle.putSerializable("group_info_bean", info)
            bundle.putBoolean("group_member_show_permission_label", showPermissionLable ?: true)
            bundle.putBoolean("group_member_show_muting_label", showMutingLable ?: false)
            // Loads the class by name and calls its no-argument constructor; the bundle is given
            // this class's loader so the serializable GroupInfo can be resolved when it is read
            // back.
            return (FragmentFactory.loadFragmentClass(context.classLoader, NewGroupMemberListPage::class.java.name).getConstructor().newInstance().apply {
                bundle.classLoader = this::class.java.classLoader
                this.arguments = bundle
            } as NewGroupMemberListPage).also {
                val page = it
                // The callbacks are plain fields, not arguments, and onViewCreated hands them to
                // the child list only once, so they must be set before the view is created, as
                // they are here right after construction.
                page.onItemClicked = itemClick
                page.filter = filter
            }
        }

        private fun NewGroupMemberListPage.reportDataLoaded(view: View) {
            // Uses the same instance key that onViewCreated marked as pending.
            PerfTracker.markReadyOnDraw(getPageName3()!!, view)
        }

        /**
         * Defaults to true when there are no arguments or the key is absent, as for pages opened
         * by start.
         */
        private fun NewGroupMemberListPage.getShowPermissionLabel() =
            arguments?.getBoolean("group_member_show_permission_label", true) ?: true

        private fun NewGroupMemberListPage.getShowMutingLabel() =
            arguments?.getBoolean("group_member_show_muting_label", false) ?: false

        private fun NewGroupMemberListPage.createMemberAdapter(): SearchChatMemberAdapter {
            return SearchChatMemberAdapter(
                tracker,
               ItemClickListener(this),
                showPermissionLabel,
                showMutingLabel,
            ) {
                getSearchKey()
            }
        }

        /**
         * Reads the page's onItemClicked at tap time and runs it if set; otherwise opens a private
         * chat, passing an empty id when the member or its user info is null.
         */
        private class ItemClickListener(private val page : NewGroupMemberListPage) : ChatMemberAdapter.MemberClickListener {
            override fun onMemberClick(v: View, member: ChatMember?) {
                page.onItemClicked?.let {
                    it(member)
                } ?: kotlin.run {
                    CommonUiHelper.openPrivateChat(page.activity, member?.userInfo?.userId ?: "")
                }
            }
        }

        private fun NewGroupMemberListPage.getSearchKey() = getSearchKeyword()
    }

    override fun onSearchCleared() {
        searchDataBind.rightFrame.visibility = View.GONE
    }

    /**
     * Unlike the remove page, the filter also runs for an empty key; contains with an empty string
     * is true, so every member with any non-null name field is loaded into the hidden result list.
     */
    override fun onSearch(key: String?) {
        if (TextUtils.isEmpty(key)) {
            showSuggestionView()
            searchDataBind.rightFrame.visibility = View.GONE
        } else {
            initSearchResult()
            searchDataBind.rightFrame.visibility = View.VISIBLE
        }
        val result = memberListFragment?.getMemberListCopy()?.filterNotNull()?.filter {
            val userInfo = it.userInfo

            val nickMatches = userInfo?.nick?.contains(key ?: "", false) == true
            val remarkMatches = userInfo?.nickRemark?.contains(key ?: "", false) == true
            val groupNickMatches = userInfo?.nickInGroup?.contains(key ?: "", false) == true
            nickMatches || remarkMatches || groupNickMatches
        }
        searchAdapter.setItems(result, true)
        // No empty view appears when the child list is missing, since result is then null.
        if (result?.isEmpty() == true) {
            showEmpty()
        }
    }

    override fun getLayoutId2(): Int {
        return LayoutRes2.new_group_member_list_page_layout
    }

    /**
     * Read lazily on first use, so the arguments must already be in place; newInstance sets them
     * before returning.
     */
    private val showPermissionLabel: Boolean by lazy {
        getShowPermissionLabel()
    }

    private val showMutingLabel: Boolean by lazy {
        getShowMutingLabel()
    }

    override fun getPageName3(): String? {
        return PerfTracker.buildInstanceKey("group.member.list", this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if ((arguments?.getInt("group_member_page_back_style", 0) ?: 0) == 0) {
            binding.avatarImage.setImageResource(DrawableIds.base_actionbar_back)
        }
        val title = arguments?.getString("group_member_page_title")
        // Anything that is not a GroupInfo, including a null info passed to start, leaves the page
        // without a child list, and searches then produce null results.
        val groupInfo = arguments?.getSerializable("group_info_bean")
        groupInfo?.let {
            if (it is GroupInfo) {
                memberListFragment = GroupMemberListFragment2.create(
                    view.context,
                    it,
                    showPermissionLabel, showMutingLabel
                )
                memberListFragment?.let { fragment ->
                    if (TextUtils.isEmpty(title)) {
                        fragment.setTitleView(binding.hintText)
                    } else {
                        binding.hintText.text = title
                    }
                    memberListFragment?.setMemberFilter(filter)
                    memberListFragment?.setMemberClickCallback(onItemClicked)
                    childFragmentManager.beginTransaction()
                        .replace(searchDataBind.leftFrame.id, fragment)
                        .commitNowAllowingStateLoss()
                }
            }
        }
        searchDataBind.recyclerView.let {
            it.adapter = searchAdapter
            it.layoutManager = LinearLayoutManager(it.context)
        }
        PerfTracker.markPending(getPageName3()!!)
        // Marks the page ready once the member list reports it has loaded
        childFragmentManager.setFragmentResultListener("perf_member_list_loaded", viewLifecycleOwner) {
                // Bound to viewLifecycleOwner, so the result is only delivered while this view
                // exists.
                _, _ ->  reportDataLoaded(view)
        }
    }

    /**
     * Null until onViewCreated finds a GroupInfo argument.
     */
    private var memberListFragment: GroupMemberListFragment2? = null

    var onItemClicked: ((member: ChatMember?) -> Unit)? = null

    var filter: ((member: ChatMember?) -> Boolean)? = null

    /**
     * Lazy, so one adapter serves both the recycler view and every search.
     */
    private val searchAdapter: SearchChatMemberAdapter by lazy {
        createMemberAdapter()
    }
}
