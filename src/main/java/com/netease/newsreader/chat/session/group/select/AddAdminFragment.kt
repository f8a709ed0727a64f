/*
 * Shows a group's members as a checkable list with search, and submits the newly checked ones to
 * be made admins. The companion's start() fills the shared static selectedMembers, pre-checking
 * current admins and owners, then launches the host activity, so it must run before the fragment
 * is created. Checks from either list go through changeCheckUser, which updates the shared member
 * objects, refreshes both adapters and adds or removes the user in the MemberSelectView bar.
 * Confirming in that bar calls addAdmins, which sends passports to GroupJoinSettingViewModel and
 * closes the activity on success.
 */
package com.netease.newsreader.chat.session.group.select

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.extension
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.cm.core.Core
import com.netease.community.base.search.BaseSearchFragment
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.chat.view.MemberSelectView
import com.netease.newsreader.chat.session.group.manager.GroupJoinSettingViewModel
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.ToastUtils
import app.databinding.DualListBinding
import app.R
import app.callback2.FragmentIntentHelper
import app.chat.model.GroupChatViewModel
import java.lang.ref.WeakReference

class AddAdminFragment : BaseSearchFragment<DualListBinding>() {
    companion object {
        /**
         * Static list shared by start() and every instance; each start() clears and refills it, so
         * a second start replaces the members behind any open screen.
         */
        val selectedMembers: MutableList<ChatMember> = ArrayList()
        /**
         * Listener from start(), held weakly so the companion does not keep it alive.
         */
        var callback: WeakReference<ChatMembersListener>? = null

        /**
         * Null groupMembers leaves the list empty, which later shows the empty state; a null
         * context still replaces the list but launches nothing.
         */
        fun start(context: Context?, groupMembers: List<ChatMember>?, args: Bundle?, callback: ChatMembersListener?) {
            AddAdminFragment.callback = WeakReference(callback)
            selectedMembers.clear()
            groupMembers?.forEach {
                val checked = it.permissionType == ChatMemberPermissionType.ADMIN.value
                        || it.permissionType == ChatMemberPermissionType.OWNER.value
                it.isChecked = checked
                selectedMembers.add(it)
            }
            context?.startActivity(getStartIntent(context, args))
        }

        /**
         * Builds an intent that hosts this fragment by class name and carries the given extras.
         */
        fun getStartIntent(context: Context?, extras: Bundle?): Intent {
            return FragmentIntentHelper.createIntent(context, AddAdminFragment::class.java.name, AddAdminFragment::class.java.name, extras)
        }
    }

    private val mAdapter by lazy {
        createMemberAdapter()
    }

    private val mResultAdapter by lazy {
        createResultAdapter()
    }

    private var memberSelectView: MemberSelectView<ChatMember>? = null

    /**
     * The group id comes from the "arg_group_id" argument, falling back to an empty string when
     * absent.
     */
    private fun addAdmins() {
        memberSelectView?.setLoading(true)
        val vm = GroupChatViewModel.getInstance(arguments?.getString("arg_group_id") ?: "")
        val ext = vm?.extension(GroupJoinSettingViewModel::class.java)
        // Pre-checked admins and owners are filtered out, so only new picks are sent; checking two
        // more members beside one existing admin sends two passports.
        val passports = (selectedMembers.filter {
            it.isChecked == true && it.encPassport != null
                    && it.permissionType != ChatMemberPermissionType.ADMIN.value
                    && it.permissionType != ChatMemberPermissionType.OWNER.value
        }
            .map { it.encPassport!! })

        // Loading is cleared in either case; a failure with an empty message shows a default
        // failure text instead.
        ext?.addAdmins(passports) { success, errorMessage ->
            memberSelectView?.setLoading(false)

            if (success) {
                ToastUtils.showToast(Core.context(), "添加成功")
                activity?.finish()
            } else {
                var msg: String? = null
                errorMessage?.let { msg = if (it.isEmpty()) "添加失败" else it }
                ToastUtils.showToast(Core.context(), msg)
            }
        }
    }

    /**
     * The bottom bar: clicking an avatar there unchecks that member, confirming runs addAdmins,
     * and two members count as equal when their userIds match.
     */
    override fun createExtraView(): View? = MemberSelectView<ChatMember>(context).apply {
        mItemCallback = object : MemberSelectView.SelectionCallback<ChatMember> {
            override fun onItemClick(item: ChatMember) {
                changeCheckUser(item, false)
            }

            override fun onSelectionConfirmed(selectedData: List<ChatMember>) {
                this@AddAdminFragment.addAdmins()
            }

            override fun getAvatarUrl(item: ChatMember): String? {
                return item.userInfo?.head
            }

            override fun equals(first: ChatMember, second: ChatMember): Boolean {
                return TextUtils.equals(first.userInfo?.userId, second.userInfo?.userId)
            }

        }
        // Kept so addAdmins and updateConfirmButton can reach the bar; null until this view is
        // created.
        memberSelectView = this
    }

    /**
     * Adapter for the full member list; check toggles route into changeCheckUser and the last
     * lambda supplies the current search keyword.
     */
    private fun createMemberAdapter(): SearchMemberAdapter {
        this@AddAdminFragment.apply {
            return SearchMemberAdapter(tracker, { userInfo, isChecked ->
                changeCheckUser(userInfo, isChecked)
            }, true, {
                getSearchKeyword()
            })
        }
    }

    /**
     * Adapter for the search results list, wired the same way as the full list.
     */
    private fun createResultAdapter(): SearchMemberAdapter {
        this@AddAdminFragment.apply {
            return SearchMemberAdapter(tracker, { userInfo, isChecked ->
                changeCheckUser(userInfo, isChecked)
            }, true, {
                getSearchKeyword()
            })
        }
    }

    /**
     * Matching is a case-sensitive substring test on nick, nickRemark or nickInGroup, so "li"
     * matches "alice" but not "Li"; an empty key or no match hides results and shows the empty
     * state.
     */
    override fun onSearch(key: String?) {
        if (TextUtils.isEmpty(key)) {
            showEmptyState()
            return
        }
        // Non-null here because a null key counts as empty above.
        val keyword = key!!
        val listResult = searchDataBind.secondList
        listResult.setVisible(true)
        val results = selectedMembers.filter { it.userInfo?.nick?.contains(keyword) == true || it.userInfo?.nickRemark?.contains(keyword) == true || it.userInfo?.nickInGroup?.contains(keyword) == true }
        if (results.isEmpty()) {
            showEmptyState()
            return
        } else {
            mResultAdapter.setItems(results, true)
            initSearchResult()
        }
    }

    override fun onSearchCleared() {
        val listResult = searchDataBind.secondList
        listResult.setVisible(false)
        mResultAdapter.setItems(listOf(), true)
        showEmpty("暂无群成员")
    }

    fun showEmptyState() {
        val listResult = searchDataBind.secondList

        listResult.setVisible(false)
        mResultAdapter.setItems(listOf(), true)
        showEmpty("暂无群成员")
    }

    /**
     * The first list gets a copy made by toList, but it holds the same member objects, so check
     * changes appear after a refresh.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseSearchFragment>.onViewCreated(view, savedInstanceState)
        binding.hintText.text = "添加管理员"
        searchDataBind.firstList.adapter = mAdapter
        searchDataBind.firstList.layoutManager = LinearLayoutManager(context)
        searchDataBind.secondList.adapter = mResultAdapter
        searchDataBind.secondList.layoutManager = LinearLayoutManager(context)
        mAdapter.setItems(selectedMembers.toList(), true)
        if (selectedMembers.size == 0) {
            showEmpty("暂无群成员")
        }
    }

    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController? =
        StateViewController(viewStubInRoot, R.drawable.news_base_empty_img, R.string.news_user_empty_no_user, 0, null)

    override fun getLayoutId2() = R.layout.select_at_fragment_layout

    /**
     * Matches by userId across all members, and since both lists hold the same objects both
     * adapters are refreshed; a null user has a null userId and so matches members without one.
     */
    fun changeCheckUser(user: ChatMember?, checked: Boolean) {
        val userId = user?.userInfo?.userId
        selectedMembers.forEach {
            if (it.userInfo?.userId == userId) {
                it.isChecked = checked
            }
        }
        mAdapter.notifyDataSetChanged()
        mResultAdapter.notifyDataSetChanged()
        updateConfirmButton(user,checked)
    }
    /**
     * A null user changes nothing. The count comes from the bar's own items, so only members
     * toggled on this screen are counted, not the pre-checked admins; e.g. checking three gives
     * button text formatted with 3.
     */
    fun updateConfirmButton(user: ChatMember?,checked: Boolean) {
        user?.let {
            if (checked) {
                setExtraViewVisible(true)
                memberSelectView?.addUser(it)
            } else {
                memberSelectView?.removeUser(it)
            }
            val selectedCount = memberSelectView?.mAdapter?.items?.size ?: 0
            // 当选择项为0时隐藏额外的View
            if (selectedCount == 0) {
                setExtraViewVisible(false)
            }
            memberSelectView?.setButtonText(Core.context().getString(R.string.add_manager_cofirm, selectedCount))
        }
    }

}
