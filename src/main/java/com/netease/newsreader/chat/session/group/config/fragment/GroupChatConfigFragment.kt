/*
 * Shows the group chat settings list, backed by GroupChatConfigDM, under a top bar with back and
 * share buttons. While the view exists, it listens on the cache provider for "key_chat_background"
 * and finishes the activity when that event arrives. The listener is added in onViewCreated and
 * removed in onDestroyView. Sharing first checks the user's mute state, then opens an SNS
 * selection panel. The panel's share parameters come from the group info in the shared
 * GroupChatViewModel for the argument's group id.
 */
package com.netease.newsreader.chat.session.group.config.fragment

import android.os.Bundle
import android.view.View
import analytics.GalaxyReporter
import actionbar.createCloseRightBar
import app.chat.model.GroupChatViewModel
import app.res.DrawableIds
import res.AppLayouts as LayoutRes
import app.res.ResourceIds
import app.share4.ShareParamFactory
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.config.lego.list.GroupChatConfigDM
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment
import com.netease.newsreader.share_api.data.ShareParam
import com.netease.newsreader.support.Support
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM
import app.perf.PerfTracker
import theme.ThemeManager
import topbar.SectionBuilder

/**
 * 群聊设置页面
 */
class GroupChatConfigFragment : BaseGroupChatLegoSettingFragment() {

    override fun createListModel(dataModelClassName: String?, id: Int): BaseSettingListDM {
        // The data model class name is ignored: every list is a GroupChatConfigDM built from this
        // fragment, the tracker and the given id.
        return GroupChatConfigDM(this, tracker, id)
    }

    override fun getLayoutId3(): Int {
        return LayoutRes.fragment_im_group_chat_config
    }

    override fun getPageName(): String? {
        return PerfTracker.buildInstanceKey("group.chat.config", this)
    }

    override fun hasTopBar(): Boolean {
        return true
    }

    override fun createTopBar(): SectionBuilder {
        // The left icon calls closeOnBack and the right icon calls onShareClick; the title is read
        // from the app context's string resources.
        return createCloseRightBar(
            this,
            DrawableIds.base_actionbar_back,
            Core.context().getString(ResourceIds.biz_im_chat_group_info_title),
            DrawableIds.share_black_icon,
            ::closeOnBack,
            ::onShareClick
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Removed before super so that the listener registered in onViewCreated does not outlive
        // the view.
        Support.getInstance().cacheProvider.removeListener("key_chat_background", this)
        super.onDestroyView()
    }

    override fun onListenerChange(
        eventKey: String?,
        type: Int,
        eventCode: Int,
        obj: Any?
    ) {
        super.onListenerChange(eventKey, type, eventCode, obj)
        if ("key_chat_background" == eventKey) {
            //背景修改后直接退出设置页
            activity?.finish()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Support.getInstance().cacheProvider.addListener("key_chat_background", this)
    }

    private fun showSharePanel() {
        // A missing group id falls back to an empty string. If there is no view model or no loaded
        // group home, groupInfo is null and the share param is built with null.
        val viewModel = GroupChatViewModel.getInstance(arguments?.getString("arg_group_id") ?: "")
        val groupInfo = viewModel?.state?.value?.groupChatHome?.groupInfo
        // The entrance report is sent only when emptyToNull yields an id; the panel is built
        // either way.
        groupInfo?.groupId?.emptyToNull()
            ?.let {
                GalaxyReporter.reportShareEntrance(it, "群")
            }
        SnsSelectFragment.Builder()
            .setShowRecentContact(true)
            .addSnsType("share_chat")
            .addNormalType("make_card")
            .setParamProvider {
                // Called with the platform picked in the panel; it reuses the groupInfo read when
                // the panel opened, so later state changes are not picked up.
                buildShareParam(
                    groupInfo,
                    it
                )
            }
            .build(activity)
    }

    private fun closeOnBack(view: View) {
        activity?.finish()
    }

    private fun onShareClick(view: View) {
        //分享前检测禁言，禁言则提示
        if (ProfileManager.getData().isMuted("groupChat")) {
            ToastUtils.showToast(context, ProfileManager.getData().getMutedMsg("groupChat"))
        } else {
           showSharePanel()
        }
        // The share click is reported even when the user is muted, and with an empty id if none
        // was passed.
        val gid = arguments?.getString("arg_group_id") ?: ""
        GalaxyReporter.reportEntranceWithId("群设置_分享", gid)
    }

    private companion object {
        /**
         * Passes the group info, the chosen platform and the fixed "群" label to the share factory.
         */
        private fun buildShareParam(groupInfo: GroupInfo?, platform: String?): ShareParam {
            return ShareParamFactory.groupShareParam(
                groupInfo,
                platform,
                "群"
            )
        }
    }
}
