/*
 * Builds and binds the header item of a private chat settings screen, showing the peer's avatar
 * and display name and opening either their profile or a profile-edit screen on tap. Values are
 * read once from a ViewModel shared with the host fragment into a config in createData, which
 * bindView later reads through mData. Click handlers instead read the ViewModel again when tapped.
 */
package com.netease.newsreader.chat.session.personal.config

import app.R
import analytics.GalaxyReporter
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.netease.community.biz.AppRouter
import com.netease.newsreader.chat.session.personal.chat.PrivateChatConfigVM
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater
import groupchat.config.ClickableSettingItemConfig
import groupchat.config.GroupChatTitleItemConfig
import res.AppLayouts as Layouts
import app.res.ViewIds

/**
 *  Claw会话信息页 - 用户信息
 */
class  ClawPrivateChatInfoHeaderDM(fragment: Fragment?, operator: SettingItemUpdater?) :
    BaseSettingItemDM<GroupChatTitleItemConfig>(fragment, operator), ClickableSettingItemConfig.ItemViewCallback {

    // 与所在 Fragment 共享的会话配置 ViewModel
    private val vm: PrivateChatConfigVM? by lazy { fragment?.viewModels<PrivateChatConfigVM>()?.value }

    override fun applyTheme(view: View?) {}

    /**
     * Each view lookup is null-safe, so a layout missing one of these ids just skips that part.
     */
    override fun bindView(view: View?) {
        if (view == null) {
            return
        }
        view.findViewById<NTESImageView2>(ViewIds.head)?.loadImage(mData.head)
        view.findViewById<TextView>(ViewIds.name)?.text = mData.name

        // The user id is looked up at tap time, so a detached fragment (no context) or a missing
        // user id makes the tap do nothing.
        view.findViewById<View>(R.id.private_chat_manager_content)?.setOnClickListener {
            mFragment?.context?.let { context ->
                vm?.homeBean?.userInfo?.userId?.let {
                    AppRouter.openProfile(context, it)
                }
            }
        }

        view.findViewById<MyTextView>(ViewIds.clawEditSetting)?.setOnClickListener {
            // The report is sent only when both user id and context exist, and before the intent
            // is built, so it is still sent if no intent comes back.
            vm?.homeBean?.userInfo?.userId?.let { userId ->
                mFragment?.context?.let { context ->
                    GalaxyReporter.reportEntranceWithId("私聊页_编辑设定", userId)
                    AppRouter
                        .createClawProfileEditIntent(context, userId)
                        ?.let { intent ->
                            context.startActivity(intent)
                        }
                }
            }
        }
    }

    /**
     * The class name is also passed as the title in createData, so every instance of this item
     * shares one id.
     */
    override fun getId(): String {
        return ClawPrivateChatInfoHeaderDM::class.java.name
    }

    /**
     * The head falls back to an empty string, but the name may be passed as null. Because values
     * are copied here, later ViewModel changes appear only once this data is created again.
     */
    override fun createData(): GroupChatTitleItemConfig {
        return GroupChatTitleItemConfig.Builder()
            .withHead(vm?.homeBean?.userInfo?.head ?: "")
            .withName(vm?.homeBean?.uiName())
            .withLayoutRes(Layouts.layout_claw_private_chat_manage_header)
            .setDividerStyle(DividerStyle.LARGE)
            .withViewCallback(this@ClawPrivateChatInfoHeaderDM)
            .setTitle(id)
            .setValidator { onClickEvent(it) }
            .build()
    }
}
