/*
 * Builds the header row of the private-chat settings screen, which shows the other user's avatar
 * and display name. Tapping the content area opens that user's profile. createData copies the head
 * and name from the fragment's PrivateChatConfigVM into a GroupChatTitleItemConfig and registers
 * this object as the view callback, and bindView fills the layout's views from mData.
 */
package com.netease.newsreader.chat.session.personal.config

import app.R
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.netease.community.biz.AppRouter
import com.netease.newsreader.chat.session.personal.chat.PrivateChatConfigVM
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import groupchat.config.ClickableSettingItemConfig
import groupchat.config.GroupChatTitleItemConfig
import app.res.ViewIds
import res.AppLayouts as LayoutRes2

class PrivateChatInfoHeaderDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseSettingItemDM<GroupChatTitleItemConfig>(fragment, operator),
    ClickableSettingItemConfig.ItemViewCallback {


    /**
     * Left empty, so the header applies no theme-specific styling of its own.
     */
    override fun applyTheme(parentView: View?) {
    }

    override fun bindView(parentView: View?) {
        parentView?.findViewById<NTESImageView2>(ViewIds.head)
            ?.loadImage(mData.head)
        parentView?.findViewById<View>(R.id.private_chat_manager_content)
            ?.setOnClickListener {
                // The context and user id are looked up when the row is tapped, not when it is
                // bound. If either is missing, nothing opens, because a null user id returns early
                // from the click lambda.
                val context = this@PrivateChatInfoHeaderDM.mFragment?.context
                if (context != null) {
                    AppRouter.openProfile(
                        context,
                        this@PrivateChatInfoHeaderDM.vm?.homeBean?.userInfo?.userId ?: return@setOnClickListener
                    )
                }
            }
        parentView?.findViewById<TextView>(ViewIds.name)
            ?.setText(mData.name)
    }


    override fun getId(): String {
        return PrivateChatInfoHeaderDM::class.java.name
    }

    override fun createData(): GroupChatTitleItemConfig {
        return GroupChatTitleItemConfig.Builder()
            .withHead(vm?.homeBean?.userInfo?.head ?: "")
            .withName(vm?.homeBean?.uiName())
            .withLayoutRes(LayoutRes2.layout_private_chat_manage_header)
            .setDividerStyle(DividerStyle.LARGE)
            .withViewCallback(this)
            .setTitle(id)
            .setValidator { onClickEvent(it) }
            .build()
    }


    private val vm by lazy {
        fragment?.viewModels<PrivateChatConfigVM>()?.value
    }
}
