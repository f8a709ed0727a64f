/*
 * Routes chat opens. Group chats are checked and packed into a Bundle for
 * ChatMsgActivity.startChat. Private chats are refused when the target is the current user. Claw
 * chat ids are recognized by their prefix.
 */
package com.netease.newsreader.chat.session.basic

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.chat.bean.ChatMsgInfoBean
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.router.PrivateChatPageArgs
import com.netease.newsreader.common.base.view.ToastUtils
import app.callback2.FragmentIntentHelper

/**
 * 聊天页面跳转入口
 */
object ChatRouter {

    /** 打开群组聊天 */
    fun openGroupChat(
        context: Context?,
        groupChatId: String,
        groupChatHome: GroupChatHomeBean? = null,
        chatMsgInfo: ChatMsgInfoBean? = null
    ) {
        // Returns silently, with no toast, for a null context, a context that is not a
        // FragmentActivity, or an empty group id.
        context ?: return
        if (context !is FragmentActivity) return
        if (groupChatId.isEmpty()) return

        val args = Bundle()
        args.putString("arg_chat_id", groupChatId)
        groupChatHome?.let {
            // A new GroupChatHomeBean is built from the given bean's groupInfo and userConfigInfo
            // before it is stored.
            args.putSerializable("arg_chat_home", GroupChatHomeBean(it.groupInfo, it.userConfigInfo))
        }
        chatMsgInfo?.let {
            // Message info without groupInfo gets a GroupInfo built from groupChatId, so the
            // stored value always carries a group.
            val value = if (it.groupInfo == null) {
                it.copy(groupInfo = GroupInfo(groupChatId))
            } else {
                it
            }
            args.putSerializable("arg_chat_msg", value)
        }

        ChatMsgActivity.startChat(context, args)
    }

    /** 打开私聊：不允许和自己聊天 */
    fun openPrivateChat(context: Context, pageArgs: PrivateChatPageArgs) {
        // The encrypted passport is compared first; the plain passport is compared only when the
        // encrypted one is invalid. When neither is valid, no self-check is made and
        // createPrivateChatIntent's validation decides.
        if (pageArgs.isEncPassportValid()) {
            val isSelfChat = TextUtils.equals(
                pageArgs.encPassport ?: "",
                ProfileManager.getProfile().encPassport
            )
            if (isSelfChat) {
                ToastUtils.showToast(Core.context(), "暂不支持自己和自己打招呼哦")
                return
            }
        } else if (pageArgs.isPassportValid()) {
            val selfPassport = MessageUtils.decryptPassport(ProfileManager.getProfile().encPassport)
            if (TextUtils.equals(pageArgs.passport ?: "", selfPassport)) {
                ToastUtils.showToast(Core.context(), "暂不支持自己和自己打招呼哦")
                return
            }
        }
        ChatMsgActivity.startPrivateChat(context, pageArgs)
    }

    /** A decrypted passport is valid when it is not blank; decryption failure gives an empty one. */
    fun isPassportValid(passport: String?): Boolean = !passport.isNullOrBlank()

    /** Claw 会话的 chatId 以 "beeclaw_" 为前缀 */
    fun isClawChatId(chatId: String?): Boolean {
        // Case-sensitive prefix test: "beeclaw_1" gives true, while null or "Beeclaw_1" gives
        // false.
        return chatId != null && chatId.startsWith("beeclaw_")
    }
}
