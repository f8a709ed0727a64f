/*
 * Builds and binds the group-settings item that previews a group's members as one grid row of up
 * to five cells, ending with add and remove action cells. Member data comes from the
 * GroupChatViewModel keyed by the fragment's "arg_group_id" argument. createData reads the current
 * state once, and onInit observes later state changes and pushes each rebuilt config through
 * updateItemForce. buildConfigData turns a GroupChatHomeBean into the display list, bindView
 * writes the count title and hands that list to a RecyclerView adapter, and the two inner view
 * holders render member cells and action cells. Tapping the item opens the full member list page.
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.map
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.list2.BaseListAdapter
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.AppRouter
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat.session.group.member.new_.GroupAddMembersPage
import com.netease.newsreader.chat.session.group.member.new_.GroupRemoveMembersPage
import com.netease.newsreader.chat.session.group.member.new_.NewGroupMemberListPage
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import groupchat.config.ClickableSettingItemConfig
import groupchat.config.GroupChatMemberItemConfig
import app.chat.model.GroupChatViewModel
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession
import app.res.ColorRes2
import app.res.DrawableIds
import app.res.applyThemeImageRes
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import theme.ThemeManager
import app.touch.ViewUtils

/**
 * createData registers this instance as the view callback through withViewCallback, which is how
 * bindView and applyTheme are tied to the item's layout.
 */
class GroupChatMemberListDM(fragment: Fragment?, operator: SettingItemUpdater?) :
        BaseSettingItemDM<GroupChatMemberItemConfig>(fragment, operator),
        ClickableSettingItemConfig.ItemViewCallback {

    /**
     * Renders one member cell with name, avatar and role tag; the adapter creates it for every
     * item whose itemType is neither 2 nor 3.
     */
    inner class MemberViewHolder(requestManager: ImageSession?, parent: ViewGroup?) :
            BaseViewHolder<ChatMember>(
                    requestManager,
                    parent,
                    LayoutRes2.layout_chat_group_member_list_item
            ) {
        private fun openMemberProfile(holder: MemberViewHolder, member: ChatMember, view: View) {
            // The userId passed is null when the member has no userInfo.
            AppRouter.openProfile(holder.getContext2(), member.userInfo?.userId)
        }

        override fun setData2(itemData: ChatMember?) {
            super.setData2(itemData)
            if (itemData == null) return
            val name = findView(ViewIds.member_name) as MyTextView
            ViewUtils.setText(name, itemData.userInfo?.uiName)
            val header = findView(ViewIds.member_header) as NTESImageView2
            header.loadImage(itemData.userInfo?.head)
            val tag = findView(ViewIds.member_tag) as MyTextView
            // Label, text color and background come from three separate matches on permissionType,
            // so supporting another role means extending all three and the visibility check below.
            val tagText =
                    when (itemData.permissionType) {
                        ChatMemberPermissionType.ADMIN.value -> "管理员"
                        ChatMemberPermissionType.OWNER.value -> "群主"
                        else -> ""
                    }
            ViewUtils.setText(tag, tagText)
            val textColor =
                    when (itemData.permissionType) {
                        ChatMemberPermissionType.ADMIN.value -> ColorRes2.bee_Yellow
                        ChatMemberPermissionType.OWNER.value -> ColorRes2.bee_Orange
                        else -> 0
                    }
            ThemeManager.getInstance().setTextColor(tag, textColor)
            val backgroundRes =
                    when (itemData.permissionType) {
                        ChatMemberPermissionType.ADMIN.value -> DrawableIds.biz_im_chat_group_admin
                        ChatMemberPermissionType.OWNER.value -> DrawableIds.biz_im_chat_group_owner
                        else -> 0
                    }
            ThemeManager.getInstance().setViewBackgroundDrawable(tag, backgroundRes)
            // The tag is visible only for ADMIN and OWNER. For other types its text is empty and
            // its color and background are 0.
            ViewUtils.setVisible(
                    tag,
                    itemData.permissionType == ChatMemberPermissionType.ADMIN.value
                            || itemData.permissionType == ChatMemberPermissionType.OWNER.value
            )
            ThemeManager.getInstance().setTextColor(name, ColorRes2.bee_Black33)
            // The listener captures this bind's itemData, and a recycled holder gets a new
            // listener on its next bind, so a tap opens the member currently shown.
            itemView.setOnClickListener { view -> openMemberProfile(this, itemData, view) }
        }
    }

    /**
     * Renders the add and remove cells; getItemViewType sends only items with itemType 2 or 3
     * here.
     */
    inner class ActionViewHolder(requestManager: ImageSession?, parent: ViewGroup?) :
            BaseViewHolder<ChatMember>(
                    requestManager,
                    parent,
                    LayoutRes2.layout_chat_group_action_item
            ) {
        private fun openAddMembersPage(
                holder: ActionViewHolder,
                dm: GroupChatMemberListDM,
                view: View
        ) {
            // mData is read at click time, so the latest config's groupId is used; a null groupId
            // becomes an empty string.
            GroupAddMembersPage.launch(holder.getContext2(), dm.mData.groupId ?: "")
        }

        private fun openRemoveMembersPage(
                holder: ActionViewHolder,
                dm: GroupChatMemberListDM,
                view: View
        ) {
            GroupRemoveMembersPage.start(holder.getContext2(), dm.mData.groupId ?: "")
        }

        override fun setData2(itemData: ChatMember?) {
            super.setData2(itemData)
            if (itemData == null) return
            val icon = findView(ViewIds.action_icon) as ImageView
            val name = findView(ViewIds.action_name) as MyTextView
            val dm = this@GroupChatMemberListDM
            // Any other itemType leaves the icon, text and listener as they were.
            when (itemData.itemType) {
                2 -> {
                    icon.applyThemeImageRes(DrawableIds.biz_im_chat_group_add_member)
                    name.setText(ResourceIds.biz_im_group_add_member)
                    itemView.setOnClickListener { view -> openAddMembersPage(this, dm, view) }
                }
                3 -> {
                    icon.applyThemeImageRes(DrawableIds.biz_im_chat_group_remove_member)
                    name.setText(ResourceIds.biz_im_group_remove_member)
                    itemView.setOnClickListener { view -> openRemoveMembersPage(this, dm, view) }
                }
            }
        }
    }

    /**
     * Orders members for buildConfigData before the list is trimmed to the visible slots.
     */
    class PermissionComparator : Comparator<ChatMember> {
        override fun compare(o1: ChatMember, o2: ChatMember): Int {
            val r1 = o1.permissionType
            val r2 = o2.permissionType
            // The arguments are swapped so the order is descending: types 1, 3, 2 sort as 3, 2, 1,
            // and higher types take the first visible slots.
            return compareValues(r2, r1)
        }
    }

    /**
     * The class name also serves as the item's title in createData.
     */
    override fun getId(): String = GroupChatMemberListDM::class.java.name

    /**
     * Keeps the item in step with the view model after the initial createData snapshot.
     */
    override fun onInit() {
        super.onInit()
        val fragment: Fragment? = mFragment
        if (fragment != null) {
            // Same argument key as bindView and createData; a missing argument becomes an empty
            // group id.
            val groupId: String = fragment.arguments?.getString("arg_group_id") ?: ""
            // map keeps only groupChatHome from each state, and observing with viewLifecycleOwner
            // stops updates once the fragment's view is destroyed. Each emission rebuilds the
            // config and forces a redraw. If getInstance returns null, no observer is added and
            // the item never updates.
            GroupChatViewModel.getInstance(groupId)?.state?.map { s -> s.groupChatHome }
                    ?.observe(fragment.viewLifecycleOwner) { home ->
                        updateItemForce(buildConfigData(home).build())
                    }
        }
    }

    override fun applyTheme(view: View?) {
        ThemeManager.getInstance().setImageDrawable(
                view?.findViewById<ImageView>(ViewIds.group_chat_manager_member_arrow),
                DrawableIds.biz_im_chat_group_right_arrow
        )
        // The same arrow view is looked up again and tinted with the default color of bee_Black99,
        // resolved against the application context.
        val headerArrow: ImageView? =
                view?.findViewById<ImageView>(ViewIds.group_chat_manager_member_arrow)
        headerArrow?.setColorFilter(
                ThemeManager.getInstance()
                        .resolveColorStateList(Core.context(), ColorRes2.bee_Black99)
                        .defaultColor
        )
    }

    override fun bindView(view: View?) {
        val memberCount = view?.findViewById<MyTextView>(ViewIds.group_chat_manager_member_title)
        // mData.memberCount is the group's memberNum, which buildConfigData stores as 0 when
        // absent, not the number of cells shown.
        memberCount?.text = view?.resources?.getString(ResourceIds.biz_im_group_chat_member, mData.memberCount)
        bindMemberList(
                view?.findViewById(ViewIds.group_chat_manager_member_list),
                mData.members
        )
        // groupInfo is read from the view model when the tap happens, not from mData, and is null
        // if the view model or its state is missing.
        view?.findViewById<View>(ViewIds.group_chat_manager_container)?.setOnClickListener {
            val groupId: String = mFragment.arguments?.getString("arg_group_id") ?: ""
            val groupInfo =
                    GroupChatViewModel.getInstance(groupId)?.state?.value?.groupChatHome?.groupInfo
            NewGroupMemberListPage.start(context, groupInfo)
            GalaxyReporter.reportEntranceWithId("群设置_群成员", groupId)
        }
    }

    /**
     * Builds the first config from whatever state the view model holds right now, which may be
     * null and yield only the add cell.
     */
    override fun createData(): GroupChatMemberItemConfig {
        val groupId: String = mFragment.arguments?.getString("arg_group_id") ?: ""
        val groupChatHome = GroupChatViewModel.getInstance(groupId)?.state?.value?.groupChatHome
        return buildConfigData(groupChatHome)
                .withViewCallback(this)
                .withLayoutRes(LayoutRes2.layout_group_chat_manage_memeber_list)
                .setDividerStyle(DividerStyle.LARGE)
                .setTitle(getId())
                .build()
    }

    private fun buildConfigData(
            groupChatHome: GroupChatHomeBean?
    ): ClickableSettingItemConfig.ClickItemBuilder<GroupChatMemberItemConfig> {
        // sortedWith returns a new list, so the subList calls below trim that copy and never the
        // bean's memberList.
        var allMembers = groupChatHome?.memberList?.sortedWith(PermissionComparator()) ?: emptyList()
        val ownerEpn = groupChatHome?.owner?.userInfo?.encPassport
        // The user counts as owner when the owner's encPassport equals the encrypted main account;
        // otherwise the type comes from the first matching member and stays null if none matches,
        // which gives the non-admin layout.
        val currentPermissionType: Int? =
                if (ownerEpn == MessageUtils.getEncryptedMainAccount()) {
                    ChatMemberPermissionType.OWNER.value
                } else {
                    allMembers.firstOrNull {
                        it.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount()
                    }?.permissionType
                }
        // Falls back to 0 when groupInfo or memberNum is missing.
        val memberCount = groupChatHome?.groupInfo?.memberNum ?: 0
        val displayMembers = mutableListOf<ChatMember>()
        // The owner, when present, takes the first cell ahead of the sorted members.
        groupChatHome?.owner?.let { displayMembers.add(it) }
        // Owners and admins also get a remove action, leaving one slot fewer for members
        if (currentPermissionType == ChatMemberPermissionType.OWNER.value
                || currentPermissionType == ChatMemberPermissionType.ADMIN.value
        ) {
            // With 10 members, an owner or admin sees owner, 2 members, add and remove, while
            // anyone else sees owner, 3 members and add; both fill 5 cells, matching the 5-column
            // grid in bindMemberList.
            if (allMembers.size > 2) {
                allMembers = allMembers.subList(0, 2)
            }
        } else {
            if (allMembers.size > 3) {
                allMembers = allMembers.subList(0, 3)
            }
        }
        displayMembers.addAll(allMembers)
        // Item type 2 is the add action cell, 3 the remove action cell
        val action =
                if (currentPermissionType == ChatMemberPermissionType.OWNER.value ||
                                currentPermissionType == ChatMemberPermissionType.ADMIN.value
                ) {
                    listOf(
                            ChatMember().apply { itemType = 2 },
                            ChatMember().apply { itemType = 3 }
                    )
                } else {
                    listOf(ChatMember().apply { itemType = 2 })
                }
        displayMembers.addAll(action)
        // When a config already exists the builder is created from it, so a rebuild from onInit
        // starts from the item's current config instead of a blank one.
        val builder =
                if (data == null) {
                    GroupChatMemberItemConfig.Builder()
                } else {
                    GroupChatMemberItemConfig.Builder(data)
                }
        return builder
                .withGroupId(groupChatHome?.groupInfo?.groupId)
                .withMemberCount(memberCount)
                .withMembers(displayMembers)
    }

    /**
     * Shows the cells built by buildConfigData in a 5-column grid, or hides the grid when there is
     * nothing to show.
     */
    private fun bindMemberList(recyclerView: RecyclerView?, list: List<ChatMember>?) {
        if (recyclerView == null) return
        // buildConfigData always appends at least the add cell, so a list it built never takes the
        // hidden branch.
        if (DataUtils.isEmpty(list)) {
            ViewUtils.setGone(recyclerView)
        } else {
            ViewUtils.show(recyclerView)
            // A new adapter is created on every bind and replaces the previous one.
            val adapter =
                    object : BaseListAdapter<ChatMember, BaseViewHolder<ChatMember>>() {

                        private val memberViewType = 1
                        private val actionViewType = 2

                        // itemType 2 and 3 share one view type so both action cells use
                        // ActionViewHolder; null items and any other value get the member type.
                        override fun getItemViewType(position: Int): Int {
                            val item = getItem(position)
                            return when (item?.itemType) {
                                2, 3 -> actionViewType
                                else -> memberViewType
                            }
                        }

                        override fun onBindViewHolder(
                                holder: BaseViewHolder<ChatMember>,
                                position: Int
                        ) {
                            holder.setData2(getItem(position))
                        }

                        override fun onCreateViewHolder(
                                viewGroup: ViewGroup,
                                type: Int
                        ): BaseViewHolder<ChatMember> {
                            return when (type) {
                                // Both holders get a null image session; the else branch falls
                                // back to a member cell for unknown types.
                                memberViewType -> MemberViewHolder(null, viewGroup)
                                actionViewType -> ActionViewHolder(null, viewGroup)
                                else -> MemberViewHolder(null, viewGroup)
                            }
                        }
                    }
            adapter.setItems(list, true)
            // Span count 5 matches the at most five cells buildConfigData produces, so the preview
            // stays on one row.
            recyclerView.layoutManager = GridLayoutManager(context, 5)
            recyclerView.adapter = adapter
        }
    }
}
