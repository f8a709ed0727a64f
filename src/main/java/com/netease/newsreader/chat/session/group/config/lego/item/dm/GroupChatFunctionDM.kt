/*
 * Builds and binds the group settings row that holds the group's file, highlights, album and club
 * entries. Item data comes from the group's view model: createData builds the first config from
 * its current state, and onInit observes later state changes and pushes rebuilt configs through
 * updateItem. bindView shows the club entry only when the group has club info with an id. It also
 * sets each entry's click to open its page and report an entrance event with the group id taken
 * from the fragment argument "arg_group_id".
 */
package com.netease.newsreader.chat.session.group.config.lego.item.dm

import analytics.GalaxyReporter
import android.text.TextUtils
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import app.chat.model.GroupChatViewModel
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.community.biz.AppRouter
import com.netease.newsreader.chat.album.GroupAlbumPage
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat.session.group.chat.cream.CreamListFragment
import com.netease.newsreader.chat.session.group.file.GroupFilePage
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import groupchat.config.ClickableSettingItemConfig
import groupchat.config.GroupChatFunctionItemConfig

/**
 * 群设置-功能-DataModel
 * @property clickTs Long
 */
class GroupChatFunctionDM(fragment: Fragment?, operator: SettingItemUpdater?) : BaseSettingItemDM<GroupChatFunctionItemConfig>(fragment, operator), ClickableSettingItemConfig.ItemViewCallback {

    /**
     * Time in milliseconds of the latest album or club click.
     */
    private var clickTs: Long = 0

    /**
     * The class name serves as the item id, and createData also passes it as the title.
     */
    override fun getId(): String = GroupChatFunctionDM::class.java.name


    override fun applyTheme(itemView: View?) {

    }

    override fun bindView(itemView: View?) {
        // True only when club info exists and its id is non-empty, so club info with an empty id
        // still hides the entry.
        val socialGroup = data.socialLeagueInfo != null && !TextUtils.isEmpty(data.socialLeagueInfo?.id)
        val albumTv = itemView?.findViewById<MyTextView>(ViewIds.group_chat_function_album)
        val creamTv = itemView?.findViewById<MyTextView>(ViewIds.group_chat_function_cream)
        val socialGroupTv = itemView?.findViewById<MyTextView>(ViewIds.group_chat_function_social)
        val fileTv = itemView?.findViewById<MyTextView>(ViewIds.group_chat_function_file)

        if (socialGroup) {
            socialGroupTv?.isVisible = true
            socialGroupTv?.isClickable = true
        } else {
            // Invisible rather than gone, so the entry keeps its layout space; turning off
            // clickability stops taps on the hidden view.
            socialGroupTv?.isInvisible = true
            socialGroupTv?.isClickable = false
        }

        fileTv?.setOnClickListener {
            // The page gets the raw argument, which may be null, while the report falls back to an
            // empty id.
            GroupFilePage.start(context, mFragment.arguments?.getString("arg_group_id"))
            GalaxyReporter.reportEntranceWithId("""群设置_群文件""", mFragment.arguments?.getString("arg_group_id") ?: "")
        }

        creamTv?.setOnClickListener {
            CreamListFragment.startCreamList(context, mFragment.arguments?.getString("arg_group_id"))
            GalaxyReporter.reportEntranceWithId("""群设置_群精华""", mFragment.arguments?.getString("arg_group_id") ?: "")
        }

        albumTv?.setOnClickListener {
            clickTs = System.currentTimeMillis()

            // Unlike the other entries, the album takes the group id from the item config, using
            // an empty string when it is null.
            GroupAlbumPage.start(context, data.groupId ?: "")
            GalaxyReporter.reportEntranceWithId("""群设置_群相册""", mFragment.arguments?.getString("arg_group_id") ?: "")
        }

        socialGroupTv?.setOnClickListener {
            clickTs = System.currentTimeMillis()

            // A missing skip URL becomes an empty string.
            AppRouter.openUrl(context, data.socialLeagueInfo?.skipUrl ?: "")
            GalaxyReporter.reportEntranceWithId("""群设置_社团""", mFragment.arguments?.getString("arg_group_id") ?: "")

        }
    }

    override fun onInit() {
        super.onInit()
        // Observing with viewLifecycleOwner stops updates when the fragment's view is destroyed,
        // and needs that view to exist when onInit runs.
        mFragment?.let { itItem ->
            GroupChatViewModel.getInstance(itItem.arguments?.getString("arg_group_id") ?: "")
                    ?.state
                    ?.map { it.groupChatHome }
                    ?.observe(itItem.viewLifecycleOwner, Observer { groupChatFunctionData ->
                        updateItem(buildConfigData(groupChatFunctionData).build())
                    })
        }
    }

    /**
     * A missing group argument becomes an empty id, and a null view model or state gives a config
     * with null ids and zero counts.
     */
    override fun createData(): GroupChatFunctionItemConfig {
        val viewModel = GroupChatViewModel.getInstance(mFragment.arguments?.getString("arg_group_id") ?: "")
        val groupChatFunctionData = viewModel?.state?.value?.groupChatHome
        return buildConfigData(groupChatFunctionData)
                .withViewCallback(this)
                .setEndIconRes(ColorRes2.transparent)
                .withLayoutRes(LayoutRes2.layout_group_chat_manage_function)
                .setDividerStyle(DividerStyle.NORMAL)
                .setTitle(id)
                .build()
    }

    private fun buildConfigData(groupChatHome: GroupChatHomeBean?): ClickableSettingItemConfig.ClickItemBuilder<GroupChatFunctionItemConfig> {
        // Starts from the existing config when data is already set, so later rebuilds keep values
        // set by earlier builds that are not overwritten here.
        val builder = if (data == null) GroupChatFunctionItemConfig.Builder() else GroupChatFunctionItemConfig.Builder(data)
        // Counts map as album to online, file to unread and highlights to total, each defaulting
        // to 0 when absent.
        return builder.withGroupId(groupChatHome?.groupInfo?.groupId)
                .withOnlineCount(groupChatHome?.albumContentNum ?: 0L)
                .withUnreadCount(groupChatHome?.fileNum ?: 0L)
                .withTotalCount(groupChatHome?.creamMsgNum ?: 0L)
                .withSocialLeagueInfo(groupChatHome?.socialLeagueInfo)
    }
}
