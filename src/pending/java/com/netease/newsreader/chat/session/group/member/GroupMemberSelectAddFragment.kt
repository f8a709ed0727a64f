/*
 * Shows a paged list of users in a bottom panel, lets the user tick users, and sends one packaged
 * private message to each ticked user, then records an analytics event. open() stores the mode,
 * the message type, the JSON message content, the source tag and the id in the arguments and shows
 * the fragment as a panel. initViews reads the mode and attaches a bottom bar to the panel
 * dialog's content view, so setPagePanel must run before it. Each page passes through
 * onListDataLoaded, which moves forward the cursor that createRequest uses. A tap toggles an item
 * and calls refreshSelectionUi, which rebuilds the count, the diamond total and the id and
 * passport lists that sendMessage and submitSelection read.
 */
package com.netease.newsreader.chat.session.group.member

import analytics.Analytics
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import bottompanel.BottomPanelListener
import bottompanel.BottomPanelManager
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.session.group.member.bean.GroupMemberAddItemBean
import com.netease.newsreader.chat.session.group.member.bean.GroupMemberAddResponseBean
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.pkg.PackageMessageSender
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import theme.ThemeManager as Common
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import datacall.DataCall
import datacallimpl.RequestDataCall
import listdata.ListDataSource
import memberselect.GroupMemberSelectDataSource
import progressdialog.ProgressDialogHelper
import refresh.RefreshStrategy
import refresh.RefreshStrategyImpl
import responsecheck.ResponseChecker
import theme.RankTopicCache
import viewholder.FeedViewHolder

class GroupMemberSelectAddFragment : BaseRequestListFragment<GroupMemberAddItemBean, GroupMemberAddResponseBean, Void>(),
    BottomPanelListener {

    companion object {
        /**
         * Mode 3 uses BottomPanelManager.showPanel and any other mode uses show. If the context is
         * not a FragmentActivity, the fragment is created but never shown.
         */
        fun open(
            context: Context,
            mode: Int,
            messageType: InstantMessageType,
            messageContent: InstantMessageBean.IContentBean,
            sourceTag: String? = "",
            bundle: Bundle? = null
        ) {
            val openBundle = bundle ?: Bundle()
            openBundle.putInt("mode", mode)
            openBundle.putInt("msg_type", messageType.value())
            openBundle.putString("msg_content", JsonUtils.toJson(messageContent))
            openBundle.putString("source_tag", sourceTag)
            // The id is read back from the caller's own bundle and stored as "" when it is absent.
            // Later getString("id") calls then get an empty string instead of null.
            openBundle.putString("id", bundle?.getString("id") ?: "")
            val target = Fragment.instantiate(context, GroupMemberSelectAddFragment::class.java.name, openBundle)
            if (context is FragmentActivity) {
                if (mode == 3) {
                    BottomPanelManager.showPanel(context.supportFragmentManager, target as BaseFragment, false, openBundle)
                } else {
                    BottomPanelManager.show(context.supportFragmentManager, target as BaseFragment, openBundle, false)
                }

            }
        }
    }

    /**
     * These counters and both lists are cleared and rebuilt from the adapter on every
     * refreshSelectionUi call, so no other code should update them.
     */
    private var checkedCount = 0
    private var totalDiamonds = 0L
    private var selectedUserIds = mutableListOf<String>()

    /**
     * This list holds the decrypted passports in the same order as selectedUserIds, one per
     * checked item, and sendMessage uses them as the private-chat targets.
     */
    private var selectedPassports = mutableListOf<String>()

    private var pagePanel: FragmentPagePanel? = null

    /**
     * This holds the cursor of the last item from the most recent non-empty page. It starts as ""
     * and is left unchanged when a page comes back empty.
     */
    private var cursor: String? = ""

    /**
     * The value 1 is only a default until initViews reads "mode" from the arguments.
     */
    private var mode = 1

    private var closeButton: ImageView? = null

    private var containerView: View? = null

    private var bottomView: View? = null

    private var sureButton: TextView? = null

    private var selectCountView: TextView? = null

    private var pricePrefixView: TextView? = null

    private var priceView: TextView? = null

    private var titleView: TextView? = null

    /**
     * One sender is reused for every send: reset() clears it before each send, and it is released
     * in onDestroy.
     */
    private val messageSender = PackageMessageSender()

    private fun sendMessage() {
        // TEXT is used only when the arguments are null. If the arguments exist but have no
        // "msg_type" key, Bundle.getInt returns 0.
        val type = arguments?.getInt("msg_type") ?: InstantMessageType.TEXT.value()
        val content = arguments?.getString("msg_content") ?: ""
        // Each selected passport becomes one private-chat target through the spread of the array.
        messageSender.reset().setTarget(InstantChatType.PRIVATE, *selectedPassports.toTypedArray()).setCallback(object : PackageMessageSender.Callback {

            override fun onMessagesCreated(messages: List<InstantMessageBean>) {

            }

            override fun onFail() {
                ToastUtils.show(context, R.string.biz_chat_member_send_fail)
                (parentFragment as DialogFragment).dismissAllowingStateLoss()
                ProgressDialogHelper.dismiss(activity, NRProgressDialog::class.java)
                Support.getInstance().cacheProvider.notifyChangeDetailed("key_self_create_group_send_private_fail", 0, 0, "")
            }

            override fun onSuccess(responses: List<NGBaseDataBean<InstantMessageBean>>) {
                // A response counts as a success only when its code is the string "200". For
                // example, if 2 of 3 responses succeed, the partial-failure toast is shown and the
                // fail key is broadcast.
                val successList = responses.filter { "200" == it.code }
                ToastUtils.show(context, if (successList.size == responses.size) R.string.biz_chat_member_send_success else R.string.biz_chat_member_send_fail_part)
                if (successList.size == responses.size) {
                    Support.getInstance().cacheProvider.notifyChangeDetailed("key_self_create_group_send_private_success", 0, 0, "")
                } else {
                    Support.getInstance().cacheProvider.notifyChangeDetailed("key_self_create_group_send_private_fail", 0, 0, "")
                }
                (parentFragment as DialogFragment).dismissAllowingStateLoss()
                ProgressDialogHelper.dismiss(activity, NRProgressDialog::class.java)
            }


        }).let {
            // When send returns false, no progress dialog appears and the panel stays open. When
            // it returns true, a dialog that cannot be cancelled stays up until onSuccess or
            // onFail dismisses it.
            if (it.send(InstantMessageType.valueOf(type), content)) {
                ProgressDialogHelper.builder().message(R.string.biz_chat_member_sending).cancelable(false).show(activity)
            } else {
                ToastUtils.show(context, R.string.biz_chat_member_send_fail)
                Support.getInstance().cacheProvider.notifyChangeDetailed("key_self_create_group_send_private_fail", 0, 0, "")
            }

        }
    }

    /**
     * The message is sent first and the event is tracked afterwards. The event name includes the
     * sure button's current text, which refreshSelectionUi set to either the plain send label or
     * the diamond label, so the name changes with the diamond total.
     */
    private fun submitSelection() {
        sendMessage()
        val userIdsStr = selectedUserIds.joinToString(separator = ",")
        if (mode == 2) {
            Analytics.trackEvent("群管理_添加成员邀请_${sureButton?.text}", arguments?.getString("id"), "", userIdsStr)
        } else {
            // This one source tag gets an underscore before the button text. Any other tag is
            // joined to the button text directly, with nothing in between.
            if (arguments?.getString("source_tag") == "分享群聊邀请") {
                Analytics.trackEvent("分享群聊邀请_${sureButton?.text}", arguments?.getString("id"), "", userIdsStr)
            } else {
                Analytics.trackEvent(arguments?.getString("source_tag") + sureButton?.text, arguments?.getString("id"), "", userIdsStr)
            }

        }

    }

    /**
     * Every item is recounted from scratch. For example, take three checked items: one has
     * followStatus 2, shouldPay true and 10 diamonds; one has shouldPay true and 5 diamonds; one
     * has shouldPay false. The result is a count of 3 and a total of 5.
     */
    private fun refreshSelectionUi() {
        checkedCount = 0
        totalDiamonds = 0L
        selectedUserIds.clear()
        selectedPassports.clear()
        adapter?.getItems()?.forEach {
            if (true == it.checked) {
                checkedCount++
                if (it.followStatus != 2 && true == it.shouldPay) {
                    totalDiamonds += it.diamondAmount ?: 0L
                }
                // A missing userId adds "" so that the id list stays aligned with the passport
                // list.
                selectedUserIds.add(it.userInfo?.userId ?: "")
                selectedPassports.add(MessageUtils.decryptPassport(it.userInfo?.encPassport))
            }
        }
        // With nothing checked, the sure button is disabled so that an empty send cannot start.
        if (checkedCount == 0) {
            sureButton?.isEnabled = false
            Common.getInstance().setTextColor(sureButton, R.color.milk_white)
        } else {
            sureButton?.isEnabled = true
            Common.getInstance().setTextColor(sureButton, R.color.milk_black33)
        }

        selectCountView?.text = Core.context().getString(R.string.biz_chat_member_select_user, checkedCount.toString())
        // A positive total switches the button to the diamond label and shows the price views. A
        // total of zero hides them again.
        if (totalDiamonds > 0) {
            sureButton?.text = Core.context().getString(R.string.biz_chat_member_send_diamond, totalDiamonds.toString())
            pricePrefixView?.visibility = View.VISIBLE
            priceView?.visibility = View.VISIBLE
            priceView?.text = Core.context().getString(R.string.biz_chat_member_select_price_suf, totalDiamonds.toString())
        } else {
            sureButton?.text = Core.context().getString(R.string.biz_chat_member_send)
            pricePrefixView?.visibility = View.GONE
            priceView?.visibility = View.GONE
        }
    }

    private fun onCloseClick(view: View) {
        (parentFragment as DialogFragment).dismiss()
    }

    private fun onSureClick(view: View) {
        submitSelection()
    }

    /**
     * This drops every item that fails DataUtils.valid or is equal to an item already in oldList.
     * It only acts on an ArrayList; any other MutableList is left untouched.
     */
    private fun removeUnselected(oldList: List<GroupMemberAddItemBean>?, newList: MutableList<GroupMemberAddItemBean>?) {
        if (newList is ArrayList) {
            newList.removeAll {
                !DataUtils.valid(it) || oldList?.contains(it) == true
            }
        }
    }

    /**
     * The cursor is read from the page's last item before the extra item is put at index 0, so
     * that item never supplies the cursor. On a load-more, the new page is filtered against the
     * loaded items before updateItems runs.
     */
    override fun onListDataLoaded(dataSource: ListDataSource<GroupMemberAddItemBean, Void>?, bean: GroupMemberAddResponseBean?, isRefresh: Boolean, fromCache: Boolean) {
        if (isRefresh && bean?.data?.items?.isNotEmpty() == true) {
            bottomView?.visibility = View.VISIBLE
        }
        // After an empty page, the cursor stays the same, so the next request asks for the same
        // position again.
        cursor = if (bean?.data?.items?.isNotEmpty() == true) {
            bean.data?.items?.lastOrNull()?.cursor
        } else {
            cursor
        }

        if (isRefresh && bean?.data?.items?.isNotEmpty() == true) {
            if (mode == 3) {
                // The extra item with itemType 2 is added only on a non-empty refresh in mode 3.
                // It sits in the adapter list, so it is counted in the positions that onItemClick
                // uses.
                GroupMemberAddItemBean().apply {
                    itemType = 2
                }.let {
                    bean.data?.items?.add(0, it)
                }
            }
        }

        // In every mode except 3, each loaded item has assistant set to false before it reaches
        // the list.
        if (3 != mode && null != bean) {
            bean.data?.items?.forEach {
                it.assistant = false
            }
        }

        if (!isRefresh) {
            removeUnselected(dataSource?.getItems(), bean?.data?.items)
        }
        dataSource?.updateItems(bean?.data?.items, isRefresh)
    }

    /**
     * Returning null means the list always starts from the network request, never from cached
     * data.
     */
    override fun loadLocalData(): GroupMemberAddResponseBean? {
        return null
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        setRefreshEnabled(false)
        mode = arguments?.getInt("mode") ?: 1
        closeButton = view?.findViewById(R.id.select_titlebar_close)
        containerView = view?.findViewById(R.id.select_container)
        titleView = getView()?.findViewById(R.id.select_titlebar_title)
        closeButton?.setOnClickListener(::onCloseClick)
        // A spare RelativeLayout is passed as the parent so the inflated layout gets its params
        // without being attached. The bar stays GONE until onListDataLoaded sees a non-empty
        // refresh.
        bottomView = LayoutInflater.from(context).inflate(R.layout.layout_group_member_select_add_bottom, RelativeLayout(context), false)?.also {
            sureButton = it.findViewById(R.id.sure_btn)
            selectCountView = it.findViewById(R.id.select_count)
            pricePrefixView = it.findViewById(R.id.select_price_pre)
            priceView = it.findViewById(R.id.select_price)
            it.visibility = View.GONE
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
            }.let { lps ->
                (pagePanel?.dialog?.window?.decorView as? ViewGroup)?.findViewById<ViewGroup>(android.R.id.content)?.addView(it, lps)
            }
        }

        sureButton?.setOnClickListener(::onSureClick)
        // With an empty adapter, this first call disables the button and shows a count of 0.
        refreshSelectionUi()
        if (mode == 2) {
            titleView?.text = Core.context().getString(R.string.biz_chat_member_add)
        } else {
            titleView?.text = Core.context().getString(R.string.biz_chat_member_title)
        }
    }

    override fun applyTheme(themeSettingsHelper: RankTopicCache, view: View?) {
        super.applyTheme(themeSettingsHelper, view)
        Common.getInstance().setViewBackgroundDrawable(containerView, R.color.milk_background_FF)
        Common.getInstance().setViewBackgroundDrawable(sureButton, R.drawable.base_common_button_bg)
        Common.getInstance().setTextColor(selectCountView, R.color.milk_black33)
        Common.getInstance().setTextColor(priceView, R.color.milk_black33)
        Common.getInstance().setTextColor(pricePrefixView, R.color.milk_black33)
        Common.getInstance().setImageDrawable(closeButton, R.drawable.account_login_close)
        Common.getInstance().setTextColor(sureButton, R.color.milk_white)
        Common.getInstance().setViewBackgroundDrawable(bottomView, R.color.milk_background_FF)
        Common.getInstance().setTextColor(titleView, R.color.milk_black33)
        Common.getInstance().setTextDrawablesWithPadding(pricePrefixView, 0, 0, 0, R.drawable.common_coin_icon, 0)
    }

    override fun createDataSource(): ListDataSource<GroupMemberAddItemBean, Void> {
        return GroupMemberSelectDataSource(tracker)
    }

    override fun getLayoutId() = R.layout.layout_group_member_select_add

    /**
     * Only a response with at least one item counts as having list data.
     */
    override fun hasListData(response: GroupMemberAddResponseBean?): Boolean {
        return response?.data?.items?.isNotEmpty() == true
    }

    override fun isResponseSuccess(response: GroupMemberAddResponseBean?) = ResponseChecker.isSuccess(response)

    override fun setPagePanel(panel: FragmentPagePanel?) {
        pagePanel = panel
    }

    override fun createTopBar(): TopBarElement? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is added here and removed in onDestroy, so broadcasts are received only
        // while the fragment exists.
        Support.getInstance().cacheProvider.addListener("key_new_diamond_private_chat_success", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        messageSender.release()
        Support.getInstance().cacheProvider.removeListener("key_new_diamond_private_chat_success", this)
    }

    override fun onListenerChange(key: String?, arg1: Int, arg2: Int, obj: Any?) {
        super.onListenerChange(key, arg1, arg2, obj)
        // A broadcast under this key with a Long payload sends the message again to the current
        // selection.
        if ("key_new_diamond_private_chat_success" == key && obj is Long) {
            sendMessage()
        }
    }

    override fun onItemClick(holder: FeedViewHolder<GroupMemberAddItemBean>?, bean: GroupMemberAddItemBean?) {
        // A null holder falls back to position 0. The checked flag is flipped on the adapter's
        // item, and then the selection totals are rebuilt.
        val position = holder?.getItemPosition() ?: 0
        adapter?.getItems()?.get(position)?.checked = !(adapter?.getItems()?.get(position)?.checked ?: false)
        adapter?.notifyItemChanged(position)
        refreshSelectionUi()
    }

    override fun createRequest(isRefresh: Boolean): DataCall<GroupMemberAddResponseBean> {
        // isRefresh is not read here; both requests use the current cursor. Mode 3 requests by
        // cursor alone, and the other modes also pass the group id from the arguments.
        return if (mode == 3) {
            ChatRequestApi.createMemberListRequest(cursor)
        } else {
            ChatRequestApi.createGroupMemberListRequest(arguments?.getString("id"), cursor)
        }.let {
            // The !! throws a NullPointerException if the chosen request factory returns null.
            RequestDataCall(it!!, GroupMemberAddResponseParser())
        }
    }

    /**
     * Every refresh key gets the same shared RefreshStrategyImpl instance.
     */
    override fun createRefreshStrategy(refreshKey: String?): RefreshStrategy {
        return RefreshStrategyImpl.getInstance()
    }
}
