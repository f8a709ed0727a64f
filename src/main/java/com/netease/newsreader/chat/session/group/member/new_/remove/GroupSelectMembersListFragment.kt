/*
 * Lists a group's members so several can be picked and removed at once. The page view model loads
 * the members for the group id taken from the fragment arguments. Tapping a row toggles its
 * checked flag, and the change is mirrored into the external MemberSelectView, this list and, on
 * removal, the search adapter, with at most 50 picked. Confirming in the select view opens a
 * bottom dialog, and its remove button sends the picked users' encPassports to
 * GroupJoinSettingViewModel.removeMembers. The select view and search adapter only take part after
 * their setters have been called.
 */
package com.netease.newsreader.chat.session.group.member.new_.remove

import adapter.ListAdapter2
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.card.holder.BaseViewHolder
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.chat.view.MemberSelectView
import com.netease.newsreader.chat.session.group.manager.GroupJoinSettingViewModel
import com.netease.newsreader.chat.session.group.member.base.BaseListByViewModelFragment
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.util.hide
import com.netease.newsreader.chat.util.show
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.BottomDialogSimple
import com.netease.newsreader.support.Support

class GroupSelectMembersListFragment : BaseListByViewModelFragment<ChatMember, Void>() {

    private var groupId: String? = null

    private var memberSelectView : MemberSelectView<BaseChatUserInfo>? = null
    private var searchAdapter: SearchMemberAdapter? = null

    /**
     * Limit on picked members, checked both in onItemClick and in addSelectedMember.
     */
    private val maxRemoveCount = 50

    private val viewModel by viewModels<GroupMemberPageVM>()

    companion object {

        // Builds the fragment through its no-argument constructor and stores the group id under
        // the key that onCreate reads back.
        fun newInstance(context: Context, groupId: String): GroupSelectMembersListFragment {

            val bundle = Bundle()
            bundle.putString("params_group_id", groupId)
            val f = FragmentFactory.loadFragmentClass(context.classLoader, GroupSelectMembersListFragment::class.java.name)
                .getConstructor().newInstance()
            bundle.classLoader = f.javaClass.classLoader
            f.arguments = bundle
            return f as GroupSelectMembersListFragment
        }
        // Always dismisses the dialog. On success it notifies the group-info cache key with the
        // group id, shows a toast and finishes the host activity, which closes the page.
        private fun onRemoveResult(dialog: BottomDialogSimple?, willRemovedInfo: String?, finishFragment: Fragment, isSuccess: Boolean, showMsg: String?) {
            dialog?.dismiss()
            if (isSuccess) {
                Support.getInstance().cacheProvider.notifyChange("key_im_chat_group_info", willRemovedInfo)
                ToastUtils.showToast(finishFragment.context, "移除成功")
                finishFragment.activity?.finish()

            } else {
                // A null message and an empty message both fall back to the default failure text.
                val msg = showMsg?.ifEmpty { "移除失败" } ?: "移除失败"
                ToastUtils.showToast(finishFragment.context, msg)
            }
        }
    }


    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        setPullRefreshEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so any base-class call to createPageViewModel from there
        // already sees the id.
        groupId = arguments?.getString("params_group_id")
        super.onCreate(savedInstanceState)
    }

    override fun isAutoLoadEnabled(): Boolean {
        return false
    }

    override fun createCustomAdapter(): ListAdapter2<ChatMember, Void> {
        return SearchMemberAdapter(this.tracker)
    }

    override fun createPageViewModel(): BasePageVM<ChatMember> {
        viewModel.setGroupId(groupId)
        return viewModel
    }


    /**
     * Collects each picked user's encPassport in the order given. The result callback gets this
     * fragment, so a successful removal finishes its activity.
     */
    private fun removeMembers(groupId: String?, selectedData: List<BaseChatUserInfo>, dialog: BottomDialogSimple?) {
        var i = 0
        GroupJoinSettingViewModel.removeMembers(lifecycleScope, groupId, ArrayList<String>(selectedData.size).apply {
            while (i < selectedData.size) {
                add(selectedData[i++].encPassport!!)
            }
        }) { isRemoveSuccess, removeMsg -> onRemoveResult(dialog, groupId, this, isRemoveSuccess, removeMsg) }
    }

    override fun onItemClick(holder: BaseViewHolder<ChatMember>, itemData: ChatMember?) {
        if (itemData == null) {
            return
        }
        // A null flag counts as unchecked, so the first tap turns null into true.
        itemData.isChecked = !(itemData.isChecked ?: false)
        itemData.userInfo?.checked = itemData.isChecked
        if (itemData.isChecked == true) {//选中
            // At the limit the toggle is undone. addSelectedMember still runs, but it hits the
            // same limit, shows the toast and returns. For example, with 50 picked, a 51st tap
            // leaves that row unchecked.
            if ((memberSelectView?.data?.size ?: 0) >= maxRemoveCount) {
                itemData.isChecked = !(itemData.isChecked ?: false)
                itemData.userInfo?.checked = itemData.isChecked
            }
            addSelectedMember(itemData)
        } else {
            removeSelectedMember(itemData)
        }
    }

    /**
     * Copies every item in the list adapter, checked or not.
     */
    fun getSelectedMembers(): List<ChatMember>? {
        return adapter2?.items?.toMutableList()
    }


    fun showRemoveDialog(groupId: String?, selectedData: List<BaseChatUserInfo>) {
        // Up to three picks are named in the title. For five picks, the first three nicks are
        // named and the count 5 is appended.
        var title = if (selectedData.size <= 3) {
            when (selectedData.size) {
                1 -> "确定要移除群成员${selectedData[0].nick}?"
                2 -> "确定要移除群成员${selectedData[0].nick}、${selectedData[1].nick}?"
                else -> "确定要移除群成员${selectedData[0].nick}、${selectedData[1].nick}、${selectedData[2].nick}?"
            }
        } else {
            "确定要移除${selectedData[0].nick}、${selectedData[1].nick}、${selectedData[2].nick}等${selectedData.size}位群成员?"
        }

        // The positive button reads the dialog once it has been built
        var dialog: BaseBottomDialog? = null
        // The positive-button lambda captures the dialog variable, which is assigned once build
        // returns and so is set before any click.
        dialog = BottomDialogSimple.BottomDialogSimpleBuilder().setNegativeButton("取消") {
            onCancelClick(it)
        }.setPositiveButton("移除") {
            onRemoveClick(this, groupId, selectedData, dialog as BottomDialogSimple?, it)
        }.setTitle(title).build()

        // The host activity's fragment manager is needed, so this requires the fragment to be
        // attached.
        dialog.show(activity!!.supportFragmentManager, BottomDialogSimple::class.java.simpleName)

    }

    private fun onRemoveClick(finishFragment: GroupSelectMembersListFragment, groupId: String?, selectedData: List<BaseChatUserInfo>, dialog: BottomDialogSimple?, view: View) {
        finishFragment.removeMembers(groupId, selectedData, dialog)
    }

    private fun onCancelClick(view: View) {

    }


    /**
     * If the limit is not reached, the user is added to the select view. The view is hidden when
     * empty, the matching list row is redrawn and the button shows the count, for example 3 after
     * a third pick.
     */
    fun addSelectedMember(user: ChatMember?) {
        if ((memberSelectView?.data?.size ?: 0) >= maxRemoveCount) {
            ToastUtils.showToast(context, "每次最多移除$maxRemoveCount" + "名群成员")
            return
        }
        user?.isChecked = true
        memberSelectView?.addUser(user?.userInfo)
        if ((memberSelectView?.data?.size ?: 0) <= 0) {
            memberSelectView?.hide()
        } else {
            memberSelectView?.show()
        }


        // Rows are matched by userId. With no match the index is -1, which setItem receives as is.
        val index = adapter2.items?.indexOfFirst { it.userInfo?.userId == user?.userInfo?.userId }
        adapter2.setItem(index ?: -1, user)
        memberSelectView?.setButtonText("移除(${memberSelectView?.data?.size})")


    }

    /**
     * Unchecks the user and updates the select view and its count the same way as when adding. It
     * then redraws the user's row in both the list and the search results.
     */
    fun removeSelectedMember(user: ChatMember?) {
        user?.isChecked = false
        memberSelectView?.removeUser(user?.userInfo)

        if ((memberSelectView?.data?.size ?: 0) <= 0) {
            memberSelectView?.hide()
        } else {
            memberSelectView?.show()
        }
        memberSelectView?.setButtonText("移除(${memberSelectView?.data?.size})")

        var index = adapter2.items.indexOfFirst { it.userInfo?.userId == user?.userInfo?.userId }
        if (index >= 0) {
            adapter2.setItem(index, user)
        }

        if (searchAdapter != null) {
            index = searchAdapter?.items?.indexOfFirst { it.userInfo?.userId == user?.userInfo?.userId } ?: -1
            // Search items are indexed apart from adapter positions, so the index is converted
            // before setItem is called.
            searchAdapter?.toAdapterPosition(index)?.let { searchAdapter?.setItem(it, user) }
        }

    }

    fun setSearchAdapter(seachAdapter: SearchMemberAdapter?) {
        searchAdapter = seachAdapter
    }

    /**
     * Tapping an avatar in the select view finds the list member with the same userId and
     * deselects it. Confirming opens the remove dialog, and two users count as equal when their
     * userIds match.
     */
    fun setMemberSelectView(memberSelectView: MemberSelectView<BaseChatUserInfo>?) {
        this.memberSelectView = memberSelectView
        this.memberSelectView?.mItemCallback = object : MemberSelectView.SelectionCallback<BaseChatUserInfo> {
            override fun onItemClick(item: BaseChatUserInfo) {
                val selectedMember = adapter2.items.firstOrNull { it.userInfo?.userId == item.userId }
                selectedMember?.let {
                    removeSelectedMember(it)
                }
            }

            override fun onSelectionConfirmed(selectedData: List<BaseChatUserInfo>) {
                showRemoveDialog(groupId, selectedData)
            }

            override fun getAvatarUrl(item: BaseChatUserInfo): String? {
                return item.head
            }

            override fun equals(first: BaseChatUserInfo, second: BaseChatUserInfo): Boolean {
                return TextUtils.equals(first.userId, second.userId)
            }

        }
    }

}
