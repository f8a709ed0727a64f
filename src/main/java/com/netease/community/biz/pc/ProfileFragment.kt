package com.netease.community.biz.pc

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import app.callback2.FragmentIntentHelper
import app.drawer.DrawerController
import app.listener.ChangeListener
import app.res.ResourceIds
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.modules.follow.follow_api.params.FollowParams
import com.netease.community.modules.follow.follow_api.view.FollowView
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.bean.BaseUserInfo
import com.netease.newsreader.support.Support
import app.databinding.ProfileHomeBinding
import res.AppLayouts

/**
 * A user's profile page: header, and the record / rec / favorite tabs in a pager. Without a user
 * id it shows the signed-in user's own page (the "mine" tab).
 */
class ProfileFragment : BaseVDBFragment<ProfileHomeBinding>() {

    private val viewModel by viewModels<ProfileViewModel>()

    private var tabs: MutableList<TabInfo2> = mutableListOf()
    private var pagerAdapter: ProfilePagerAdapter? = null
    private var stateController: ProfileStateController? = null
    private val blockDialogHelper by lazy { BlockDialogHelper(activity) }

    // A block or unblock from this page's menu or its unblock button reloads the page's profile
    private val blockListener = ChangeListener<Any> { _, _, _, _ ->
        if (view != null) viewModel.loadProfile(userId(), arguments?.getString(KEY_DOC_ID))
    }

    override fun getLayoutId3(): Int = AppLayouts.fragment_profile

    private fun userId(): String {
        val argUserId = arguments?.let { ProfileRequests.getUserId(it) } ?: ""
        return if (TextUtils.isEmpty(argUserId)) ProfileManager.getProfile().userId else argUserId
    }

    private fun pageType(): ProfilePageType {
        val secondLevel = arguments?.getBoolean(KEY_SECOND_LEVEL, false) ?: false
        return when {
            !secondLevel && parentFragment != null && TextUtils.isEmpty(arguments?.let { ProfileRequests.getUserId(it) }) ->
                ProfilePageType.SELF_FIRST
            ProfileManager.isCurrentUser(userId()) -> ProfilePageType.SELF_SECOND
            else -> ProfilePageType.OTHER_SECOND
        }
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        val userId = userId()
        val pageType = pageType()
        viewModel.observeProfile(viewLifecycleOwner, pageType, userId)
        // One's own page starts from the cached profile and is refreshed from the server too
        viewModel.loadProfile(userId, arguments?.getString(KEY_DOC_ID))
        stateController = ProfileStateController(
            binding.lottieView, binding.stubFour.viewStub!!, binding.stubOne.viewStub!!,
            binding.stubThree.viewStub!!, binding.stubTwo.viewStub!!, binding.toolbarLayout
        ) { viewModel.showLoading(); viewModel.loadProfile(userId, arguments?.getString(KEY_DOC_ID)) }
        viewModel.pageState.observe(viewLifecycleOwner) { showState(it) }
        // The header scrolls away under a finger drawn up the page, as on the other sticky pages;
        // the tabs then stop under the top bar (posted: its height is known once it is laid out)
        binding.stickyLayout.setEnableNestedScroll(true)
        binding.stickyLayout.post {
            binding?.let { it.stickyLayout.setStickyViewMarginTop(it.levelBinding.root.height) }
        }
        bindControls()
        Support.getInstance().cacheProvider.addListener("key_black_user_state_change", blockListener)
        tabs = createTabs(viewModel.isSelfPage())
        val adapter = ProfilePagerAdapter(
            requireContext(), childFragmentManager, tabs, userId,
            viewModel.profile.value?.favInfo, pageType
        )
        pagerAdapter = adapter
        binding.viewPager.adapter = adapter
        binding.topTabLayout.setViewPager(binding.viewPager)
        viewModel.profile.observe(viewLifecycleOwner) { bindProfile(it) }
    }

    private fun createTabs(self: Boolean): MutableList<TabInfo2> {
        val list = mutableListOf(
            TabInfo2(TabType.RECORD, getString(ResourceIds.biz_record_tab_title), "PC_RECORD"),
            // The notes' label; ProfileData gives no count of the profile's own notes (favInfo counts its favorites)
            TabInfo2(TabType.REC, getString(ResourceIds.biz_fav_tab_rec, "").trim(), "PC_REC")
        )
        if (self) {
            list.add(TabInfo2(TabType.FAVORITE, getString(ResourceIds.biz_favorite), "PC_FAVORITE"))
        }
        return list
    }

    override fun onDestroyView() {
        Support.getInstance().cacheProvider.removeListener("key_black_user_state_change", blockListener)
        super.onDestroyView()
    }

    private fun showState(state: ProfilePageState?) {
        val controller = stateController ?: return
        when (state) {
            ProfilePageState.LOADING -> controller.showLoading()
            ProfilePageState.ERROR -> controller.showError()
            ProfilePageState.SUCCESS_ANONYMOUS -> controller.showAnonymous()
            ProfilePageState.SUCCESS_DEREGISTER -> controller.showDeregistered()
            // 1: blocked by the viewer, 2: the viewer is blocked, 3: both
            ProfilePageState.SUCCESS_BLACK -> if (viewModel.profile.value?.blockStatus == 2) {
                controller.showCustomTip(ResourceIds.profile_blacked_tip, app.res.DrawableIds.news_base_empty_img)
            } else {
                controller.showCustomTip(ResourceIds.profile_black_tip, app.res.DrawableIds.news_base_empty_img)
            }
            else -> controller.hideAll()
        }
    }

    /**
     * The header's controls: one's own page has the settings, edit, wallet, group chat, history,
     * draft, QR code, scan and drawer entries; another user's page has follow, unblock and that
     * user's created group chats. Both share the more menu and the follow and fans lists.
     */
    private fun bindControls() {
        val b = binding ?: return
        val self = viewModel.isSelfPage()
        b.iconImage.setVisible(self)
        b.iconText.setVisible(self)
        b.compatLayout.setVisible(self)
        b.thumbImage.setVisible(self)
        b.followView.setVisible(!self)
        b.iconImage.setOnClickListener { AppRouter.openSettings(it.context) }
        b.iconText.setOnClickListener { AppRouter.openProfileSettings(it.context) }
        b.headerLayout.setOnClickListener { AppRouter.openMyWallet(it.context) }
        b.bodyLayout.setOnClickListener { openGroupChats() }
        b.followLayout.setOnClickListener { openGroupChats() }
        b.footerLayout.setOnClickListener { AppRouter.openMilkHistory(it.context) }
        b.contentLayout.setOnClickListener { AppRouter.openDraft(it.context) }
        b.thumbImage.setOnClickListener { AppRouter.openRnPage(it.context, MY_QR_CODE_PAGE, null) }
        // The layout holds the top bar twice (over the header and over the page)
        for (topBar in listOf(b.emptyBinding, b.levelBinding)) {
            topBar.arrowIcon.setVisible(self)
            topBar.genderIcon.setVisible(viewModel.pageType == ProfilePageType.SELF_FIRST)
            topBar.vipIcon.setVisible(viewModel.isSecondPage())
            topBar.followView.setVisible(false)
            topBar.arrowIcon.setOnClickListener { AppRouter.openQRCode(it.context) }
            topBar.genderIcon.setOnClickListener { (activity as? DrawerController)?.openDrawer() }
            topBar.vipIcon.setOnClickListener { activity?.finish() }
            topBar.badgeIcon.setOnClickListener { showMoreMenu() }
        }
        b.backImage.setOnClickListener { activity?.finish() }
        b.tagText.setOnClickListener {
            val data = viewModel.profile.value ?: return@setOnClickListener
            blockDialogHelper.unblockUser(BaseUserInfo().apply { userId = data.userId; nick = data.nick })
        }
        b.headerBinding.root.setOnClickListener {
            AppRouter.openFollowList(it.context, userId(), viewModel.isFollowListVisible(), viewModel.isFollowerListVisible())
        }
        b.footerBinding.root.setOnClickListener {
            AppRouter.openFansList(it.context, userId(), viewModel.isFollowListVisible(), viewModel.isFollowerListVisible())
        }
    }

    private fun openGroupChats() {
        AppRouter.openPassportPage(requireContext(), viewModel.profile.value?.encPassport)
    }

    private fun showMoreMenu() {
        val activity = activity ?: return
        val data = viewModel.profile.value
        ProfileMoreMenu(activity, userId(), data, blockDialogHelper) {
            data ?: return@ProfileMoreMenu
            NickRemarkHelper().editRemark(activity, data.userId, data.encPassport, data.nick, data.uiName())
        }.showMoreMenu(activity, data?.blockStatus, data?.followStatus)
    }

    private fun bindFollow(data: ProfileData) {
        val b = binding ?: return
        if (viewModel.isSelfPage() || TextUtils.isEmpty(data.userId)) return
        val params = FollowParams.FollowParamsBuilder()
            .setFollowUserId2(data.userId)
            .setFollowStatus2(data.followStatus)
            // The shown profile keeps the answered status, which a later rebind of the button reads
            .setFollowStatusObserver2 { data.followStatus = it; null }
            .setUserId2(ProfileManager.getProfile().userId)
            .build()
        FollowView.FollowViewBuilder().setView(b.followView).setParams(params).build()
    }

    private fun bindProfile(data: ProfileData?) {
        val b = binding ?: return
        data ?: return
        b.profileName.visibility = View.VISIBLE
        b.profileName.text = data.uiName()
        b.pageText.text = data.introduction
        b.headerBinding.num.text = data.followCount.toString()
        b.headerBinding.text.setText(ResourceIds.biz_pc_tie_follow)
        b.footerBinding.num.text = data.followerCount.toString()
        b.footerBinding.text.setText(ResourceIds.biz_pc_tie_fans)
        b.pagerBinding.num.text = data.praiseCount.toString()
        // 1: the viewer blocked this user (3: both ways), who can be unblocked here
        b.tagText.setVisible(!viewModel.isSelfPage() && (data.blockStatus == 1 || data.blockStatus == 3))
        b.followLayout.setVisible(!viewModel.isSelfPage() && data.groupCreatedTotal > 0)
        b.emptyBinding.countText.setVisible(viewModel.canShowInviteCode())
        b.levelBinding.countText.setVisible(viewModel.canShowInviteCode())
        bindFollow(data)
        // The user's mood of the day (valid as the home tab's mood entry takes it); a tap opens its card
        val mood = data.punchMoodRecord?.takeIf { it.isValid() }
        b.giftLayout.setVisible(mood != null)
        b.shareImage.loadImage(mood?.moodIcon)
        b.subtitleText.text = mood?.moodName
        b.giftLayout.setOnClickListener { PunchMoodDialog.showPunchMoodDialog(activity, mood, data) {} }
        if (!TextUtils.isEmpty(data.backgroundImg)) {
            b.levelImage.loadImage(data.backgroundImg)
        }
        if (!TextUtils.isEmpty(data.head)) {
            b.avatar.loadImage(data.head)
        }
    }

    /**
     * The name of the selected tab, or "" before the pager has tabs.
     */
    fun getCurrentTabName(): String {
        val position = binding?.viewPager?.currentItem ?: return ""
        return tabs.getOrNull(position)?.name ?: ""
    }

    companion object {
        private const val KEY_DOC_ID = "KEY_DOC_ID"
        private const val KEY_SECOND_LEVEL = "KEY_SECOND_LEVEL"
        private const val KEY_IN_DRAWER = "KEY_IN_DRAWER"
        private const val KEY_FLAG = "KEY_PROFILE_FLAG"
        /** One's own QR code page, the page the more menu's my_qr_code entry names */
        private const val MY_QR_CODE_PAGE = "rn-my-qrcode"

        fun createArguments(
            userId: String?, docId: String?, from: String?, secondLevel: Boolean, inDrawer: Boolean
        ): Bundle {
            val bundle = ProfileRequests.putProfileArgs(null, userId ?: "", from ?: "")
            bundle.putString(KEY_DOC_ID, docId)
            bundle.putBoolean(KEY_SECOND_LEVEL, secondLevel)
            bundle.putBoolean(KEY_IN_DRAWER, inDrawer)
            return bundle
        }

        fun createIntent(context: Context, userId: String?, docId: String?, flag: Boolean?): Intent {
            val args = createArguments(userId, docId, null, true, false)
            args.putBoolean(KEY_FLAG, flag ?: false)
            return FragmentIntentHelper.createIntent(
                context, ProfileFragment::class.java.name, ProfileFragment::class.java.name, args
            )
        }

        fun setHeaderBgColor(fragment: ProfileFragment, color: Int) {
            fragment.binding?.statusBar?.setBackgroundColor(color)
        }

        fun updateHeaderBackground(fragment: ProfileFragment, data: ProfileData?, drawable: Drawable?) {
            val b = fragment.binding ?: return
            if (data != null && data.userId != fragment.viewModel.profile.value?.userId) return
            if (drawable != null) {
                b.levelImage.setImageDrawable(drawable)
            }
        }
    }
}
