/*
 * Shows a group chat's profile page, either as a full page opened by intent or as a bottom panel,
 * and lets the user join or enter the group. Launch arguments are copied into GroupInfoViewModel
 * in onViewCreated, the view model builds and parses the request, and each value posted to
 * groupInfoLiveData is rendered by bindGroupInfo. The join button's state and action come from the
 * GroupChatHomeBean flags. Join-status and quit-group change events patch the cached bean and
 * repost it, so the same binding path redraws the page. Panel mode depends on onPanelShow having
 * stored the panel.
 */
package com.netease.newsreader.chat.session.group.info

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import actionbar.createCloseBar
import actionbar.createCloseRightBar
import analytics.GalaxyReporter
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.newsreader.chat.session.basic.ChatRouter
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatJoinBean
import com.netease.newsreader.chat.session.group.chat.bean.GroupInfoBean
import com.netease.newsreader.chat.session.group.join.GroupChatJoinHelper
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.show
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.databinding.ChatGroupInfoBinding
import app.emoji.EmojiUtils
import app.callback2.FragmentIntentHelper
import kotlin.jvm.internal.Ref
import app.listener.ChangeListenerHolder
import app.pager.PanelListener
import app.perf.PerfTracker
import app.refresh.NoRefreshState
import app.refresh.RefreshState
import app.net.volley.BaseRequest
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.theme.ThemeManager2
import app.theme.ThemeSetter
import topbar.SectionBuilder
import topbar2.TopBarUtils
import app.bridge3.CommonUiHelper
import app.util.res.dpToPxRounded
import app.touch.ViewUtils

class GroupChatInfoFragment : BaseRequestVDBFragment<NGBaseDataBean<GroupInfoBean>, ChatGroupInfoBinding>(), PanelListener {
    companion object {

        /**
         * Does nothing for a null context, or when createIntent returns null because the group id
         * is empty.
         */
        fun start(context: Context?, groupId: String?, invitorEncPassport: String?, msgId: String?, nimMsgId: String?, source: String?) {
            (context ?: return).run {
                val intent = createIntent(this, groupId = groupId, invitorEncPassport = invitorEncPassport, msgId = msgId, nimMsgId = nimMsgId, source = source)
                intent?.let { it.startActivitySafely(this) }

            }
        }

        /**
         * Does nothing unless the context is a FragmentActivity. Only the group id and invite
         * passport are passed, so a panel opened here has no message id, NIM message id or source.
         */
        fun showDialog(context: Context, groupId: String, invitorEncPassport: String, listener: DialogInterface.OnDismissListener? = null) {
            if (context is FragmentActivity) {
                val args = Bundle()
                args.putString("KEY_GROUP_ID", groupId)
                args.putString("KEY_INVITOR_ENC_PASSPORT", invitorEncPassport)
                val fragment = FragmentFactory.loadFragmentClass(Core.context().classLoader, GroupChatInfoFragment::class.java.name)
                    .getConstructor().newInstance()
                args.classLoader = fragment.javaClass.classLoader
                fragment.arguments = args
                PagePanelHelper.showPanel(context.supportFragmentManager, fragment as GroupChatInfoFragment, Bundle(), listener)
            }
        }

        /**
         * Returns null for a null context or an empty groupId, so callers must handle the null
         * intent; the other arguments may be null and are stored as they are.
         */
        fun createIntent(context: Context?, groupId: String?, invitorEncPassport: String?, msgId: String?, nimMsgId: String?, source: String?): Intent? {
            return if (context == null || TextUtils.isEmpty(groupId)) {
                return null
            } else {
                val args = Bundle().apply {
                    putString("KEY_GROUP_ID", groupId)
                    putString("KEY_INVITOR_ENC_PASSPORT", invitorEncPassport)
                    putString("KEY_INVITE_MSG_ID", msgId)
                    putString("KEY_INVITE_NIM_MSG_ID", nimMsgId)
                    putString("KEY_SOURCE", source)
                }
                return FragmentIntentHelper.createIntent(context, GroupChatInfoFragment::class.java.name, GroupChatInfoFragment::class.java.name, args)

            }
        }

        /**
         * Opens the social league guide link and reports the click. A missing URL or group id is
         * passed on as an empty string.
         */
        private fun onSocialClick(self: GroupChatInfoFragment, homeBean: GroupChatHomeBean, groupInfo: Ref.ObjectRef<GroupInfo?>, v: View) {
            AppRouter.openUrl(self.context, homeBean.socialLeagueInfo?.guideInfo?.skipUrl ?: "")
            GalaxyReporter.reportEntranceWithId("群资料页_社团", groupInfo.element?.groupId ?: "")
        }


        private fun onOwnerClick(self: GroupChatInfoFragment, v: View) {
            self.viewModel.onJumpClick(self.binding.countText)
        }

        private fun onEnterChatClick(self: GroupChatInfoFragment, homeBean: GroupChatHomeBean, bean: GroupInfoBean, v: View) {
            GalaxyReporter.reportEntranceWithId("群资料页_进入群聊", self.statId)
            ChatRouter.openGroupChat(self.requireContext(), groupChatId = self.viewModel.groupId
                    ?: "", groupChatHome = homeBean, chatMsgInfo = bean.msgInfo)
            self.panel?.goBackOrDismiss()
        }

        private fun onJoinClick(self: GroupChatInfoFragment, groupInfo: Ref.ObjectRef<GroupInfo?>, v: View) {
            GalaxyReporter.reportEntranceWithId("群资料页_加入群聊", self.statId)
            self.joinGroup(groupInfo.element)
        }

        /**
         * Unlike onJoinFailure, it shows nothing; the page updates through the
         * key_join_group_status event handled in onListenerChange.
         */
        private fun onJoinSuccess(pageInfo: GroupChatJoinBean) {
        }

        /**
         * The server message wins; an empty message falls back to the generic join-failure string
         * resource.
         */
        private fun onJoinFailure(code: String, message: String) {
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(Core.context(), message)
            } else {
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_im_group_apply_join_in_join_fail)
            }
        }

        private fun onBackClick(self: GroupChatInfoFragment, v: View?) {
            self.dismissPanel()
        }

        private fun onCloseClick(self: GroupChatInfoFragment, v: View?) {
            self.dismissPanel()
        }

        /**
         * Only syncs the group id here; rendering happens later, when the view model posts to
         * groupInfoLiveData.
         */
        private fun onLoadSuccess(self: GroupChatInfoFragment, homeBean: GroupChatHomeBean) {
            self.updateGroupId(homeBean)
        }

        /**
         * An empty code is treated as a transport-style failure and offers retry; any non-empty
         * code shows the server message in the empty view instead.
         */
        private fun onLoadError(self: GroupChatInfoFragment, code: String, msg: String) {
            if (TextUtils.isEmpty(code)) {
                self.showRetryView()
            } else {
                self.showEmptyMessage(msg)
            }
        }

        /**
         * Runs on every groupInfoLiveData emission, including re-posts of the same bean after join
         * or quit events, so it rebuilds every click listener each time. A null bean skips both
         * sections but still sends the page-view report.
         */
        private fun bindGroupInfo(self: GroupChatInfoFragment, bean: GroupInfoBean?) {
            PerfTracker.markReadyOnDraw(self.pageName!!, self.rootView)
            ViewUtils.show(self.binding.badgeContainer)
            bean?.groupHome?.also { homeBean ->
                val groupInfo = Ref.ObjectRef<GroupInfo?>().apply {
                    element = homeBean.groupInfo
                }
                groupInfo.element?.let {
                    self.viewModel.nameLiveData.postValue(it.icon)
                    self.viewModel.descLiveData.postValue(it.name)
                    self.viewModel.avatarLiveData.postValue(it.introduction)
                    // followedLiveData is true only in panel mode, so 12 members shows as "12" in
                    // a panel and "12人" on the full page.
                    self.viewModel.hintLiveData.postValue("${it.memberNum}${if (self.viewModel.followedLiveData.value == true) "" else "人"}")
                    if (TextUtils.isEmpty(it.introduction)) {
                        ViewUtils.setGone(self.binding.titleText)
                    }
                }
                self.binding.setSocialLeagueInfo(homeBean.socialLeagueInfo)
                self.binding.setGuideInfo(homeBean.socialLeagueInfo?.guideInfo)
                self.refreshSocialLayout()
                self.binding.headerLayout.setOnClickListener { onSocialClick(self, homeBean, groupInfo, it) }
                homeBean.owner?.let {
                    self.viewModel.jumpUrl = it.userInfo?.userId
                    self.viewModel.noticeLiveData.postValue(it.userInfo?.head)
                    self.viewModel.remarkLiveData.postValue(it.userInfo?.uiName)
                    self.binding.countText.setOnClickListener { v -> onOwnerClick(self, v) }
                }
                self.viewModel.checkedLiveData.postValue(homeBean.inGroup)
                // The flag records whether the group is full (memberNum equals memberLimit) and
                // only picks the full or not-full page-view label at the end. Two null counts also
                // compare equal.
                self.viewModel.dataLoaded = groupInfo.element?.memberNum == groupInfo.element?.memberLimit

                // The branches are checked in priority order: already a member, then a pending
                // request, then a non-joinable invite, then a full group, and only then is joining
                // offered. If groupInfo is null in the last case, the button is left as it was.
                if (homeBean.inGroup) {
                    // 已加入群
                    self.binding.joinButton.show()
                    self.binding.joinButton.setText(ResourceIds.biz_im_chat_group_chat_right_now)
                    self.binding.joinButton.setOnClickListener { v -> onEnterChatClick(self, homeBean, bean, v) }

                } else if (homeBean.hasRequested == true) {
                    // 申请已经提交
                    self.binding.joinButton.setText(ResourceIds.biz_im_chat_group_chat_has_requested)
                    self.binding.joinButton.isEnabled = false

                } else if (!homeBean.joinAble) {
                    // 邀请已失效
                    if (TextUtils.isEmpty(homeBean.joinMessage)) {
                        self.binding.joinButton.setText("邀请已失效")
                    } else {
                        self.binding.joinButton.setText(homeBean.joinMessage)
                    }
                    self.binding.joinButton.isEnabled = false

                } else {
                    groupInfo.element?.let { info ->
                        if (info.memberNum == info.memberLimit) {
                            // 群成员已满
                            self.binding.joinButton.setText(ResourceIds.biz_im_chat_group_chat_member_full)
                            self.binding.joinButton.isEnabled = false

                        } else {
                            // 可加入群
                            self.binding.joinButton.show()
                            self.binding.joinButton.setText(ResourceIds.biz_im_chat_group_join)
                            self.binding.joinButton.setOnClickListener { v -> onJoinClick(self, groupInfo, v) }
                        }
                    }
                }
            }
            // A shared-message invite swaps the owner row and social header for the footer card
            // that previews the shared content.
            bean?.msgInfo?.also { pageInfo ->
                pageInfo.sendUserInfo?.let {
                    self.viewModel.userInfoLiveData.postValue(it)
                }
                pageInfo.content?.let { content ->
                    self.viewModel.chatContentInfo = content
                }
                ViewUtils.setGone(self.binding.countText)
                ViewUtils.setGone(self.binding.headerLayout)
                ViewUtils.show(self.binding.footerLayout)
                if (TextUtils.equals(pageInfo.content?.skipType, "recVideo") || TextUtils.equals(pageInfo.content?.skipType, "recMusicPhotos")) {
                    ViewUtils.show(self.binding.arrowImage)
                }
                self.binding.footerText.text = "${pageInfo.sendUserInfo?.nick} 邀你围观："
                // Uses recTitle, falling back to content.title when the emptyToNull step yields
                // null.
                self.binding.nameText.text = EmojiUtils.convertEmojiText(pageInfo.content?.let { content ->
                    content.recTitle?.let {
                        it.emptyToNull()
                    } ?: content.title
                })
                self.binding.avatarImage.loadImage(pageInfo.content?.imgSrc)
            }
            GalaxyReporter.reportPdgvxWithType(self.statId, if (self.viewModel.dataLoaded == true) "群资料页_群已满" else "群资料页_群未满")
        }
    }

    /**
     * With an invite code this becomes groupId_inviteMsgId_skipId_inviteCode; otherwise
     * groupId_jumpUrl, where jumpUrl holds the owner's user id. For example, "g1" with owner "u9"
     * gives "g1_u9". A null skipId is joined in as the text "null".
     */
    val statId: String
        get() {
            return if (!TextUtils.isEmpty(viewModel.inviteCode))
                viewModel.groupId + "_" + viewModel.inviteMsgId + "_" + viewModel.chatContentInfo?.skipId + "_" + viewModel.inviteCode
            else
                viewModel.groupId + "_" + viewModel.jumpUrl
        }

    /**
     * Reloads the social icon after a theme change, since the dark and light variants use
     * different URLs.
     */
    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, rootView: View?) {
        super.onApplyTheme(themeSettingsHelper, rootView)
        binding.leagueImage.nightType(1).invalidate()
        binding.coverImage.nightType(1).invalidate()
        refreshSocialLayout()
    }

    /**
     * The header appears only on the full page (followed is false), with no shared-message info
     * and with social league info present. It reads the view model's latest bean, so it reflects
     * whatever was last posted.
     */
    private fun refreshSocialLayout() {
        binding.iconImage.loadImage(if (ThemeManager2.getInstance().isDarkMode()) viewModel.groupInfoLiveData.value?.groupHome?.socialLeagueInfo?.guideInfo?.iconDark else viewModel.groupInfoLiveData.value?.groupHome?.socialLeagueInfo?.guideInfo?.icon)
        val showSocialLeagueGuide = (viewModel.followedLiveData.value == false) && (viewModel.groupInfoLiveData.value?.msgInfo == null) && (viewModel.groupInfoLiveData.value?.groupHome?.socialLeagueInfo != null)
        binding.headerLayout.visibility = if (showSocialLeagueGuide) View.VISIBLE else View.GONE
    }

    private val viewModel: GroupInfoViewModel by viewModels()

    override fun getLayoutId3(): Int = LayoutRes2.layout_group_chat_info

    override fun getPageName(): String? = PerfTracker.buildInstanceKey("group.chat.info", this)


    override fun onPanelShow(panel: FragmentPagePanel?) {
        this.panel = panel
    }

    override fun hasTopBar(): Boolean = true

    /**
     * Set only through onPanelShow; a null value means the fragment runs as a full page.
     */
    private var panel : FragmentPagePanel ?= null
    private var rootView : View ?= null

    /**
     * No local cache and a no-refresh cache strategy, so content comes only from the network
     * request.
     */
    override fun loadLocalData(): NGBaseDataBean<GroupInfoBean>? = null

    override fun createCacheStrategy(refreshKey: String?): RefreshState = NoRefreshState.getInstance()

    /**
     * The view model splits the response into success or error and calls back into the companion
     * handlers.
     */
    override fun onCacheResult(isRefresh: Boolean, response: NGBaseDataBean<GroupInfoBean>?) {
        super.onCacheResult(isRefresh, response)
        viewModel.handleResponse(response, onSuccess = { onLoadSuccess(this, it) }, onError = { code, msg -> onLoadError(this, code, msg) })
    }

    /**
     * In a panel, the bar has only a close button at position 1; on a full page, it has a back
     * button with the join title.
     */
    override fun createTopBar(): SectionBuilder {
        return if (panel != null) {
            createCloseBar(this, null) { v -> onCloseClick(this, v) }.apply {
                position = 1
            }
        } else {
            createCloseRightBar(
                    this,
                    DrawableIds.base_actionbar_back, Core.context().getString(ResourceIds.biz_im_chat_group_join), 0, { v -> onBackClick(this, v) }, null
                )
        }
    }

    override fun buildRequest(isRefresh: Boolean): BaseRequest<NGBaseDataBean<GroupInfoBean>> = viewModel.createRequest()

    /**
     * Any network error shows the retry view, whatever the error.
     */
    override fun onError(isRefresh: Boolean, error: VolleyError?) {
        super.onError(isRefresh, error)
        showRetryView()
    }

    override fun createXrayBuilder(rootView: View?): XRayTarget.Builder? {
        return XRay.newDirectViewHolderBuilder(binding.badgeContainer).setLayoutRes(LayoutRes2.xray_view_news_page)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Removes the two listeners that observeViewModel registers, so a destroyed view gets no
     * further change events.
     */
    override fun onDestroyView() {
        ChangeListenerHolder.getManager().removeListener("key_join_group_status", this)
        ChangeListenerHolder.getManager().removeListener("key_group_chat_quit_group", this)
        super.onDestroyView()
    }

    /**
     * The arguments are copied into the view model before the observers are attached and before
     * super.onViewCreated runs, so the base class's setup sees a filled view model.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootView = view
        binding.setGroupInfo(viewModel)
        viewModel.groupId = arguments?.getString("KEY_GROUP_ID") ?: ""
        viewModel.inviteCode = arguments?.getString("KEY_INVITOR_ENC_PASSPORT")
        viewModel.inviteMsgId = arguments?.getString("KEY_INVITE_MSG_ID")
        viewModel.channelId = arguments?.getString("KEY_INVITE_NIM_MSG_ID")
        viewModel.shareId = arguments?.getString("KEY_SOURCE")
        // This reads the panel field, so panel mode is only recognised if onPanelShow ran before
        // view creation.
        viewModel.followedLiveData.value = null != panel
        if (panel != null) {
            binding.footerContainer.layoutParams.height = 365.dpToPxRounded()
        }
        observeViewModel()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * A panel closes itself; on a full page, the top bar utility is notified instead.
     */
    fun dismissPanel() {
        if (panel != null) {
            panel?.goBackOrDismiss()
        } else {
            TopBarUtils.notifyFragment(this, 5, null)
        }
    }

    /**
     * Events are ignored unless they carry the id of this page's group.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, data: Any?) {
        super.onListenerChange(key, type, code, data)
        when (key) {
            "key_join_group_status" -> {
                if (data !is GroupChatJoinBean) {
                    return
                }
                if (TextUtils.equals(data.groupHome?.groupInfo?.groupId, viewModel.groupId)) {
                    // Patches the cached bean in place and reposts it, so bindGroupInfo redraws
                    // the join button from the new groupHome.
                    val groupInfoBean = viewModel.groupInfoLiveData.value
                    groupInfoBean?.groupHome = data.groupHome
                    viewModel.groupInfoLiveData.postValue(groupInfoBean)
                    // type 2: the join request was only submitted for approval
                    if (type != 2) {
                        ChatRouter.openGroupChat(activity, viewModel.groupId ?: "", viewModel.groupInfoLiveData.value?.groupHome, viewModel.groupInfoLiveData.value?.msgInfo)
                        ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_im_group_apply_join_in_success)
                    } else {
                        ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_im_group_apply_join_in_apply_success)
                    }
                    if (this.panel != null) {
                        this.panel?.goBackOrDismiss()
                    }
                    // A non-empty launch source also closes the page after a join event.
                    val source = arguments?.getString("KEY_SOURCE")
                    if (!source.isNullOrEmpty()) {
                        dismissPanel()
                    }
                }
            }
            "key_group_chat_quit_group" -> {
                // Marks the user as no longer in the group and reposts the same bean, so the
                // button falls back to the join branches in bindGroupInfo.
                if (data is String && TextUtils.equals(data, viewModel.groupId)) {
                    viewModel.groupInfoLiveData.value?.let {
                        it.groupHome?.inGroup = false
                    }
                    viewModel.groupInfoLiveData.postValue(viewModel.groupInfoLiveData.value)
                }
            }
        }
    }

    /**
     * Registers the change listeners that onDestroyView later removes; the observer is tied to the
     * view lifecycle.
     */
    private fun observeViewModel() {
        viewModel.groupInfoLiveData.observe(viewLifecycleOwner) { bindGroupInfo(this, it) }
        ChangeListenerHolder.getManager().addListener("key_join_group_status", this)
        ChangeListenerHolder.getManager().addListener("key_group_chat_quit_group", this)
    }

    /**
     * Missing values are sent as empty strings and joinType 0. The join question passes through as
     * it is, possibly null.
     */
    private fun joinGroup(groupInfo: GroupInfo?) {
        GroupChatJoinHelper.joinOrStartForm(requireContext(),
            mGroupId = groupInfo?.groupId ?: "",
            invitorEncPassport = viewModel.inviteCode ?: "",
            joinType = groupInfo?.joinType ?: 0,
            joinContent = groupInfo?.joinQuestion,
            source = viewModel.shareId ?: "",
            onJoinSuccess = { GroupChatInfoFragment.onJoinSuccess(it) }, onError = { code, msg -> GroupChatInfoFragment.onJoinFailure(code, msg) })

    }

    /**
     * The two zeros passed to setTitleAndButton are forwarded unchanged.
     */
    private fun showEmptyMessage(msg: String) {
        setEmptyLoading(true)
        emptyView?.setTitleAndButton(msg, 0, 0)
    }

    private fun showRetryView() {
        setErrorLoading(true)
    }

    /**
     * Replaces the id from the arguments with the server's group id only when the server sends a
     * non-null id that differs, so later stat ids and events match the id the server reports.
     */
    private fun updateGroupId(homeBean: GroupChatHomeBean) {
        if ((homeBean.groupInfo?.groupId != null) && !homeBean.groupInfo?.groupId.equals(viewModel.groupId)) {
            viewModel.groupId = homeBean.groupInfo?.groupId
        }
    }
}
