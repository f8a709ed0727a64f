/*
 * Hosts single-fragment chat pages and builds the intents that open them. The companion builds
 * group and private chat intents. It picks the fragment by chat id, so Claw ids get
 * ClawChatMsgFragment. It picks the host class from the launching context, so a chat opened from a
 * chat page lands in that page's class, or in the translucent host for reveal transitions. Each
 * page closes a lingering older chat page after creation, switches to the sibling host class when
 * a new intent carries a different chat id, and starts the chat-enter performance transaction once
 * per instance.
 */
package com.netease.newsreader.chat.session.basic

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.netease.cm.core.Core
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.session.group.chatNim.NimGroupChatMsgFragment
import com.netease.newsreader.chat.session.personal.chat.ClawChatMsgFragment
import com.netease.newsreader.chat.session.personal.chat.NimPrivateChatMsgFragment
import com.netease.newsreader.chat.util.resolvePassport
import com.netease.newsreader.chat_api.LoginTipHelper
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.router.PrivateChatPageArgs
import com.netease.newsreader.common.base.activity.SingleFragmentActivity
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.lifecycle.ActivityTracker
import app.callback2.FragmentIntentHelper
import parser.TypedParser
import app.perf.PerfTracker
import request.BodyRequest
import app.res.AnimIds
import app.res.DimenIds
import app.sysinfo.SystemUtils2
import volley.VolleyManager

open class ChatMsgActivity : SingleFragmentActivity() {

    companion object {
        /**
         * Always starts an activity, because createGroupChatIntent never returns null, even when
         * logged out.
         */
        fun startChat(context: Context, chatMsgArgs: Bundle?) {
            context.startActivity(createGroupChatIntent(context, chatMsgArgs))
        }

        /**
         * Does nothing when createPrivateChatIntent returns null, which happens when logged out or
         * when args are invalid; that method has already shown a toast.
         */
        fun startPrivateChat(context: Context, args: PrivateChatPageArgs) {
            createPrivateChatIntent(context, args)?.let { intent -> context.startActivity(intent) }
        }

        @JvmStatic
        fun createGroupChatIntent(context: Context, chatMsgArgs: Bundle?): Intent {
            // When logged out, the login state is logged but the intent is still built, with null
            // fragment arguments, so no chat id reaches the fragment.
            val logined = AccountManager.isLogin2()
            if (!logined) {
                LoginTipHelper.logLoginState()
            }
            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                NimGroupChatMsgFragment::class.java.name,
                NimGroupChatMsgFragment::class.java.name,
                if (logined) chatMsgArgs else null,
                findChatActivityClass(context, ChatMsgActivity::class.java)
            )
            FragmentIntentHelper.applyStatusBarType3(intent)
            return intent
        }

        @JvmStatic
        fun createPrivateChatIntent(context: Context, args: PrivateChatPageArgs): Intent? {
            if (!AccountManager.isLogin2()) {
                LoginTipHelper.logLoginState()

                ToastUtils.showToast(Core.context(), "请先登录")
                return null
            }
            // Checked only after login, so a logged-out user sees only the login toast.
            if (!args.isValid()) {
                ToastUtils.showToast(Core.context(), "参数缺失")
                return null
            }
            // The resolved chatId decides Claw versus NIM for the fragment, the extra flags and
            // the host class; for example "beeclaw_42" takes the Claw path.
            val chatId = args.resolvePassport()
            val isClawChat = ChatRouter.isClawChatId(chatId)
            val chatMsgArguments = Bundle()
            chatMsgArguments.putString("args_chat_name", args.chatName)
            // SYSTEM wins when either the current user's profile or the args are marked system;
            // otherwise the type is PRIVATE.
            val chatType =
                if (ProfileManager.getProfile().isSystem || args.isSystem) InstantChatType.SYSTEM else InstantChatType.PRIVATE
            chatMsgArguments.putSerializable("args_chat_type", chatType)
            chatMsgArguments.putString("arg_chat_id", chatId)
            if (args.sourceNoteInfo != null) {
                chatMsgArguments.putSerializable("args_source_note_info", args.sourceNoteInfo)
            }
            // Transition and focus flags are written only for Claw chats, so the NIM fragment
            // never receives them.
            if (isClawChat) {
                chatMsgArguments.putBoolean("args_transition_type_bottom", args.transitionTypeBottom)
                chatMsgArguments.putBoolean("args_focus_input", args.focusInput)
                chatMsgArguments.putBoolean("args_transition_reveal", args.transitionTypeReveal)
            }
            val clz = if (isClawChat) {
                ClawChatMsgFragment::class.java.name
            } else {
                NimPrivateChatMsgFragment::class.java.name
            }

            // The binding query is sent only when bizId is non-empty, with a null listener so its
            // reply is ignored. It is queued while the intent is built, before any caller starts
            // the intent.
            args.submitContact?.let {
                if (!TextUtils.isEmpty(args.submitContact?.bizId)) {
                    VolleyManager.addRequest(
                        BodyRequest(
                            ChatRequestApi.queryChatBinding(
                                args.submitContact?.bizType ?: "", args.submitContact?.bizId ?: ""
                            ), TypedParser(NGBaseDataBean::class.java), null
                        )
                    )
                }
            }
            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                clz,
                clz,
                chatMsgArguments,
                if (isClawChat && args.transitionTypeReveal) ClawChatTranslucentActivity::class.java else findChatActivityClass(
                    context,
                    ChatMsgActivity::class.java
                )
            )
            // Reveal takes precedence over bottom when both are set; extra_reveal_transition is
            // what onNewIntent later reads to choose the finish-then-restart path.
            if (isClawChat) {
                intent.putExtra("theme_no_dark", true)
                if (args.transitionTypeReveal) {
                    FragmentIntentHelper.applyTransitionType2(intent)
                    intent.putExtra("extra_reveal_transition", true)
                } else if (args.transitionTypeBottom) {
                    FragmentIntentHelper.applyTransitionType1(intent)
                }
            }
            // Applied to every private chat intent, after any transition type.
            FragmentIntentHelper.applyStatusBarType3(intent)
            return intent
        }

        /** 沿 Context 链查找当前所在的聊天页类型，找不到时返回 default */
        private fun findChatActivityClass(context: Context?, default: Class<out Activity>): Class<out Activity> {
            // Walks outward through ContextWrapper base contexts; for example, a theme wrapper
            // around a ChatMsgActivity2 yields ChatMsgActivity2.
            var c = context
            while (c != null) {
                // Tested first because ChatMsgActivity2 is also a ChatMsgActivity and would
                // otherwise match the next test.
                if (c is ChatMsgActivity2) return ChatMsgActivity2::class.java
                // The translucent subclass is excluded, so a chat opened from it goes to the
                // default host instead of reusing its class.
                if (c is ChatMsgActivity && c !is ClawChatTranslucentActivity) return ChatMsgActivity::class.java
                // Stops at a null base or a non-wrapper; the identity check stops a wrapper whose
                // base is itself from looping forever.
                val base = (c as? ContextWrapper)?.baseContext ?: break
                if (base === c) break
                c = base
            }
            return default
        }
    }

    /**
     * Keeps the chat_enter transaction to one start per instance, even though onStart runs on
     * every return to the foreground.
     */
    private var chatEnterReported = false

    /**
     * Pixel sum of the status bar height, the top bar height and the vertical handle extension.
     */
    fun getContentTopOffset()= SystemUtils2.getStatusBarHeight(this) +
            resources.getDimensionPixelSize(DimenIds.biz_im_private_chat_top_bar_height) +
            resources.getDimensionPixelSize(DimenIds.biz_im_private_chat_vertical_handle_extend)

    /**
     * After setup, finishes only the first other live page of the ChatMsgActivity family, 400 ms
     * later. When the delay fires it rechecks that the old page is not already finishing or
     * destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 延迟关闭其他仍存活的聊天页
        ActivityTracker.getActivities { it is ChatMsgActivity && it != this && !it.isFinishing }.firstOrNull()?.let { old ->
            window.decorView.postDelayed({ if (!old.isFinishing && !old.isDestroyed) old.finish() }, 400L)
        }
    }

    /**
     * chatId 变化时切换到另一个聊天页实例，否则交给当前 fragment 处理
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Both chat ids are read from the fragment_argu bundle, and a missing id counts as empty.
        val currentChatId = this.intent?.getBundleExtra("fragment_argu")?.getString("arg_chat_id") ?: ""
        val newChatId = (intent.getBundleExtra("fragment_argu")?.getString("arg_chat_id") ?: "")
        // Only a non-empty, different id switches pages. For example, current "a" with new "b"
        // switches, while new "a" or an empty id falls through to the fragment.
        if (newChatId.isNotEmpty() && !TextUtils.equals(currentChatId, newChatId)) {
            // The chat_enter transaction started in onStart is dropped before this page is left.
            PerfTracker.cancel("chat_enter")
            val isReveal = intent.getBooleanExtra("extra_reveal_transition", false)
            // Reveal intents are relaunched unchanged after this page finishes.
            if (isReveal) {
                finish()
                startActivity(intent)
            } else {
                // Alternates between ChatMsgActivity and ChatMsgActivity2, so the new chat opens
                // in the other class; any other host, including the translucent one, switches to
                // ChatMsgActivity2.
                intent.setClass(this, if (this is ChatMsgActivity2) ChatMsgActivity::class.java else ChatMsgActivity2::class.java)
                // The transition-type extra is dropped, and the slide-from-right animation set
                // after finish is used for the switch instead.
                intent.removeExtra("fragment_transition_type")
                startActivity(intent)
                finish()
                overridePendingTransition(AnimIds.base_slide_right_in, AnimIds.base_stay_orig)
            }
        }else if (currentFragment is IOnNewIntentListener) {
            // For the same chat or an absent new id, a listening fragment gets the new
            // fragment_argu bundle, which may be null; otherwise the intent is ignored.
            val fragment = currentFragment as IOnNewIntentListener
            fragment.onNewIntent(intent.getBundleExtra("fragment_argu"))
        }

    }

    override fun onStart() {
        super.onStart()
        if (!chatEnterReported) {
            chatEnterReported = true
            PerfTracker.startTransaction("page.chat.enter", "chat_enter")
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        // The tracker attaches this page's id to the outgoing intent only when shouldTrackIntent()
        // allows it, before the call is delegated to super.
        if (shouldTrackIntent()) {
            ActivityTracker.attachLastActivityId(this, intent, false)
        }
        super.startActivityForResult(intent, requestCode, options)
    }

    fun isFragmentAtBottom() = currentFragment.let { currentFragment ->
        if (currentFragment is BaseChatMsgFragment<*>) currentFragment.isMultiSelectMode() else false
    }
}
