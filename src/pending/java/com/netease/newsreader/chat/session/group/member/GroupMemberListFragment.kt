/*
 * Shows a group chat's member list inside a sliding page panel, switching between loading, error
 * and content views, with member search and entry points for adding and removing members. Two
 * observers map the shared group-chat view model's chat state into small data classes: one updates
 * the title and group id and starts a load, the other rebuilds the member list with the owner
 * first, works out the current user's permission and whether removal is allowed, then fills the
 * adapter. onViewCreated must obtain the view model before wiring observers and search, and
 * onDestroyView releases the search popups and layout listener before the view goes away. Search
 * popups follow the panel as it slides, and the keyboard is hidden whenever it moves.
 */
package com.netease.newsreader.chat.session.group.member

import adapter.GroupMemberAdapter
import analytics.EventReporter
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.extension
import androidx.lifecycle.map
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import app.R
import com.netease.community.base.PageState
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.search.SearchInputPopupWindow
import com.netease.newsreader.chat.search.SearchPopupWindow
import com.netease.newsreader.chat.search.SearchResultPopupWindow
import com.netease.newsreader.chat.search.bean.ISearchData
import com.netease.newsreader.chat.search.view.SearchInputView
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.select.SearchTargetFragment
import com.netease.newsreader.chat.util.ChatViewUtils
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import databinding.LayoutImGroupMemberListBinding
import invite.InviteHelper
import panel.PagePanelCallback
import popup.GroupMemberSearchPopup
import router.UserProfileRouter
import screen.ScreenUtils
import theme.ThemeManager as ThemeSettingsHelper

/**
 * Serves as the adapter callback, page panel callback, global layout listener for keyboard
 * detection and the click listener for search results.
 */
class GroupMemberListFragment : BaseVDBFragment<LayoutImGroupMemberListBinding>(), GroupMemberAdapter.Callback,
    PagePanelCallback, ViewTreeObserver.OnGlobalLayoutListener, SearchResultPopupWindow.OnItemClickListener {
    /**
     * Set in onViewCreated as an extension of the group chat view model; it stays null if that
     * view model is not found, and every use goes through safe calls.
     */
    private var viewModel: GroupMemberViewModel? = null

    private var pagePanel: FragmentPagePanel? = null

    /**
     * memberCount and memberLimit come from the GroupSubInfo observer and fall back to 0 when the
     * chat state has no group info.
     */
    var memberCount = 0
    var memberLimit = 0

    /**
     * Both popups are built in setupSearch and released in releaseSearchViews; the `!!` uses
     * elsewhere rely on setupSearch having run.
     */
    private var searchPopupWindow: SearchInputPopupWindow? = null
    private var searchPopup: GroupMemberSearchPopup? = null


    /**
     * Recomputed on each member-list emission; false until the first one arrives.
     */
    private var canRemoveMember = false

    val memberAdapter = GroupMemberAdapter(this)

    /**
     * Queried by the adapter, so it reflects the last computed canRemoveMember.
     */
    override fun isRemoveEnabled(): Boolean {
        return canRemoveMember
    }

    override fun getContentViewLayout(): Int {
        return R.layout.layout_im_group_member_list
    }

    override fun applyTheme(themeSettingsHelper: ThemeSettingsHelper, view: View?) {
        super.applyTheme(themeSettingsHelper, view)
        themeSettingsHelper.setImageDrawable(dataBind.closeBtn, R.drawable.base_actionbar_close)
        themeSettingsHelper.setTextColor(dataBind.titleView, R.color.milk_black33)
        themeSettingsHelper.setImageDrawable(dataBind.searchBtn, R.drawable.ic_search_black)
        dataBind.memberListView.refreshTheme()
    }

    override fun bindPagePanel(panel: FragmentPagePanel?) {
        pagePanel = panel
    }

    /**
     * Moves both search popups by the panel offset and hides the keyboard on every slide step.
     */
    override fun onPanelSlide(f: Float, i: Int) {
        super.onPanelSlide(f, i)
        searchPopupWindow?.updateOffset(f)
        searchPopup?.updateOffset(f)
        dataBind.searchInputView.hideKeyboard()
    }

    /**
     * Only repositions the popups and hides the keyboard when the flag is true; otherwise the
     * slide is ignored.
     */
    override fun onBottomSheetSlide(view: View, f: Float, b: Boolean) {
        if (b) {
            searchPopupWindow?.updateLocation()
            searchPopup?.updateLocation()
            dataBind.searchInputView.hideKeyboard()
        }
    }

    override fun onBottomSheetStateChanged(bottomSheet: View, i: Int, b: Boolean) {
    }

    override fun getLifecycleOwner(): LifecycleOwner? {
        return viewLifecycleOwner
    }

    /**
     * Registered on the decor view in setupSearch. Example: screen height 2000 and visible bottom
     * 1400 give 600 > 500, so the cursor is shown; a bottom of 1900 gives 100, so it is hidden.
     */
    override fun onGlobalLayout() {
        val screenHeight: Int = ScreenUtils.getScreenHeight(activity)
        val r = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(r)
        // The soft keyboard is taken as shown once it covers more than a quarter of the screen
        val showing = screenHeight - r.bottom > screenHeight / 4
        dataBind.searchInputView.setCursorVisible(showing)
    }


    companion object

    /**
     * Wires the click listeners and the page-state and chat-state observers; it reads viewModel,
     * so it must run after that field is assigned.
     */
    fun observeViewModel() {
        dataBind.closeBtn.setOnClickListener(this::onCloseClick)

        // DEFAULT and LOADING both show the spinner; other unlisted states leave the views
        // unchanged.
        viewModel?.getPageState()?.observe(viewLifecycleOwner, Observer {
            when (it) {
                PageState.DEFAULT,
                PageState.LOADING -> {
                    showLoading()
                }
                PageState.ERROR -> {
                    showError()
                }
                PageState.SUCCESS -> {
                    memberAdapter.setData(viewModel?.getMemberList())
                    showContent()
                }
                else -> {}
            }
        })

        // Without a group chat view model neither chat-state observer is attached, and the list is
        // filled only when the page state reaches SUCCESS.
        ChatViewUtils.getGroupChatVM(this)?.apply {

            // Data class equality plus distinctUntilChanged means this fires only when group id,
            // member count or limit changes, so unrelated chat-state updates do not reload
            // members.
            this.getChatState().map {
                GroupSubInfo(
                    groupId = it.getHomeBean()?.getGroupInfo()?.getGroupId() ?: "",
                    memberNums = it.getHomeBean()?.getGroupInfo()?.getMemberNum() ?: 0,
                    limit = it.getHomeBean()?.getGroupInfo()?.getMemberLimit() ?: 0
                )

            }.distinctUntilChanged().observe(viewLifecycleOwner) {
                memberCount = it.memberNums
                memberLimit = it.limit
                // For 12 members the title becomes the localized label followed by "(12)".
                viewModel?.getTitle()
                    ?.postValue("${Core.context().getString(R.string.biz_im_group_member)}(${memberCount})")
                viewModel?.setGroupId(it.groupId)
                // A missing group info maps to an empty id, which skips loading.
                if (viewModel?.getGroupId().isNullOrEmpty().not()) {
                    viewModel?.loadMembers()
                }

            }


            // Equality here covers owner, the member list and group info, so any change to them
            // rebuilds the list.
            this.getChatState()
                .map {
                    GroupMemberList(
                        owner = it.getHomeBean()?.getOwner(),
                        memberList = it.getHomeBean()?.getMemberList(),
                        groupInfo = it.getHomeBean()?.getGroupInfo(),
                    )
                }
                .distinctUntilChanged().observe(viewLifecycleOwner) {

                    // The list is cleared and refilled in place so the owner, when present, is
                    // always the first entry.
                    viewModel?.getMemberList()?.clear()
                    if (it.owner != null) {
                        viewModel?.getMemberList()?.add(it.owner)
                    }
                    if (!DataUtils.isEmpty(it.memberList)) {
                        viewModel?.getMemberList()?.addAll(it.memberList!!)
                    }

                    viewModel?.setJoinType(it.groupInfo?.getJoinType())

                    // Takes the permission from the user's own entry; the owner check below runs
                    // afterwards and overrides it.
                    viewModel?.getMemberList()?.forEach { member ->
                        if (TextUtils.equals(member.getEncPassport(), MessageUtils.getMyEncPassport())) {
                            viewModel?.setPermissionType(ChatMemberPermissionType.fromValue(member.getPermissionType()))
                        }
                    }
                    if (TextUtils.equals(it.owner?.getEncPassport(), MessageUtils.getMyEncPassport())) {
                        viewModel?.setPermissionType(ChatMemberPermissionType.OWNER)
                    }

                    // Only admins and the owner may remove members, and only if the group allows it
                    canRemoveMember =
                        it.groupInfo?.getInfoConfig()?.canRemove() == true &&
                                (viewModel?.getPermissionType() == ChatMemberPermissionType.ADMIN || viewModel?.getPermissionType() == ChatMemberPermissionType.OWNER)
                    // Fills the adapter and shows content regardless of the current page state.
                    memberAdapter.setData(viewModel?.getMemberList())
                    showContent()
                }
        }

        dataBind.retryBtn.setOnClickListener(this::onReloadClick)

        dataBind.memberListView.setItemAdapter(memberAdapter)

        dataBind.searchBtn.setOnClickListener(this::onSearchClick)

    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCloseClick(v: View) {
        pagePanel?.closePanel()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onReloadClick(v: View) {
        viewModel?.loadMembers()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSearchClick(v: View) {
        // The input popup is shown only once the expand animation's callback runs.
        dataBind.searchInputView.expand(true) {
            searchPopupWindow!!.showPopup()
        }
    }

    /**
     * Opens a multi-select picker over the filtered members; any selection triggers a fresh load.
     */
    override fun onRemoveMemberClick() {
        SearchTargetFragment.show(
            childFragmentManager,
            viewModel?.getGroupId().toString(),
            // Never offer oneself; admins may not remove the owner either
            viewModel?.getMemberList()?.filter {
                // For an admin the picker excludes the admin's own entry and the owner; for any
                // other permission only the user's own entry is excluded.
                return@filter !when (viewModel?.getPermissionType()) {
                    ChatMemberPermissionType.ADMIN -> TextUtils.equals(
                        it.getEncPassport(),
                        MessageUtils.getMyEncPassport()
                    ) || it.getPermissionType() == ChatMemberPermissionType.OWNER.value
                    else -> TextUtils.equals(it.getEncPassport(), MessageUtils.getMyEncPassport())
                }
            } ?: emptyList(),
            "移除成员",
            isMultiSelect = true,
            selectCallback = object : SearchTargetFragment.SelectCallback {
                override fun onCancel() {}
                override fun onSelect(data: ISearchData?) {
                    viewModel?.loadMembers()
                }

            })
        // The group id is read from the chat state at click time and may be null.
        EventReporter.reportEvent(
            "群管理_移除成员",
            ChatViewUtils.getGroupChatVM(this)?.getChatState()?.value?.getHomeBean()?.getGroupInfo()?.getGroupId()
        )
    }

    /**
     * Two popups cooperate: searchPopupWindow covers the screen while typing, and searchPopup
     * shows matches for the typed word.
     */
    private fun setupSearch() {
        activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        searchPopup = GroupMemberSearchPopup(
            requireActivity(),
            dataBind.root as ViewGroup,
            dataBind.searchInputView,
            this
        ).apply {
            this.setDismissCallback(object : SearchPopupWindow.DismissCallback {
                override fun onDismiss() {
                    dataBind.searchInputView.hideKeyboard()
                }

            })
            setOnItemClickListener(this@GroupMemberListFragment)
        }
        // Cancelling in this popup dismisses it and collapses the input, the same steps as the
        // input view's own cancel.
        searchPopupWindow = SearchInputPopupWindow(
            requireActivity(),
            dataBind.root as ViewGroup,
            dataBind.searchInputView
        ).apply {
            this.setActionCallback(object : SearchPopupWindow.ActionCallback {
                override fun onHide() {
                    dataBind.searchInputView.hideKeyboard()
                }

                override fun onOutsideTouch() {
                    dataBind.searchInputView.hideKeyboard()
                }

                override fun onCancel() {
                    searchPopupWindow!!.dismiss()
                    dataBind.searchInputView.collapse()
                }
            })
        }
        dataBind.searchInputView.enableSearch(true)
        // Search always runs over the view model's current member list, as rebuilt by the
        // member-list observer.
        dataBind.searchInputView.setMSearchAction(object : SearchInputView.SearchAction {
            override fun onCancel() {
                searchPopup!!.clearResult()
                searchPopupWindow!!.dismiss()
                dataBind.searchInputView.collapse()
            }

            override fun onSearch(word: String) {
                searchPopup!!.search(word, viewModel?.getMemberList())
            }

            // Clearing the text empties the results but keeps both popups and the expanded input.
            override fun onClear() {
                super.onClear()
                searchPopup!!.clearResult()
            }
        })
    }

    /**
     * Undoes setupSearch: removes the layout listener and detaches the search action so no
     * callbacks reach a destroyed view.
     */
    private fun releaseSearchViews() {
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        searchPopup?.release()
        searchPopupWindow?.release()
        dataBind.searchInputView.setMSearchAction(null)
    }

    /**
     * The view model must be set before binding, observers and search setup, all of which read it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ChatViewUtils.getGroupChatVM(this)?.extension(GroupMemberViewModel::class.java)
        dataBind.setViewModel(viewModel)
        observeViewModel()
        setupSearch()
    }

    /**
     * Releases before super so dataBind is still reachable.
     */
    override fun onDestroyView() {
        releaseSearchViews()
        super.onDestroyView()
    }

    /**
     * Does nothing unless the chat state holds group info; the picker gets request code 2 and the
     * group id under "id".
     */
    override fun onAddMemberClick() {
        activity?.run {
            ChatViewUtils.getGroupChatVM(this@GroupMemberListFragment)?.getChatState()?.value?.getHomeBean()?.getGroupInfo()?.apply {
                GroupMemberSelectAddFragment.start(
                    activity = this@run,
                    requireCode = 2,
                    scene = InstantMessageType.INVITE,
                    instantMessageContentBean = InviteHelper.createInvite(this),
                    reqArg = Bundle().apply {
                        putString("id", getGroupId())
                    })
            }
            EventReporter.reportEvent(
                "群管理_添加成员",
                ChatViewUtils.getGroupChatVM(this@GroupMemberListFragment)?.getChatState()?.value?.getHomeBean()?.getGroupInfo()?.getGroupId()
            )
        }
    }

    /**
     * Falls back to an empty user id when the member or its user info is missing.
     */
    private fun openUserProfile(member: ChatMember?){
        UserProfileRouter.open(activity,member?.getUserInfo()?.getUserId() ?: "")
    }
    /**
     * Assumes every search result is a ChatMember.
     */
    override fun onSearchItemClick(item: ISearchData, s: String?) {
        openUserProfile(item as ChatMember)
    }

    override fun onMemberClick(view: View, member: ChatMember?) {
        member?.run { openUserProfile(this) }
    }

    /**
     * Back first closes the results popup, then the input popup with a collapse, and only then
     * falls through to the default handling.
     */
    override fun onBackPressed(): Boolean {
        return when {
            searchPopup?.isShowing == true -> {
                searchPopup!!.clearResult()
                searchPopup?.dismiss()
                true
            }
            searchPopupWindow?.isShowing == true -> {
                searchPopupWindow?.dismiss()
                dataBind.searchInputView.collapse(true)
                true
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * Compared by distinctUntilChanged, so only these three fields decide whether the observer
     * runs.
     */
    data class GroupSubInfo(
        val groupId: String,
        val memberNums: Int,
        val limit: Int
    )

    /**
     * Lists compare by content, so a chat state carrying an equal list causes no rebuild.
     */
    data class GroupMemberList(
        val owner: ChatMember?,
        val memberList: List<ChatMember>?,
        val groupInfo: GroupInfo?,
    )
    /**
     * showContent, showLoading and showError each leave exactly one of content, loading animation
     * and error page visible.
     */
    fun showContent()
    {
        ChatViewUtils.show(dataBind.content)
        ChatViewUtils.gone(dataBind.loadingAni)
        ChatViewUtils.gone(dataBind.errorPage)

    }


    fun showLoading()
    {
        ChatViewUtils.gone(dataBind.content)
        ChatViewUtils.show(dataBind.loadingAni)
        ChatViewUtils.gone(dataBind.errorPage)
    }

    fun showError()
    {
        ChatViewUtils.gone(dataBind.content)
        ChatViewUtils.gone(dataBind.loadingAni)
        ChatViewUtils.show(dataBind.errorPage)
    }
}
