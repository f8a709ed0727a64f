/*
 * Hosts the group function settings screen on the lego setting base. It supplies the layout, a top
 * bar whose back icon finishes the activity, and GroupFunctionSettingConfigDM as the list model
 * for the RecyclerView id the base class passes in. onCreate reports a page view keyed by
 * arg_group_id, and Launcher.launch opens the fragment in its own activity from a caller's
 * argument bundle.
 */
package com.netease.newsreader.chat.session.group.manager.funcSetting

import android.content.Context
import android.os.Bundle
import android.view.View
import analytics.GalaxyReporter
import actionbar.createCloseRightBar
import com.netease.cm.core.Core
import com.netease.newsreader.chat.session.group.config.fragment.BaseGroupChatLegoSettingFragment
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM
import app.res.ResourceIds as AppStrings
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.callback2.FragmentIntentHelper
import topbar.SectionBuilder

class GroupFunctionSettingFragment : BaseGroupChatLegoSettingFragment() {

    override fun getLayoutId3() = LayoutRes2.fragment_im_group_chat_config

    override fun createTopBar(): SectionBuilder {
        // The click closes the whole hosting activity rather than popping a fragment;
        // activity?.finish() does nothing once the fragment is detached.
        return createCloseRightBar(
            this,
            DrawableIds.base_actionbar_back,
            Core.context().getString(AppStrings.biz_im_chat_group_function_setting),
            0,
            { v: View ->
                activity?.finish()
            },
            null
        )
    }

    override fun createListModel(
        dataModelClassName: String?,
        id: Int
    ): BaseSettingListDM {
        // The base class's tracker fills the ImageSession parameter, and id is the RecyclerView id
        // the list binds to.
        return GroupFunctionSettingConfigDM(
            this,
            tracker,
            id
        )
    }

    override fun hasTopBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing group id is reported as an empty string rather than being skipped.
        GalaxyReporter.reportPdgvxWithType(arguments?.getString("arg_group_id").orEmpty(), "群设置_群管理")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object Launcher {
        fun launch(context: Context, fragmentArgs: Bundle?) {
            // fragmentArgs goes to createIntent unchanged. onCreate reads arg_group_id from the
            // fragment's arguments, so callers should include it in this bundle.
            FragmentIntentHelper.createIntent(context, GroupFunctionSettingFragment::class.java.name, "GroupFunctionSettingFragment", fragmentArgs).startActivitySafely(context)
        }
    }
}
