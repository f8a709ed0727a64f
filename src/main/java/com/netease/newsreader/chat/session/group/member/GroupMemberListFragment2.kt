/*
 * Shows a group's members from a single group-brief request. The owner goes first, an optional
 * caller filter applies, and the title shows a member count. Factory.create packs the group info
 * and two label flags into the arguments, and the lazy flag properties pass them to the adapter.
 * Member taps and search-suggestion taps go to memberClickCallback when one is set, otherwise they
 * open a private chat. While the view exists, the fragment listens for nickname-remark changes and
 * patches the matching members in place. After each network bind it posts
 * "perf_member_list_loaded" to the parent fragment manager.
 */
package com.netease.newsreader.chat.session.group.member

import adapter.ListAdapter2
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentFactory
import app.refresh.NoRefreshState
import app.refresh.RefreshState
import request.helpers.ResponseCodeChecker
import com.netease.cm.core.Core
import com.netease.community.biz.pc.NickRemarkData
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.search.SearchSuggestPopup
import com.netease.newsreader.chat.search.bean.ISearchData
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment
import com.netease.newsreader.support.Support
import app.bridge3.CommonUiHelper
import app.util3.JsonUtils
import chat.member.ChatMemberAdapter
import chat.member.SearchChatMemberAdapter
import app.net.volley.BaseRequest
import parser.Parser2
import request.ConfiguredRequest
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import theme.ThemeManager
import app.theme.ThemeSetter
import topbar.SectionBuilder

class GroupMemberListFragment2 : BaseRequestListFragment<ChatMember, ReceiveGiftUserResponseBean, Void>(), SearchSuggestPopup.OnSuggestItemClickListener, ChatMemberAdapter.MemberClickListener {
    private var memberAdapter: SearchChatMemberAdapter? = null
    private var permissionType: ChatMemberPermissionType? = null
    /**
     * Read once from the arguments. It defaults to true when the arguments or the key are missing.
     */
    private val showPermissionLabel: Boolean by lazy {
        arguments?.getBoolean("group_member_show_permission_label", true) ?: true
    }

    private fun isShowPermissionLabel(): Boolean {
        return showPermissionLabel
    }
    /**
     * Read once, defaulting to false when absent.
     */
    private val showMutingLabel: Boolean by lazy {
        getArguments()?.getBoolean("group_member_show_muting_label", false) ?: false
    }

    private fun isShowMutingLabel(): Boolean {
        return showMutingLabel
    }
    private var selectContainer: View? = null
    private var memberClickCallback: ((v: ChatMember?) -> Unit)? = null
    private var memberFilter: ((member: ChatMember?) -> Boolean)? = null
    private var titleView: TextView? = null

    /**
     * toList gives a new list holding the same ChatMember objects, so edits to a member also show
     * in the adapter's items.
     */
    fun getMemberListCopy(): List<ChatMember>? {
        return memberAdapter?.getItems()?.toList()
    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        selectContainer = rootView?.findViewById<View>(ViewIds.receive_gift_select_container)
        // Only takes effect if setTitleView ran before the view was ready. The count comes from
        // the arguments (0 from the factory when info is null) until bindAdapterData replaces it.
        titleView?.text = "${Core.context().getString(ResourceIds.biz_im_group_member)}(${arguments?.getInt("group_member_num")})"
        setPullRefreshEnabled(false)
    }

    /**
     * No local data, so the list comes only from the network.
     */
    override fun loadLocalData(): ReceiveGiftUserResponseBean? {
        return null
    }

    /**
     * The filter runs in bindAdapterData, and members it rejects are not shown. A null filter
     * keeps every member.
     */
    fun setMemberFilter(function: ((member: ChatMember?) -> Boolean)?) {
        this.memberFilter = function
    }

    fun setMemberClickCallback(function: ((v: ChatMember?) -> Unit)?) {
        this.memberClickCallback = function
    }

    fun setTitleView(title: TextView) {
        this.titleView = title
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, rootView: View?) {
        super.onApplyTheme(themeSettingsHelper, rootView)
        ThemeManager.getInstance().setViewBackground(selectContainer, ColorRes2.bee_BG_FF)
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.layout_group_member_list
    }

    override fun createDataAdapter(): ListAdapter2<ChatMember, Void> {
        val adapter = SearchChatMemberAdapter(
            tracker,
            this,
            isShowPermissionLabel(),
            isShowMutingLabel()
        ) { "" }
        // Kept so getMemberListCopy and the nickname-remark update can read the current items.
        this.memberAdapter = adapter
        return adapter
    }

    override fun bindAdapterData(adapter: ListAdapter2<ChatMember, Void>?, response: ReceiveGiftUserResponseBean?, isRefresh: Boolean, isNetResponse: Boolean) {
        // The group owner is shown first in the member list
        response?.data?.owner?.let { owner ->
            if (owner.userInfo != null) {
                response.data?.memberList?.add(0, owner)
            }
        }
        // Records the permission type of the entry whose encPassport matches the current main
        // account.
        response?.data?.memberList?.forEach { member ->
            if (TextUtils.equals(member?.encPassport, MessageUtils.getEncryptedMainAccount())) {
                permissionType = ChatMemberPermissionType.fromValue(member?.permissionType)
            }
        }
        // The count covers the full list, owner included, before filtering. Example: 5 members
        // plus an owner with userInfo gives "(6)". A missing list shows "(1)".
        titleView?.text = "${Core.context().getString(ResourceIds.biz_im_group_member)}(${response?.data?.memberList?.size ?: 1})"
        adapter?.setItems(response?.data?.memberList?.filter { memberFilter?.invoke(it) ?: true }, isRefresh)
        if (isNetResponse) {
            parentFragmentManager.setFragmentResult("perf_member_list_loaded", Bundle())
        }
    }

    /**
     * The list keeps no refresh cache state.
     */
    override fun createCacheStrategy(configKey: String?): RefreshState {
        return NoRefreshState.getInstance()
    }

    /**
     * Requests the group brief for the "group_id" argument ("" if absent) and parses the JSON body
     * into the response bean.
     */
    override fun createRequest(isRefresh: Boolean): BaseRequest<ReceiveGiftUserResponseBean?> {
        val groupId = arguments?.getString("group_id") ?: ""
        val request = ChatRequestApi.getGroupBrief(groupId)
        return ConfiguredRequest(request, Parser2<ReceiveGiftUserResponseBean?> { s: String? ->
            JsonUtils.fromJsonClass(s, ReceiveGiftUserResponseBean::class.java)
        })
    }

    /**
     * A page counts as usable only when data.items is non-empty.
     */
    override fun hasUsablePage(response: ReceiveGiftUserResponseBean?): Boolean {
        return response?.data?.items?.isNotEmpty() == true
    }

    /**
     * hasMoreData simply reports whether the response carries a success code.
     */
    override fun hasMoreData(response: ReceiveGiftUserResponseBean?): Boolean {
        return ResponseCodeChecker.isSuccessNgCode(response)
    }

    override fun isAutoLoadEnabled(): Boolean {
        return false
    }

    override fun createTopBar(): SectionBuilder? {
        return null
    }

    override fun onMemberClick(v: View, member: ChatMember?) {
        // invoke returns a non-null Unit when a callback exists, so the private-chat fallback runs
        // only when memberClickCallback is null. A missing userId is passed as "".
        memberClickCallback?.invoke(member) ?: run {
            CommonUiHelper.openPrivateChat(
                activity,
                member?.userInfo?.userId ?: ""
            )
        }
    }

    override fun onSuggestItemClick(item: ISearchData, inputWord: String?) {
        // Every suggestion item is expected to be a ChatMember. Any other ISearchData type makes
        // the cast throw.
        memberClickCallback?.invoke(item as ChatMember) ?: run {
            CommonUiHelper.openPrivateChat(
                activity,
                (item as ChatMember).userInfo?.userId ?: ""
            )
        }
    }

    companion object Factory {
        /**
         * Defaults when info or a flag is null: member count 0, canRemove true, permission label
         * true, muting label false.
         */
        fun create(context: Context, info: GroupInfo?, showPermissionLable: Boolean?, showMutingLable: Boolean?): GroupMemberListFragment2 {
            val bundle = Bundle()
            bundle.putString("group_id", info?.groupId)
            bundle.putInt("group_member_num", info?.memberNum ?: 0)
            bundle.putBoolean("group_member_can_remove", info?.infoConfig?.canRemove() ?: true)
            bundle.putSerializable("group_info_bean", info)
            bundle.putBoolean("group_member_show_permission_label", showPermissionLable ?: true)
            bundle.putBoolean("group_member_show_muting_label", showMutingLable ?: false)
            val name = GroupMemberListFragment2::class.java.name
            // Built through FragmentFactory and the no-arg constructor, so the class must keep a
            // public no-arg constructor.
            val cls = FragmentFactory.loadFragmentClass(context.classLoader, name)
            val fragment = cls.getConstructor().newInstance() as GroupMemberListFragment2
            // Uses the fragment's class loader so the serialized GroupInfo can be resolved when
            // the arguments are read.
            bundle.classLoader = fragment.javaClass.getClassLoader()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        // Removes the listener that onViewCreated added, before the view is torn down.
        Support.getInstance().cacheProvider.removeListener("KEY_USER_NICK_REMARK_CHANGED", this)
        super.onDestroyView()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, eventObj: Any?) {
        // Handles only nickname-remark events with a NickRemarkData payload. Members with a
        // matching userInfo.encPassport get the new remark, and the list is reset with refresh
        // true. Every event is still passed to super.
        if (key == "KEY_USER_NICK_REMARK_CHANGED" && eventObj is NickRemarkData) {
            getAdapter()?.apply {
                val list = getMemberListCopy()
                list?.forEach {
                    if (it.userInfo?.encPassport == eventObj.encPassport) {
                        (it.userInfo)?.nickRemark = eventObj.nickRemark
                    }
                }
                setItems(list, true)
            }
        }
        super.onListenerChange(key, type, code, eventObj)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered after super.onViewCreated and paired with the removal in onDestroyView.
        Support.getInstance().cacheProvider.addListener("KEY_USER_NICK_REMARK_CHANGED", this)
    }
}
