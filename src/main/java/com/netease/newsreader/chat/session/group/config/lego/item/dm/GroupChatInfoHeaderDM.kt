/*
 * Shows the group-chat info header in group settings: avatar, name, optional introduction, an edit
 * button and a league icon. createData reads the group's current state from the GroupChatViewModel
 * keyed by the "arg_group_id" fragment argument, works out whether the current account may edit,
 * and builds the item config. onInit then observes the same state and pushes new head, name and
 * introduction values through updateItem. Tapping the avatar opens a preview page tagged with
 * mListenerKey, and the chosen image comes back through onListenerChange, which saves it and
 * dispatches the updated info. The change listener is added in createData and removed in
 * onDestroy.
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.extension
import androidx.lifecycle.map
import analytics.GalaxyReporter
import app.chat.model.GroupChatAction
import app.chat.model.GroupChatViewModel
import app.listener.ChangeListener
import app.listener.ChangeListenerHolder
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import theme.ThemeManager
import app.touch.ViewUtils
import com.netease.cm.core.Core
import com.netease.community.biz.setting.fragment.PreviewPageType
import com.netease.community.biz.setting.fragment.ProfileImgPreviewFragment
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.manager.GroupJoinSettingViewModel
import com.netease.newsreader.chat.session.group.modify.EditGroupChatFragment
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import groupchat.config.ClickableSettingItemConfig
import groupchat.config.GroupChatInfoItemConfig

class GroupChatInfoHeaderDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseSettingItemDM<GroupChatInfoItemConfig>(fragment, operator),
    ClickableSettingItemConfig.ItemViewCallback, ChangeListener<String> {

    /**
     * Passed to the preview page and checked in onListenerChange, so that only avatar results
     * tagged for this instance are handled.
     */
    private val mListenerKey = hashCode().toString()
    /**
     * Set once in createData and read by the avatar click handler; the onInit observer never
     * recomputes it, so later permission changes do not reach it.
     */
    private var editEnable = false
    override fun bindView(holder: View?) {
        holder?.findViewById<NTESImageView2>(ViewIds.group_chat_manager_header)
            ?.loadImage(mData.head)
        // A null head is sent as an empty string, and editEnable decides whether the preview page
        // is opened in editable mode.
        holder?.findViewById<NTESImageView2>(ViewIds.group_chat_manager_header)?.setOnClickListener {
            ProfileImgPreviewFragment.launch(
                context,
                PreviewPageType.IM_GROUP_AVATAR,
                mData.head ?: "",
                editEnable,
                mListenerKey
            )
        }
        holder?.findViewById<MyTextView>(ViewIds.group_chat_manager_name)?.text = mData.name
        holder?.findViewById<MyTextView>(ViewIds.group_chat_manager_introduction)?.apply {
            // Hidden when the introduction is null or empty.
            visibility = if ((TextUtils.isEmpty(mData.introduction)))
                View.GONE
            else
                View.VISIBLE
            text = mData.introduction
            // An editable header shows the introduction on one line with no top margin, otherwise
            // on two lines with a 3dp margin. The cast requires the view's parent to be a
            // LinearLayout.
            maxLines = if (mData.editable == true) {
                1
            } else {
                2
            }
            val params = layoutParams as LinearLayout.LayoutParams
            params.topMargin =
                if (mData.editable == true) 0 else ScreenUtils.dp2px(3f).toInt()
            layoutParams = params
        }
        if (mData.editable == true) {
            ViewUtils.show(holder?.findViewById<ImageView>(ViewIds.group_chat_manager_edit_btn))
            holder?.findViewById<ImageView>(ViewIds.group_chat_manager_edit_btn)?.setOnClickListener {
                // The group id is used only for the report; the edit page gets the whole fragment
                // arguments bundle.
                val groupId = mFragment.arguments?.getString("arg_group_id") ?: ""
                GalaxyReporter.reportEntranceWithId("群设置_编辑资料", groupId)
                EditGroupChatFragment.launch(context, mFragment.arguments)
            }
        } else {
            ViewUtils.setGone(holder?.findViewById<ImageView>(ViewIds.group_chat_manager_edit_btn))
            // Clearing the listener means a click handler set by an earlier bind does not stay
            // active once the item is not editable.
            holder?.findViewById<ImageView>(ViewIds.group_chat_manager_edit_btn)?.setOnClickListener(null)
        }
        // Shown only when socialLeagueInfo is non-null.
        holder?.findViewById<NTESImageView2>(ViewIds.socialLeagueInfoIcon)?.visibility =
            if (mData.socialLeagueInfo == null) View.GONE else View.VISIBLE
    }

    override fun applyTheme(holder: View?) {
        ThemeManager.getInstance().setViewBackgroundDrawable(
            holder?.findViewById(ViewIds.group_chat_manager_header_container),
            DrawableIds.biz_radius_bluegrey2_bg
        )
        // Tints the edit icon with the default colour of the themed colour state list.
        holder?.findViewById<ImageView>(ViewIds.group_chat_manager_edit_btn)?.setColorFilter(
            ThemeManager.getInstance().resolveColorStateList(
                Core.context(),
                ColorRes2.bee_Black66
            ).defaultColor
        )
    }

    protected override fun createData(): GroupChatInfoItemConfig {
        // Must be paired with the removal in onDestroy so the holder does not keep this item.
        ChangeListenerHolder.getManager().addListener(mListenerKey, this)
        val groupId: String = mFragment.arguments?.getString("arg_group_id") ?: ""
        val groupChatHome = GroupChatViewModel.getInstance(groupId)?.state?.value?.groupChatHome
        // The group owner and admins may edit the group info
        editEnable = TextUtils.equals(
            groupChatHome?.owner?.userInfo?.encPassport,
            MessageUtils.getEncryptedMainAccount()
        )

        // If the current account is not the owner, the first member whose encPassport matches it
        // is looked up, and editing is allowed when that member's permissionType equals the ADMIN
        // value.
        if (!editEnable) {
            editEnable =
                groupChatHome?.memberList?.firstOrNull { it.userInfo?.encPassport == MessageUtils.getEncryptedMainAccount() }?.permissionType == ChatMemberPermissionType.ADMIN.value
        }
        // When the view model or its state is missing, head, name, introduction and league info
        // are all null, and the header shows empty fields with the introduction hidden.
        return GroupChatInfoItemConfig.Builder().withHead(groupChatHome?.groupInfo?.icon)
            .withSocialLeagueInfo(groupChatHome?.socialLeagueInfo)
            .withEditable(editEnable)
            .withName(groupChatHome?.groupInfo?.name)
            .withIntroduction(groupChatHome?.groupInfo?.introduction)
            .withLayoutRes(LayoutRes2.layout_group_chat_manage_header)
            .setDividerStyle(DividerStyle.LARGE)
            .withViewCallback(this)
            .setTitle(id)
            .setValidator { onClickEvent(it) }
            .build()
    }


    override fun onInit() {
        super.onInit()
        mFragment?.let { fragment ->
            val groupId: String =
                fragment.arguments?.getString("arg_group_id") ?: ""
            val groupHome = GroupChatViewModel.getInstance(groupId)
                ?.state?.map { it.groupChatHome }
            // The observer is tied to the fragment's view lifecycle. Builder(data) copies the
            // current config and overrides only head, name and introduction, so editable and
            // league info keep their createData values.
            groupHome?.observe(fragment.viewLifecycleOwner, Observer {
                updateItem(
                    GroupChatInfoItemConfig.Builder(data).withHead(it?.groupInfo?.icon)
                        .withName(it?.groupInfo?.name)
                        .withIntroduction(it?.groupInfo?.introduction).build()
                )
            })

        }
    }


    override fun getId(): String = GroupChatInfoHeaderDM::class.java.name


    override fun onDestroy() {
        super.onDestroy()
        ChangeListenerHolder.getManager().removeListener(mListenerKey, this)
    }

    // Receives the new avatar chosen on the preview page and saves it to the group
    override fun onListenerChange(key: String?, type: Int, code: Int, data: String?) {
        // Results for other keys, and null data, are ignored.
        if (TextUtils.equals(key, mListenerKey) && data != null) {
            val groupId: String = mFragment.arguments?.getString("arg_group_id") ?: ""
            val groupInfo = GroupChatViewModel.getInstance(groupId)?.state?.value?.groupChatHome?.groupInfo
            val oldIcon = groupInfo?.icon
            // The new icon is written into the shared groupInfo object before the request so that
            // modifyGroupInfo sends it. oldIcon is kept so a failure can restore it.
            groupInfo?.icon = data
            val currentGroupId: String = mFragment.arguments?.getString("arg_group_id") ?: ""
            GroupChatViewModel.getInstance(currentGroupId)?.run {
                extension(GroupJoinSettingViewModel::class.java)?.modifyGroupInfo(groupInfo!!) { result, error ->
                    if (result) {
                        groupInfo.icon = data
                        val resultGroupId: String = mFragment.arguments?.getString("arg_group_id") ?: ""
                        // Dispatching UpdateGroupInfo updates the view model state, which also
                        // triggers the onInit observer and refreshes this header.
                        GroupChatViewModel.getInstance(resultGroupId)
                            ?.dispatch(GroupChatAction.UpdateGroupInfo(groupInfo))
                    } else {
                        // On failure the icon is rolled back and a toast is shown: no text for a
                        // null error, the generic edit-error string for an empty one, and
                        // otherwise the returned message.
                        groupInfo.icon = oldIcon
                        ToastUtils.showToast(
                        context,
                        when {
                            error == null -> null
                            error.isEmpty() -> Core.context()
                                .getString(ResourceIds.biz_im_group_edit_error)
                            else -> error
                        }
                    )
                    }
                }
            }
        }
    }
}
