/*
 * Hosts the group-management settings screen. createListModel gives GroupChatManageConfigDM this
 * fragment, its tracker and the recycler view id. createTopBar builds a bar with a back icon and
 * the group-manage title, and tapping it finishes the activity. onCreate reports a page view keyed
 * by the arg_group_id argument.
 */
package com.netease.newsreader.chat.session.group.manager

import android.os.Bundle
import android.view.View
import analytics.GalaxyReporter
import actionbar.createCloseRightBar
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.newsreader.chat.session.group.config.fragment.BaseGroupChatLegoSettingFragment
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM
import topbar.SectionBuilder

class GroupChatManageFragment : BaseGroupChatLegoSettingFragment() {

    override fun hasTopBar(): Boolean = true

    override fun createListModel(dataModelClassName: String?, id: Int): BaseSettingListDM {
        // dataModelClassName is ignored, so this screen always uses GroupChatManageConfigDM
        // whatever name is requested.
        return GroupChatManageConfigDM(this, tracker, id)
    }

    override fun createTopBar(): SectionBuilder {
        return createCloseRightBar(
            this,
            DrawableIds.base_actionbar_back,
            Core.context().getString(ResourceIds.biz_im_chat_group_manage),
            0,
            { onBackClicked(this@GroupChatManageFragment, it) },
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or group id becomes an empty string, so the report always
        // receives a non-null id.
        GalaxyReporter.reportPdgvxWithType(arguments?.getString("arg_group_id").orEmpty(), "群设置_群管理")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.fragment_im_group_chat_config
    }

    /**
     * This finishes the whole host activity rather than popping a fragment; the clicked view is
     * unused.
     */
    private fun onBackClicked(fragment: GroupChatManageFragment, it: View) {
        fragment.activity?.finish()
    }
}
