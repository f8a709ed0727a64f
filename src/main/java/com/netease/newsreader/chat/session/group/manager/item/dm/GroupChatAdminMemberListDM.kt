/*
 * Builds the settings row that lists a group chat's admins against the group's admin limit. The
 * row is visible only to the group owner, and only when the group config allows setting admins.
 * createData builds the first config from the current GroupChatViewModel state, and onInit then
 * observes that state and pushes rebuilt configs through updateItem. bindView draws the
 * "count/limit" text and hands the admins to GroupChatManageAdminsView. Clicks either open
 * GroupChatAdminsFragment or, through addAdmin, open AddAdminFragment. Every step finds the group
 * through the fragment argument "arg_group_id".
 */
package com.netease.newsreader.chat.session.group.manager.item.dm

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.manager.admin.GroupChatAdminsFragment
import com.netease.newsreader.chat.session.group.manager.item.holder.view.GroupChatManageAdminsView
import com.netease.newsreader.chat.session.group.select.AddAdminFragment
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import app.chat.model.GroupChatViewModel
import app.callback2.FragmentIntentHelper
import app.R
import groupchat.config.ClickableSettingItemConfig.ItemViewCallback
import groupchat.config2.GroupChatAdminManageConfig
import theme.ThemeManager

class GroupChatAdminMemberListDM(fragment: Fragment?, operator: SettingItemUpdater?) :
        BaseSettingItemDM<GroupChatAdminManageConfig>(fragment, operator), ItemViewCallback {

    override fun getId(): String = GroupChatAdminMemberListDM::class.java.name

    /**
     * Reads only mData, so it shows whatever config createData or the observer in onInit last
     * produced. For example, 2 admins with an adminLimit of 5 shows "2/5", and a null member list
     * shows "0/5".
     */
    override fun bindView(view: View?) {
        val chatList = mData.members
        val desc = "${chatList?.size ?: 0}/${mData.count}"
        view?.findViewById<MyTextView>(R.id.group_chat_manager_member_size)?.text = desc

        bindMemberList(view?.findViewById(R.id.group_chat_manager_admin_list), mData.members)
    }

    /**
     * The second setAdmins argument is true only while admins are below the limit. For example, 2
     * < 5 gives true, and 5 < 5 gives false. A limit of 0, which is used when groupInfo is
     * missing, never allows it.
     */
    private fun bindMemberList(recyclerView: GroupChatManageAdminsView?, chatList: List<ChatMember>?) {
        recyclerView ?: return
        recyclerView.setAdmins(chatList
                ?: emptyList(), (chatList?.size ?: 0) < mData.count)
        recyclerView.itemClickListener = mData.clickListener
    }

    override fun applyTheme(view: View?) {
        view?.findViewById<ImageView>(R.id.group_chat_manager_member_arrow)?.setColorFilter(ThemeManager
                .getInstance().resolveColorStateList(Core.context(), R.color.bee_Black99).defaultColor)
        view?.findViewById<GroupChatManageAdminsView>(R.id.group_chat_manager_admin_list)?.applyTheme(false)

    }

    /**
     * Keeps only members whose permissionType equals ADMIN. If the view model or its state is
     * absent, the row gets an empty list, a count of 0 and is hidden, because canSetAdmin is then
     * false.
     */
    override fun createData(): GroupChatAdminManageConfig {
        var filterMembers = mutableListOf<ChatMember>()
        val id = mFragment.arguments?.getString("arg_group_id") ?: ""
        val bean = GroupChatViewModel.getInstance(id)?.state?.value?.groupChatHome
        bean?.memberList?.forEach {
            if (it.permissionType == ChatMemberPermissionType.ADMIN.value) {
                filterMembers.add(it)
            }
        }
        // The owner check compares the owner's encPassport with the encrypted main account of the
        // current user.
        val isOwner = TextUtils.equals(bean?.owner?.encPassport, MessageUtils.getEncryptedMainAccount())
        // Only the owner may add admins, and only when the group config allows it
        val canSetAdmin = isOwner && bean?.groupInfo?.infoConfig?.canSetAdmin() == true
        return GroupChatAdminManageConfig.Builder()
                .withMembers(filterMembers)
                .withCount(bean?.groupInfo?.adminLimit ?: 0)
                .withClickListener2 { v -> addAdmin(v) }
                .setVisible(canSetAdmin)
                .withViewCallback(this)
                .withLayoutRes(R.layout.layout_group_chat_manage_admin_memeber_list)
                .setDividerStyle(DividerStyle.LARGE)
                .withClickListener { onClickEvent("") }
                .setTitle(getId())
                .build()
    }

    /**
     * Wired through withClickListener2. A click coming from an NTESImageView2 goes to the admin
     * list page, the same as a row click. Any other view reports the entrance and opens
     * AddAdminFragment with the whole member list, not just the admins.
     */
    private fun addAdmin(v: View?) {
        if (v is NTESImageView2) {
            onClickEvent("")
        } else {
            val id = mFragment.arguments?.getString("arg_group_id") ?: ""
            GalaxyReporter.reportEntranceWithId("\u7fa4\u8bbe\u7f6e_\u8bbe\u7f6e\u7ba1\u7406\u5458", id)
            val data = GroupChatViewModel.getInstance(id)?.state?.value?.groupChatHome
            AddAdminFragment.start(context, data?.memberList, mFragment.arguments, null)
        }
    }

    /**
     * Uses fragment.viewLifecycleOwner, so it must run after the fragment's view exists, and the
     * observer stops with that view. Starting from Builder(data) keeps the layout, listeners,
     * divider and title from createData and replaces only the count, members, visibility and
     * callback.
     */
    override fun onInit() {
        super.onInit()
        val fragment = mFragment ?: return
        val id = fragment.arguments?.getString("arg_group_id") ?: ""
        val viewModel = GroupChatViewModel.getInstance(id) ?: return
        viewModel.state?.map { it.groupChatHome }?.observe(fragment.viewLifecycleOwner, Observer {
            val chatList = ArrayList<ChatMember>()
            it?.memberList?.forEach {
                if (it.permissionType == ChatMemberPermissionType.ADMIN.value) {
                    chatList.add(it)
                }
            }
            val isOwner = TextUtils.equals(it?.owner?.encPassport, MessageUtils.getEncryptedMainAccount())
            val canSetAdmin = isOwner && it?.groupInfo?.infoConfig?.canSetAdmin() == true
            updateItem(GroupChatAdminManageConfig.Builder(data)
                    .withCount(it?.groupInfo?.adminLimit
                            ?: 0)
                    .withMembers(chatList)
                    .setVisible(canSetAdmin)
                    .withViewCallback(this)
                    .build())

        })
    }

    /**
     * The id parameter is shadowed by the group id from the arguments. The method always reports
     * the entrance, opens GroupChatAdminsFragment with the same arguments, and returns true.
     */
    override fun onClickEvent(id: String?): Boolean {
        val id = mFragment.arguments?.getString("arg_group_id") ?: ""
        GalaxyReporter.reportEntranceWithId("\u7fa4\u8bbe\u7f6e_\u8bbe\u7f6e\u7ba1\u7406\u5458", id)
        mFragment.startActivity(FragmentIntentHelper.createIntent(context, GroupChatAdminsFragment::class.java.name, GroupChatAdminsFragment::class.java.simpleName, mFragment.arguments))
        return true
    }
}
