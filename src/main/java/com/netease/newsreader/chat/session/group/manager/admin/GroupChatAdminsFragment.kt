/*
 * Lists the administrators of one group chat and lets the user add or remove them. onViewCreated
 * observes the shared GroupChatViewModel for arg_group_id, keeps only members with ADMIN
 * permission, fills the adapter, and toggles the empty view and header. Tapping a row goes through
 * AdminCallback to a confirmation dialog, whose confirm button calls
 * GroupJoinSettingViewModel.removeAdmin and shows the result as a toast. The bottom button opens
 * AddAdminFragment with a snapshot of the member list and this fragment's arguments.
 */
package com.netease.newsreader.chat.session.group.manager.admin

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.extension
import androidx.lifecycle.map
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.GalaxyReporter
import actionbar.createCloseRightBar
import app.chat.model.GroupChatViewModel
import app.databinding.ListContainerBinding2
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.theme.ThemeSetter
import app.touch.ViewUtils
import com.netease.cm.core.Core
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.manager.GroupJoinSettingViewModel
import com.netease.newsreader.chat.session.group.select.AddAdminFragment
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.chat.util.show
import com.netease.newsreader.common.base.view.LoadingButton
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BottomDialogSimple
import chat.member.ChatMemberAdapter
import topbar.SectionBuilder

class GroupChatAdminsFragment : BaseVDBFragment<ListContainerBinding2>() {

    /**
     * These views are nullable because they are looked up only in onViewCreated, and they stay
     * null before then.
     */
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null

    /**
     * The adapter is created on first access, which is when onViewCreated attaches it to the
     * recycler view. AdminCallback routes row taps back into this fragment.
     */
    private val adapter by lazy { ChatMemberAdapter(tracker, AdminCallback()) }

    override fun hasTopBar(): Boolean = true

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        with(themeSettingsHelper) {
            setViewBackgroundDrawable(binding.headerText, DrawableIds.base_common_button_bg)
            setTextColor(
                binding.headerText,
                ColorRes2.base_common_button_text_color_black
            )
        }
    }

    override fun createTopBar(): SectionBuilder {
        return createCloseRightBar(
            this,
            DrawableIds.base_actionbar_back,
            Core.context().getString(ResourceIds.biz_im_chat_group_manage_set_admin),
            0,
            { onBackClicked(this, it) },
            null
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bottom button may be absent from the layout; when it is found, it is shown,
        // labelled, and wired to open the add-admin page.
        val bottom = view.findViewById<TextView>(ViewIds.bottom_btn)
        bottom?.let {
            it.show()
            it.text = getString(ResourceIds.biz_im_chat_group_add_admin_btn)
            it.setOnClickListener { onAddAdminClicked(this, it) }
        }
        emptyView = view.findViewById(ViewIds.empty_view)
        recyclerView = view.findViewById(ViewIds.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.adapter = adapter
        val groupId = arguments?.getString("arg_group_id").orEmpty()
        // A missing group id falls back to an empty string. If getInstance returns null, nothing
        // is observed and the list stays empty.
        val groupConfigViewModel = GroupChatViewModel.getInstance(groupId)
        // Mapping to groupChatHome and then calling distinctUntilChanged rebuilds the list only
        // when that part of the state changes. Observing with viewLifecycleOwner ties the observer
        // to the view, not the fragment.
        groupConfigViewModel?.state?.map {
            it.groupChatHome
        }?.distinctUntilChanged()?.observe(viewLifecycleOwner) {
            // A null groupChatHome or member list yields an empty list, which shows the empty
            // view.
            val list = it?.memberList?.filter { member ->
                member.permissionType == ChatMemberPermissionType.ADMIN.value
            }.orEmpty()
            adapter.setItems(list, true)
            emptyView?.setVisible(list.isEmpty())
            // The header is visible only while the admin count is below adminLimit, and a missing
            // limit counts as 0, which hides it. For example, with a limit of 3, two admins show
            // the header and three hide it.
            ViewUtils.setVisible(binding.headerText, list.size < (it?.groupInfo?.adminLimit ?:0))
        }
    }

    private fun onRemoveAdminClicked(
        fragment: GroupChatAdminsFragment,
        admin: ChatMember
    ) {
        fragment.showRemoveAdminDialog(admin)
    }

    private fun onAddAdminClicked(fragment: GroupChatAdminsFragment, it: View) {
        fragment.openAddAdminPage()
    }

    private fun onBackClicked(fragment: GroupChatAdminsFragment, it: View) {
        fragment.activity?.finish()
    }

    // <editor-fold defaultstate="collapsed" desc="移除管理员">

    private fun showRemoveAdminDialog(admin: ChatMember) {
        // performRemoveAdmin asserts encPassport is non-null, so a null or empty value stops here
        // with a toast and the dialog never opens.
        if (TextUtils.isEmpty(admin.encPassport)) {
            ToastUtils.showToast(Core.context(), "数据有误")
            return
        }
        // Confirm passes the dialog's loading button and dismisser on to the removal, and the
        // dismisser is used only once the result arrives. Cancel has no handler.
        BottomDialogSimple.BottomDialogSimpleBuilder()
            .setTitle("确认移除管理员?")
            .setPositiveDismissButton(getString(ResourceIds.confirm)) { button, dismisser ->
                performRemoveAdmin(this, admin, button, dismisser)
            }
            .setNegativeButton(getString(ResourceIds.cancel), null)
            .show(
                childFragmentManager,
                GroupChatAdminsFragment::class.java.name
            )

    }

    private fun performRemoveAdmin(
        fragment: GroupChatAdminsFragment,
        admin: ChatMember,
        button: LoadingButton,
        dismisser: BottomDialogSimple.DismissClickListener.Dismisser
    ) {
        // Loading starts before the request. The callback receives a success flag and a possibly
        // null server message.
        button.showLoading()
        GroupChatViewModel.getInstance(arguments?.getString("arg_group_id").orEmpty())
            ?.extension(GroupJoinSettingViewModel::class.java)?.removeAdmin(admin.encPassport!!) { it, msg ->
                onRemoveAdminResult(button, fragment, dismisser, it, msg)
            }
    }

    private fun onRemoveAdminResult(
        button: LoadingButton,
        fragment: GroupChatAdminsFragment,
        dismisser: BottomDialogSimple.DismissClickListener.Dismisser,
        success: Boolean,
        message: String?
    ) {
        // Whatever the outcome, loading ends and the dialog is dismissed after the toast.
        button.hideLoading()
        if (success) {
            ToastUtils.showToastFromRes(fragment.context, ResourceIds.biz_im_group_remove_success)
        }else{
            // A null or empty server message falls back to the generic removal-failure string.
            ToastUtils.showToast(fragment.context, message?.ifEmpty { null } ?: Core.context().getString(ResourceIds.biz_im_group_remove_fail))
        }
        dismisser.dismiss()
    }

    // </editor-fold desc="移除管理员">

    // <editor-fold defaultstate="collapsed" desc="新增管理员">

    private fun openAddAdminPage() {
        // The entrance is reported before navigating.
        GalaxyReporter.reportEntranceWithId("群设置_设置管理员", arguments?.getString("arg_group_id").orEmpty())
        val groupId = arguments?.getString("arg_group_id").orEmpty()
        // The current state value is read once rather than observed, so the list passed on is a
        // snapshot from click time and is null if no state is loaded.
        val groupConfigViewModel = GroupChatViewModel.getInstance(groupId)?.state?.value
        val currentMemberList = groupConfigViewModel?.groupChatHome?.memberList
        // The full member list is forwarded, not just admins, along with this fragment's
        // arguments, which carry arg_group_id.
        AddAdminFragment.start(
            context,
            currentMemberList,
            arguments,
            null
        )
    }

    // <editor-fold desc="成员列表">

    inner class AdminCallback : ChatMemberAdapter.MemberClickListener {
        /**
         * A null item returns without action; tapping a row opens the removal confirmation.
         */
        override fun onMemberClick(v: View, member: ChatMember?) {
            onRemoveAdminClicked(this@GroupChatAdminsFragment, member ?: return)
        }
    }

    // </editor-fold deaf="成员列表">

    // </editor-fold desc="新增管理员">

    override fun getLayoutId3(): Int {
        return LayoutRes2.fragment_im_group_set_admins
    }
}
