/*
 * Shows a bottom sheet of private-chat settings for one chat. It has a main page with profile,
 * mute, block, report, clear history and cancel rows, and a clear-record confirmation page.
 * showSheet creates the fragment through the FragmentManager's factory and sets its public fields
 * before showing it. buildListData turns those fields into ConfigItem rows, which ConfigAdapter
 * and ConfigItemViewHolder bind and click. Mute and block toggles send network requests and, on
 * success, replace homeBean and cache it under "key_im_chat_private_info". Clearing history calls
 * both the NIM and the IM clear APIs, and NimController.isNIMEnabled decides which result is acted
 * on.
 */
package com.netease.newsreader.chat.session.personal.config

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import network.RequestDispatcher
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DensityUtils
import app.R
import com.netease.newsreader.chat.nim.NimCallback
import com.netease.newsreader.chat.nim.NimController
import com.netease.newsreader.chat.nim.NimMessageServiceController
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.session.personal.bean.PrivateChatHomeBean
import com.netease.newsreader.chat.session.personal.chat.NimPrivateChatMsgFragment
import com.netease.newsreader.chat.session.personal.chat.PrivateChatMsgFragment
import com.netease.newsreader.chat.session.personal.chat.PrivateChatMsgVM
import com.netease.newsreader.chat.session.personal.chat.PrivateChatViewAction
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import theme.ThemeManager
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.ui.bottomsheet.BaseBottomSheetListFragment
import com.netease.nimlib.sdk.v2.V2NIMError
import app.net.volley.ResponseListener
import app.feedback.FeedbackReporter
import app.touch.ViewUtils
import app.util4.JsonUtils
import response.ResponseUtils
import router.PrivateChatRouter
import request.NetworkRequest
import statistics.ChatStatistics

/**
 * The same class serves both pages: the page field chooses which list buildListData returns, and
 * the clear-record row opens a second instance with page ClearRecord.
 */
class PrivateChatConfigSheetFragment : BaseBottomSheetListFragment<ConfigItem>() {

    companion object {

        /**
         * Returns the new sheet in every case, shown or not. homeBean and page may be omitted; the
         * clear-record row passes both explicitly.
         */
        fun showSheet(
            hostFragment: Fragment?,
            fm: FragmentManager,
            chatID: String,
            homeBean: PrivateChatHomeBean? = null,
            page: ChatConfigPage = ChatConfigPage.Main,
            dismissCallback: (() -> Unit)?,
        ): Fragment {
            // Fields are assigned on the new instance before show. setTargetFragment accepts a
            // null host, but the sheet is only shown when a host exists; otherwise it is returned
            // unshown.
            return fm.fragmentFactory.instantiate(
                PrivateChatConfigSheetFragment::class.java.classLoader,
                PrivateChatConfigSheetFragment::class.java.name
            )
                .also {
                    (it as PrivateChatConfigSheetFragment).run {
                        // With homeBean left null, every toggle reads as off, and setMuteNotify
                        // and setBlockMessages return early because there is no encPassport.
                        this.homeBean = homeBean
                        this.chatId = chatID
                        this.page = page
                        this.hostFragment = hostFragment
                        this.dismissCallback = dismissCallback
                    }
                    // Request code 0 is passed, and nothing in this class reads a result back from
                    // it.
                    it.setTargetFragment(hostFragment, 0)
                    if (hostFragment != null) {
                        (it as PrivateChatConfigSheetFragment).show(hostFragment.activity)
                    }
                }
        }
    }

    /**
     * Holds the shown states and the encPassport token for requests. It is replaced by a copy
     * after each successful toggle, and the clear path reads conversationId from it.
     */
    var homeBean: PrivateChatHomeBean? = null

    /**
     * Used only by the IM clear call. The NIM clear uses homeBean.conversationId instead.
     */
    var chatId: String = ""

    /**
     * Start point of the parent walk that finds the chat screen when clearing history. Its
     * childFragmentManager is also used to show the clear-record sheet.
     */
    var hostFragment: Fragment? = null

    /**
     * Passed on to the clear-record sheet, so each sheet dismissed runs the same callback.
     */
    var dismissCallback: (() -> Unit)? = null

    /**
     * Chooses which list buildListData returns. It defaults to the main page.
     */
    var page: ChatConfigPage = ChatConfigPage.Main

    /**
     * Called by the report row with a target built from the user's encPassport and their nick.
     */
    private fun openUserPage(reportUid: String?, reportName: String?) {
        // A null report target does nothing.
        reportUid ?: return
        // reportName may be null and is passed through unchanged.
        FeedbackReporter.openPrivateChatReport(context, reportUid, reportName)
    }

    /**
     * Sends the mute or unmute request for this chat's user. The mute argument is the target
     * state, not the current one.
     */
    private fun setMuteNotify(mute: Boolean) {
        // Without an encPassport no request is sent and no toast is shown.
        val token = homeBean?.userInfo?.encPassport ?: return
        // The inline parser returns null for an empty body and otherwise parses a raw
        // NGBaseDataBean, so data stays untyped; only the success check and msg are used here.
        NetworkRequest<NGBaseDataBean<*>?>(
            ChatRequestApi.setChatNotify(token, mute),
            { json ->
                if (json.isNullOrEmpty()) null else JsonUtils.fromJson(json, NGBaseDataBean::class.java)
            },
            object : ResponseListener<NGBaseDataBean<*>> {
                override fun onResponse(requestCode: Int, response: NGBaseDataBean<*>?) {
                    if (ResponseUtils.isSuccess(response)) {
                        // Mute is stored as 2 when turned on and 1 when turned off. The copied
                        // bean replaces the field and is then cached under the shared key, so
                        // later reads get the new value.
                        homeBean = homeBean?.copy(mute = if (mute) 2 else 1)
                        // The toast is shown before the updated bean is saved to the cache.
                        showResultToast(response, if (mute) "已设置免打扰" else "已取消免打扰")
                        Support.instance().cache().save(
                            "key_im_chat_private_info",
                            homeBean
                        )
                    } else {
                        // On a failed result, a non-empty server message takes priority over this
                        // local text.
                        showResultToast(response, if (mute) "免打扰失败" else "取消失败")
                    }
                }

                // A network error always shows the local text, since there is no response message.
                override fun onErrorResponse(requestCode: Int, error: VolleyError?) {
                    ToastUtils.show(
                        Core.context(),
                        if (mute) "免打扰失败"
                        else "取消失败"
                    )
                }
            }
        ).let {
            // Dispatching is the only step that sends the request; building it alone has no
            // effect.
            RequestDispatcher.dispatch(it)
        }
    }

    /**
     * Same flow as setMuteNotify, but it calls setChatMode and updates shield instead of mute. It
     * returns early without a token.
     */
    private fun setBlockMessages(block: Boolean) {
        val token = homeBean?.userInfo?.encPassport ?: return
        // The type argument is inferred from the parser lambda and the listener.
        NetworkRequest(
            ChatRequestApi.setChatMode(token, block),
            { json ->
                if (json.isNullOrEmpty()) null else JsonUtils.fromJson(json, NGBaseDataBean::class.java)
            },
            object : ResponseListener<NGBaseDataBean<*>> {
                override fun onResponse(requestCode: Int, response: NGBaseDataBean<*>?) {
                    if (ResponseUtils.isSuccess(response)) {
                        // Shield uses the same encoding as mute: 2 when blocking, 1 when
                        // unblocking.
                        homeBean = homeBean?.copy(shield = if (block) 2 else 1)
                        // On success the toast prefers the server message; the local text here is
                        // only the fallback.
                        showResultToast(response, if (block) "拒收成功" else "已取消拒收")
                        Support.instance().cache().save(
                            "key_im_chat_private_info",
                            homeBean
                        )
                    } else {
                        showResultToast(response, if (block) "拒收失败" else "取消失败")
                    }
                }

                // A network error always shows the local failure text.
                override fun onErrorResponse(requestCode: Int, error: VolleyError?) {
                    ToastUtils.show(
                        Core.context(),
                        if (block) "拒收失败" else "取消失败"
                    )
                }
            }
        ).let {
            RequestDispatcher.dispatch(it)
        }
    }

    // Prefers the server message over the local fallback text
    private fun showResultToast(bean: NGBaseDataBean<*>?, text: String?) {
        // An empty server message counts as missing. If both the message and text are null, null
        // is passed on.
        ToastUtils.show(
            Core.context(),
            bean?.msg?.takeIf { !it.isNullOrEmpty() }
                ?: text
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires on every dismissal of this sheet, whether or not an item was tapped.
        dismissCallback?.invoke()
    }

    /**
     * Hides the view returned by getSheetView as soon as this fragment's view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.setGone(getSheetView())
    }

    /**
     * The adapter only creates holders; all row binding happens in ConfigItemViewHolder.bindData.
     */
    override fun createAdapter(): BaseBottomSheetListFragment<ConfigItem>.SheetAdapter<out BaseBottomSheetListFragment<ConfigItem>.SheetViewHolder> {
        return ConfigAdapter()
    }

    /**
     * Worked count: for a non-system user the main page has 6 rows, for a system user 4, since the
     * shield and report entries are dropped. The clear-record page always has 3 rows.
     */
    override fun buildListData(): List<ConfigItem> {
        return when (page) {
            ChatConfigPage.Main -> {
                // These flags are read once, when the list is built. The click lambdas capture
                // them, so each toggle sends the inverse of the state shown at build time.
                val isShield = homeBean?.isShield == true
                // With isMute true, the row shows the cancel-mute label, and a tap calls
                // setMuteNotify(false) and tracks the cancel event.
                val isMute = homeBean?.isMute == true
                // Only an explicit true counts as a system account; a missing userInfo is treated
                // as an ordinary user.
                val isSystem = homeBean?.userInfo?.isSystem() == true

                listOf(
                    ConfigItem(
                        text = Core.context().resources.getString(R.string.biz_im_chat_config_profile),
                        onClick = {
                            PrivateChatRouter.openUserProfile(context, homeBean?.userInfo?.userId)
                        },
                        topMargin = ScreenUtils.dp2px(7.5f).toInt()
                    ),
                    ConfigItem(
                        text = Core.context().resources.getString(
                            if (isMute) {
                                // Label shown when the chat is already muted.
                                R.string.biz_im_chat_notify_mute_cancel
                            } else {
                                R.string.biz_im_chat_notify_mute
                            }
                        ),
                        onClick = {
                            setMuteNotify(!isMute)
                            ChatStatistics.trackEventWithUser(
                                if (isMute) "私聊页_取消免打扰" else "私聊页_免打扰",
                                homeBean?.userInfo?.userId
                            )
                        }
                    ),
                    if (isSystem) {
                        // System accounts get neither the shield nor the report entry. The nulls
                        // are removed by filterNotNull below.
                        null
                    } else {
                        ConfigItem(
                            text = Core.context().resources.getString(
                                if (isShield) {
                                    // Label shown when messages from this user are already
                                    // blocked.
                                    R.string.biz_im_chat_config_shield_cancel
                                } else {
                                    R.string.biz_im_chat_config_shield
                                }
                            ),
                            onClick = {
                                setBlockMessages(!isShield)
                                ChatStatistics.trackEvent(
                                    if (isShield) "私聊页_取消拒收" else "私聊页_拒收"
                                )
                            }
                        )
                    },
                    if (isSystem) {
                        null
                    } else {
                        ConfigItem(
                            text = Core.context().resources.getString(R.string.biz_im_chat_report),
                            onClick = {
                                openUserPage(
                                    MessageUtils.buildReportTarget(
                                        homeBean?.userInfo?.encPassport
                                    ),
                                    homeBean?.userInfo?.nick
                                )
                                ChatStatistics.trackEventWithUser(
                                    "私聊页_举报",
                                    homeBean?.userInfo?.userId
                                )
                            }
                        )
                    },
                    ConfigItem(
                        text = Core.context().resources.getString(R.string.biz_im_chat_config_clear_record),
                        thickDivider = true,
                        onClick = {
                            showSheet(
                                hostFragment,
                                hostFragment?.childFragmentManager ?: childFragmentManager,
                                chatId,
                                homeBean,
                                ChatConfigPage.ClearRecord,
                                dismissCallback
                            )
                            ChatStatistics.trackEventWithUser(
                                "私聊页_清空聊天记录",
                                homeBean?.userInfo?.userId
                            )
                        }
                    ),
                    ConfigItem(
                        text = Core.context().resources.getString(R.string.biz_im_chat_config_cancel)
                    )
                ).filterNotNull()
            }

            // Confirmation page: a bold title that does not react to taps, a red delete row that
            // runs both clears, and a cancel row with no action.
            ChatConfigPage.ClearRecord -> {
                listOf(
                    ConfigItem(
                        text = Core.context().resources.getString(R.string.biz_im_chat_config_clear_record_title),
                        bold = true,
                        clickable = false,
                        topMargin = ScreenUtils.dp2px(7.5f).toInt(),
                        thickDivider = true
                    ),
                    ConfigItem(
                        text = Core.context().resources.getString(R.string.app_delete),
                        textColor = R.color.red_4e,
                        onClick = {
                            NimMessageServiceController.clearMessages(
                                homeBean?.conversationId ?: "",
                                object : NimCallback<Void> {
                                    override fun onSuccess(param: Void?) {
                                        // Both the NIM and the IM clears are sent on every delete.
                                        // Each callback checks isNIMEnabled() in opposite ways, so
                                        // only one of them updates the chat and shows a toast.
                                        if (NimController.isNIMEnabled()) {
                                            // Starts from the host, so a null host skips the walk,
                                            // and only the toast runs.
                                            var target: Fragment? = hostFragment
                                            // Walks up from the host to the nearest
                                            // NimPrivateChatMsgFragment so the clear action
                                            // reaches the view model held by that chat screen. If
                                            // no such ancestor exists, nothing is dispatched but
                                            // the toast still shows.
                                            while (target != null && target !is NimPrivateChatMsgFragment) {
                                                target = target.parentFragment
                                            }
                                            // createViewModelLazy with the parent's viewModelStore
                                            // and no factory gives the view model held in that
                                            // store, so the action reaches the instance the chat
                                            // screen uses.
                                            target?.let { parent ->
                                                parent.createViewModelLazy(
                                                    PrivateChatMsgVM::class,
                                                    { parent.viewModelStore },
                                                    null
                                                ).value
                                            }?.dispatch(PrivateChatViewAction.ClearMessages)
                                            // Shown after the dispatch attempt, whether or not a
                                            // chat screen was found.
                                            ToastUtils.show(Core.context(), "已清空")
                                        }
                                    }

                                    // When NIM is off, this failure is ignored; the IM listener
                                    // below reports the result instead.
                                    override fun onFailure(error: V2NIMError?) {
                                        if (NimController.isNIMEnabled()) {
                                            ToastUtils.show(Core.context(), "操作失败")
                                        }
                                    }
                                })
                            IM.get()
                                .clearMessages(chatId, object : IM.MessageListener<InstantMessageBean> {
                                    override fun onResult(success: Boolean) {
                                        super.onResult(success)
                                        // Runs only when NIM is off. It mirrors the NIM path but
                                        // looks for PrivateChatMsgFragment, and dispatches
                                        // ClearMessages only when success is true.
                                        if (!NimController.isNIMEnabled()) {
                                            // Same upward walk as the NIM path, but it stops at
                                            // PrivateChatMsgFragment.
                                            var target: Fragment? = hostFragment
                                            while (target != null && target !is PrivateChatMsgFragment) {
                                                target = target.parentFragment
                                            }
                                            target?.takeIf { success }?.let { parent ->
                                                parent.createViewModelLazy(
                                                    PrivateChatMsgVM::class,
                                                    { parent.viewModelStore }, null
                                                ).value
                                            }?.dispatch(
                                                PrivateChatViewAction.ClearMessages
                                            )
                                            // The toast reflects success, even when no chat
                                            // fragment was found to update.
                                            ToastUtils.show(Core.context(), if (success) "已清空" else "操作失败")
                                        }
                                    }
                                })
                        }
                    ),
                    ConfigItem(
                        text = Core.context().resources.getString(R.string.biz_im_chat_config_clear_record_cancel)
                    )
                )
            }
        }
    }

    /**
     * Creates one ConfigItemViewHolder for each row, whatever the view type.
     */
    inner class ConfigAdapter :
        SheetAdapter<ConfigItemViewHolder>() {
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ConfigItemViewHolder {
            return ConfigItemViewHolder(viewGroup)
        }
    }

    /**
     * Each row is inflated from biz_im_private_chat_config_item_layout and holds the tv_text label
     * and a divider view.
     */
    inner class ConfigItemViewHolder(parent: ViewGroup) : SheetViewHolder(
        null,
        parent,
        R.layout.biz_im_private_chat_config_item_layout
    ) {

        private val parentView: ViewGroup = parent

        /**
         * fragment is the outer sheet, passed so the row can dismiss it after running the action.
         */
        private fun handleClick(item: ConfigItem, fragment: PrivateChatConfigSheetFragment, v: View) {
            // The item action runs before dismiss, so a sheet opened by the action is shown before
            // this one closes.
            item.onClick?.invoke()
            // When dismissOnClick is false, the sheet stays open after the action runs.
            if (item.dismissOnClick) {
                fragment.dismiss()
            }
        }

        /**
         * Every row property is set again on each bind, because holders are reused for different
         * items across both pages.
         */
        override fun bindData(item: ConfigItem?) {
            super.bindData(item)
            item?.let {
                // The label view is looked up by id on each bind rather than kept in a field.
                ViewUtils.findView<MyTextView>(itemView, R.id.tv_text).run {
                    // Label order: fixed text, then textProvider, then an empty string.
                    text = item.text ?: item.textProvider?.invoke() ?: ""
                    // Bold is applied on every bind, so a reused row drops the title's bold when
                    // it shows a plain item.
                    setFontBold(item.bold)
                    // A margin of zero or less leaves the current layout params unchanged.
                    if (item.topMargin > 0) {
                        (layoutParams as LinearLayout.LayoutParams).run {
                            // For example, the first row on each page gets dp2px(7.5f) as its top
                            // margin.
                            topMargin = item.topMargin
                            // Assigning the params back makes the view apply the new margin.
                            layoutParams = this
                        }
                    }
                }
                // Rows are clickable unless the item sets clickable false, as the clear-record
                // title does.
                if (item.clickable) {
                    itemView.setOnClickListener {
                        handleClick(item, this@PrivateChatConfigSheetFragment, it)
                    }
                } else {
                    // Clearing the listener keeps a recycled row from keeping a handler bound for
                    // an earlier clickable item.
                    itemView.setOnClickListener(null)
                }
                // Thick-divider rows, such as the clear-record row and the confirmation title, get
                // a 5.7dp divider; others get 0.5dp. Each dp value is converted to pixels and
                // truncated by toInt.
                ViewUtils.findView<View>(itemView, com.huawei.updatesdk.R.id.divider).let {
                    it.layoutParams.height =
                        (if (item.thickDivider) DensityUtils.dp2px(5.7f) else DensityUtils.dp2px(0.5f)).toInt()
                }
            }

            ThemeManager.getInstance().run {
                // Text colour is set only for a non-null item, but the divider background is
                // always themed.
                if (item != null) {
                    // item.textColor is applied on every bind, so the delete row's red colour does
                    // not carry over to a reused row.
                    setTextColor(
                        ViewUtils.findView<TextView>(itemView, R.id.tv_text),
                        item.textColor
                    )
                }
                // The divider colour is the same on every row and is reapplied through
                // ThemeManager on each bind.
                setViewBackground(
                    ViewUtils.findView<View>(itemView, com.huawei.updatesdk.R.id.divider),
                    R.color.milk_bluegrey0
                )
            }
        }
    }

}
