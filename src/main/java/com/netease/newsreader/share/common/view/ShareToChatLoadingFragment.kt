/*
 * Reads the share param, the chosen chats and the typed words from its arguments. It then sends
 * the message parsed from contentData, or first builds a ShareBean on a task and sends that as a
 * SHARE_CONTENT card. sendAll makes one send per chat, plus a text send when there are words, and
 * counts them in pending. Each reply is posted to the main thread, where onSent lowers the count,
 * and finish shows one toast when it reaches zero. relay only picks the toast wording.
 */
package com.netease.newsreader.share.common.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import chat.util.IMUtils
import com.netease.cm.core.Core
import com.netease.cm.core.call.Callback
import com.netease.cm.core.failure.Failure
import com.netease.cm.core.module.task.TaskWorker
import com.netease.community.biz.account.data.UserInfo
import com.netease.newsreader.chat.nim.NimMessageCallback
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.select.RecentUsersType
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.share.support.data.ShareBean
import com.netease.newsreader.share_api.data.ShareParam
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult
import app.res.ResourceIds
import share2.ShareContentRouter
import java.util.concurrent.Callable

/**
 * The loading dialog of a share to chats (ShareHelper.shareToChat): sends the shared message to
 * each chosen chat - a person (UserInfo) or a group (GroupInfo) - followed by the words typed with
 * it, toasts the outcome once every send has answered, and closes. A ShareParam without a message
 * in its contentData is sent as a share card built from its platform share content.
 */
class ShareToChatLoadingFragment : NRProgressDialog() {

    /**
     * Send callbacks are posted onto the main looper, so pending and failed change on one thread
     * only.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var pending = 0
    /**
     * Once set, it stays set: the toast reports failure even if later sends succeed.
     */
    private var failed = false
    private var relay = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        val param = args?.getSerializable("shareParam") as? ShareParam
        // Entries that are not IListBean are dropped. A null or empty result closes the dialog
        // with no toast.
        val chats = (args?.getSerializable("KEY_SHARE_CHAT") as? List<*>)?.filterIsInstance<IListBean>()
        val activity = activity
        if (args == null || param == null || chats.isNullOrEmpty() || activity == null) {
            dismissSelf()
            return
        }
        relay = args.getSerializable("KEY_PAGE_TYPE") == RecentUsersType.RELAY
        // Blank typed words become empty, and then no text message is sent.
        val words = args.getString("KEY_SHARE_CHAT_CONTENT")?.trim().orEmpty()
        val message = IMUtils.fromJson(param.contentData, InstantMessageBean::class.java)
        val content = message?.contentBean
        if (message != null && content != null) {
            // msgType must be the name of an InstantMessageType constant, as valueOf requires.
            sendAll(chats, InstantMessageType.valueOf(message.msgType), content, words)
            return
        }
        (Core.task().with(activity) as TaskWorker).call(Callable<ShareBean?> {
            ShareContentRouter.getInstance().createContent(param.bizShareType).create(param) as ShareBean?
        }).enqueue(object : Callback<ShareBean?>() {
            override fun onFailure(failure: Failure?) {
                super.onFailure(failure)
                // A failed or null build goes straight to finish with failed set, so the failure
                // toast still shows.
                failed = true
                finish()
            }

            override fun onSuccess(bean: ShareBean?) {
                super.onSuccess(bean)
                if (bean == null) {
                    failed = true
                    finish()
                    return
                }
                val card = InstantMessageContentBean.ShareContent.ShareContentBuilder()
                    .title(bean.title)
                    .descTitle(bean.description)
                    .imgsrc(bean.imageUrl)
                    .skipUrl(bean.shareUrl)
                    .build()
                sendAll(chats, InstantMessageType.SHARE_CONTENT, card, words)
            }
        })
    }

    private fun sendAll(
        chats: List<IListBean>,
        type: InstantMessageType,
        content: InstantMessageBean.IContentBean,
        words: String
    ) {
        // A UserInfo targets a private chat by its decrypted passport, and a GroupInfo a group by
        // its groupId. Any other entry is skipped and not counted.
        val targets = chats.mapNotNull { chat ->
            when (chat) {
                is UserInfo -> Triple(InstantChatType.PRIVATE, MessageUtils.decryptPassport(chat.encPassport), chat.conversationId)
                is GroupInfo -> Triple(InstantChatType.GROUP, chat.groupId, chat.conversationId)
                else -> null
            }
        }
        // There are two sends per target when words are present, one otherwise. Example: three
        // chats with the words "hi" give a pending count of 6.
        pending = targets.size * if (words.isEmpty()) 1 else 2
        // If no chat could be targeted, nothing is sent and the failure toast shows.
        if (pending == 0) {
            failed = true
            finish()
            return
        }
        // For each target the shared content is sent before the text, and each send gets its own
        // callback.
        targets.forEach { (chatType, chatId, conversationId) ->
            NimMessageServiceController.sendInstantMessage(chatType, content, type, chatId, conversationId, SendCallback())
            if (words.isNotEmpty()) {
                val text = InstantMessageContentBean.Text.TextBuilder().text(words).build()
                NimMessageServiceController.sendInstantMessage(chatType, text, InstantMessageType.TEXT, chatId, conversationId, SendCallback())
            }
        }
    }

    private inner class SendCallback : NimMessageCallback<V2NIMSendMessageResult> {
        override fun onSuccess(result: V2NIMSendMessageResult?) {
            // A success that returns no message counts as a failed send.
            mainHandler.post { onSent(result?.message == null) }
        }

        override fun onResult(error: V2NIMError?, message: V2NIMMessage?) {
            // Every onResult call counts as a failed send, whatever it carries.
            mainHandler.post { onSent(true) }
        }
    }

    private fun onSent(fail: Boolean) {
        // The failure is merged before the decrement, so the last reply's result is part of the
        // toast.
        failed = failed || fail
        pending--
        if (pending == 0) {
            finish()
        }
    }

    private fun finish() {
        // The relay-and-failed case is checked before relay alone, which gives four toast texts
        // for the two flags.
        val res = when {
            relay && failed -> ResourceIds.relay_to_im_failed
            relay -> ResourceIds.relay_to_im_success
            failed -> ResourceIds.share_to_im_failed
            else -> ResourceIds.share_to_im_success
        }
        // The toast uses Core.context(), and dismissSelf runs only while the fragment is still
        // added, so a reply that comes after it has gone still shows the outcome.
        ToastUtils.showToastFromRes(Core.context(), res)
        if (isAdded) {
            dismissSelf()
        }
    }
}
