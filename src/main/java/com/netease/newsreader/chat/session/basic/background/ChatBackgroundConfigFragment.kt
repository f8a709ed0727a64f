/*
 * Screen that hosts the chat background settings list and closes itself once a background changes.
 * It subscribes to the cache provider key "key_chat_background" in onViewCreated and unsubscribes
 * in onDestroyView. Any change on that key finishes the hosting activity. The companion start
 * method puts the chat id and type into the arguments that the row models later read.
 */
package com.netease.newsreader.chat.session.basic.background

import actionbar.createSimpleTitleBar
import android.content.Context
import android.os.Bundle
import android.view.View
import app.callback2.FragmentIntentHelper
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import com.netease.newsreader.chat.session.group.config.fragment.BaseGroupChatLegoSettingFragment
import com.netease.newsreader.support.Support
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM
import topbar.SectionBuilder

/**
 * 聊天背景配置页，设置当前聊天的背景
 */
class ChatBackgroundConfigFragment : BaseGroupChatLegoSettingFragment() {

    override fun hasTopBar(): Boolean = true

    override fun createListModel(
        dataModelClassName: String?,
        id: Int
    ): BaseSettingListDM {
        // The class name parameter is ignored. This always builds ChatBackgroundConfigDM with the
        // fragment's tracker and the given id.
        return ChatBackgroundConfigDM(this, tracker, id)
    }

    override fun createTopBar(): SectionBuilder {
        return createSimpleTitleBar(this, ResourceIds.biz_im_chat_background_select_title)
    }

    override fun onDestroyView() {
        // The listener is removed before super here and added after super in onViewCreated, so it
        // stays registered only while the view exists.
        Support.getInstance().getCacheProvider().removeListener("key_chat_background", this)
        super.onDestroyView()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        // Only this key ends the page. Other keys are left to the parent's handling.
        if ("key_chat_background" == key) {
            activity?.finish()
        }
    }

    override fun getLayoutId3() = LayoutRes2.layout_chat_background_config

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        Support.getInstance().getCacheProvider().addListener("key_chat_background", this)
    }

    companion object {

        /**
         * chatType may be null. The rows then log private-chat events, because only "groupChat"
         * selects the group label.
         */
        fun start(context: Context, chatId: String, chatType: String?) {
            val fragmentName = ChatBackgroundConfigFragment::class.java.name
            // The same class name is passed as both the fragment name and the fragment class.
            val fragmentClass = ChatBackgroundConfigFragment::class.java.name
            val arg = Bundle().apply {
                putString("arg_chat_id", chatId)
                putString("arg_chat_type", chatType)
            }
            context.startActivity(
                FragmentIntentHelper.createIntent(context, fragmentName, fragmentClass, arg)
            )
        }
    }
}
