/*
 * Hosts a group's photo album screen as a fragment with two swipeable tabs, upload records and
 * album, backed by view models scoped to the host activity. The group id is read from the
 * arguments in onCreate, before any lazy view model is built. onViewReady then wires the
 * observers, the pager, the upload button and a publish-status listener, which onDestroyView
 * unregisters. Manage mode flips the title button, pushes editor mode into GroupAlbumVM and hides
 * the navigation controls, while the photo view model's selection and empty state drive the hint
 * text and the manage button. The companion checks ban and membership before it builds and
 * launches the hosting intent.
 */
package com.netease.newsreader.chat.album

import analytics.GalaxyReporter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import app.chat.model.GroupChatAction
import app.chat.model.GroupChatViewModel
import app.chat.model.GroupChatViewState
import app.databinding.PublishHomeBinding
import app.groupchat.GroupAlbumPublishHelper
import app.groupchat.GroupAlbumPublishManager
import app.groupchat.PublishStatusListener
import app.groupchat.UploadListenerAdapter
import app.callback2.FragmentIntentHelper
import app.perf.PerfTracker
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds as StringIds
import app.res.ViewIds
import app.touch.ViewUtils
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.hive.bean.TabInfo
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo
import com.netease.newsreader.chat.album.photo.GroupPhotoVM
import com.netease.newsreader.chat.album.record.GroupUploadRecordVM
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.observeProperty
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.common.base.view.ThemeTextView
import com.netease.newsreader.common.base.view.ToastUtils

class GroupAlbumPage : BaseVDBFragment<PublishHomeBinding>() {
    private var groupId = ""

    /**
     * Maps a sub-page tag to its view model. It is handed to GroupAlbumVM.bindGroup, so the album
     * view model and this page resolve the same activity-scoped instances.
     */
    private val subVMFactory = { subTag: String -> createSubViewModel(subTag) }

    private val albumViewModel by lazy{ createAlbumViewModel() }

    private val photoViewModel by lazy{ createPhotoViewModel() }

    private val uploadRecordViewModel by lazy{ createUploadRecordViewModel() }

    /**
     * Tab order matters: index 0 is upload records and index 1 is the album, which the
     * manage-button visibility checks rely on.
     */
    private val tabs = listOf(
        TabInfo("uploadRecord",  "上传记录"),
        TabInfo("album", "相册")
    )

    private val publishPresenter by lazy{ createPublishPresenter()}
    private val uploadCallback by lazy{createUploadCallback()}
    override fun hasTopBar(): Boolean {
        return false
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        observeViewModels()

        setupViewPager()
        setupFloatingActionButton()

        // Shows the current publish task for this group in the status bar, if the publish manager
        // holds one.
        val beanInfo = GroupAlbumPublishManager.getInstance().getBeanByGroupId(groupId)
        publishPresenter.refreshTaskStatus(beanInfo?.id)
        // Registered here and removed in onDestroyView, so each created view holds exactly one
        // registration of the callback.
        GroupAlbumPublishManager.getInstance().addListener(uploadCallback)
        binding.backButton.setOnClickListener {
            onAlbumTabClick(it)
        }
        PerfTracker.completeOnDraw(pageName2!!, this.view)
    }

    override fun getPageName2(): String? =
        PerfTracker.buildInstanceKey("group.album",this)


    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate and before any lazy view model is touched, because
        // createAlbumViewModel binds with this value.
        groupId = arguments?.getString("bundle_key_group_id", "") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        GroupAlbumPublishManager.getInstance().removeListener(uploadCallback)
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.page_group_album_layout
    }

    fun getPageViewId(): Int {
        return ViewIds.group_album_main_page
    }

    // The tab id in the arguments counts from 1
    private fun getInitialTabIndex() : Int {
        // A missing argument gives 0 - 1 = -1, which is clamped to 0, the upload record tab.
        // Passing 2 gives index 1, the album tab.
        val tabIndex = (arguments?.getInt("Bundle_Key_Tab_Id",0) ?: 0) - 1
        return tabIndex.coerceAtLeast(0)
    }
    private fun observeViewModels() {
        photoViewModel.getContents().observe(viewLifecycleOwner) { list ->
            onSelectedListChanged(list)
        }

        photoViewModel.getEmptyState().observe(viewLifecycleOwner){
            onEmptyStateChanged(it)
        }

        albumViewModel.editorMode.observe(viewLifecycleOwner) { value ->
            onEditorModeChanged(value)
        }

        albumViewModel.totalNum2.observe(viewLifecycleOwner) { value ->
            onTotalNumChanged(value)
        }
    }

    private fun onEditorModeChanged(value: Boolean) {
        NTLog.d("GroupAlbumPage","editor Mode = $value")
        binding.contentContainer.visibility = if (value) View.GONE else View.VISIBLE
    }

    private fun onTotalNumChanged(value: Long) {
        // Reads the id from the arguments again rather than using the field. Nothing is dispatched
        // if no GroupChatViewModel exists for the group.
        val groupId = arguments?.getString("bundle_key_group_id") ?: ""
        var viewModel = GroupChatViewModel.getInstance(groupId)
        viewModel?.dispatch(GroupChatAction.UpdateAlbumNum(value))
    }

    private fun onSelectedListChanged(list: List<*>) {
        // For three checked photos this shows "已选择(3)". An empty selection shows the plain label.
        binding.hintText.text = if (list.isNotEmpty()) "已选择(${list.size})" else "选择"
    }

    private fun onEmptyStateChanged(empty:Boolean) {
        // In editor mode, emptying the album simulates a click on the manage button, which goes
        // through onManageButtonClick and leaves manage mode unless the group info is banned.
        if(albumViewModel.editorMode.value == true){
            if (empty) {
                binding.titleText.performClick()
            }
        } else {
            // Outside editor mode, the manage button shows only on the album tab and only when
            // there is at least one photo.
            binding.titleText.visibility = if (!empty && binding.viewPager.currentItem == 1) View.VISIBLE else View.GONE
        }
    }

    private fun createPublishPresenter() : PublishStatusListener {
        // Lazily built on first use in onViewReady, so viewLifecycleOwner and binding are already
        // available.
        return PublishStatusListener(viewLifecycleOwner.lifecycle,groupId,binding.statusBar)
    }

    private fun selectTab(index: Int) {
        // A null empty state counts as not empty.
        val isEmpty = photoViewModel.getEmptyState().value ?: false
        binding.titleText.apply {
            visibility = if (index == 1 && !isEmpty) View.VISIBLE else View.GONE
            // The click listener is attached here, when a page is selected, and is replaced on
            // every selection.
            setOnClickListener {
                onManageButtonClick(this, it)
            }
        }
    }

    private fun onManageButtonClick(titleText: ThemeTextView, it: View) {
        // When MessageUtils.isGroupInfoBanned is true, only the tip toast is shown and the mode is
        // not toggled.
        if (MessageUtils.isGroupInfoBanned(groupId)) {
            ToastUtils.showToastFromRes(titleText.context, StringIds.biz_im_group_chat_ban_tip)
            return
        }
        // The cast assumes the clicked view is the title text view passed in as titleText.
        toggleManageMode(it as TextView)
    }

    private fun setupFloatingActionButton() {
        val isManager = MessageUtils.hasAnyPermission(
            groupId,
            MessageUtils.getEncryptedMainAccount(),
            ChatMemberPermissionType.OWNER, ChatMemberPermissionType.ADMIN)

        // Initial visibility is decided once here. Only non-managers also subscribe to updates
        // below, so their button follows changes to the group's home data.
        ViewUtils.setVisible(binding.recordFloat,isUploadAllowed())
        if (!isManager) {
            GroupChatViewModel.getInstance(groupId)?.state?.observeProperty(
                viewLifecycleOwner,
                GroupChatViewState::groupChatHome,
                action = ::refreshFabVisibility
            )
        }

        binding.recordFloat.setOnClickListener {
            onFabClick(it)
        }
    }

    private fun refreshFabVisibility(bean: GroupChatHomeBean?) {
        ViewUtils.setVisible(binding.recordFloat,isUploadAllowed())
    }

    private fun onFabClick(it: View?) {
        if (MessageUtils.isGroupInfoBanned(groupId)) {
            ToastUtils.showToastFromRes(context, StringIds.biz_im_group_chat_ban_tip)
            return
        }
        (GroupAlbumPublishHelper.showPublishChoice(context,groupId))
    }

    private fun setupViewPager() {
        val adapter = GroupAlbumPagerAdapter(
            requireContext(),
            childFragmentManager,
            arguments,
            tabs.toMutableList()
        )

        binding.viewPager.apply {
            // The adapter gets a mutable copy, so changes it makes do not touch the tabs list.
            setAdapter(adapter)
            setOffscreenPageLimit(1)
            // The listener is added before setCurrentItem, so moving to a non-zero initial tab
            // runs selectTab and reports it.
            addOnPageChangeListener(createPageChangeListener(adapter))
            setCurrentItem(getInitialTabIndex())
            // Reports the tab that is current after the initial selection, using its name from
            // tabs.
            GalaxyReporter.reportPageTabXSimple("群相册_${tabs[currentItem].name}")
        }

        binding.tabLayout.apply {
            setTextSize(17F)
            setViewPager(binding.viewPager)
        }
    }


    private fun createSubViewModel(subTag: String) : BasePageVM<*> {
        // Any unknown tag falls back to GroupPhotoVM. createPhotoViewModel and
        // createUploadRecordViewModel cast on the assumption that this mapping holds.
        return when(subTag) {
            "PagePhotos" -> activityViewModels<GroupPhotoVM>().value
            "PageRecord" -> activityViewModels<GroupUploadRecordVM>().value
            else -> activityViewModels<GroupPhotoVM>().value
        }
    }

    private fun toggleManageMode(managerBtn: TextView){
        managerBtn.apply {
            // The button's selected state is the only record of manage mode on this page. Every
            // dependent view and the album view model's editor mode are derived from it.
            isSelected = !isSelected
            text = if (isSelected) "取消" else "管理"
            albumViewModel.setEditorMode(isSelected)
            binding.tabLayout.visibility = if (isSelected) View.GONE else View.VISIBLE
            binding.hintText.visibility = if(isSelected) View.VISIBLE else View.GONE
            binding.backButton.visibility = if (isSelected) View.GONE else View.VISIBLE
            binding.contentContainer.visibility = if (isSelected) View.GONE else View.VISIBLE
            // Swiping between tabs is disabled while managing, so the page cannot change in the
            // middle of a selection.
            binding.viewPager.setEnableMoveTouch(!isSelected)
            if (isSelected) finishSingleActivity()
            else  {
                onSingleActivityAction()
                // Leaving manage mode drops every checked photo, so the next session starts with
                // an empty selection.
                photoViewModel.clearChecked()
            }
        }
    }

    /**
     * Shared with the host activity. bindGroup receives the group id set in onCreate and the
     * sub-page factory.
     */
    private fun createAlbumViewModel() = activityViewModels<GroupAlbumVM>().value.apply {
        bindGroup(groupId, subVMFactory)

    }

    private fun createPhotoViewModel() = subVMFactory("PagePhotos") as GroupPhotoVM

    private fun createUploadRecordViewModel()= subVMFactory("PageRecord") as GroupUploadRecordVM

    private fun createPageChangeListener(adapter: GroupAlbumPagerAdapter): ViewPager.OnPageChangeListener {
        return object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(index: Int) {
                selectTab(index)
                GalaxyReporter.reportPageTabXSimple("群相册_${tabs[index].name}")
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
    }

    private fun createUploadCallback() = UploadCallback()

    private inner class UploadCallback : UploadListenerAdapter() {
        override fun getActivity(
            taskId: String?,
            groupId: String?,
            taskTag: String?
        ): FragmentActivity? {
            // Ignores its arguments and returns the host activity. requireActivity throws if the
            // fragment is not attached when the manager calls this.
            return requireActivity()
        }


        override fun onUploadSucceeded(
            result: String?,
            groupId: String?,
            responseBean: GroupUploadRecordInfo?
        ) {
            // The listener is global to the publish manager, so uploads for other groups are
            // filtered out here.
            if (groupId == this@GroupAlbumPage.groupId) {
                // Inserts the server response as a local record, so it appears before any reload.
                albumViewModel.addFakeRecord(responseBean)
            }
        }

    }


    private fun isUploadAllowed(): Boolean{
        val isManager = MessageUtils.hasAnyPermission(
            groupId,
            MessageUtils.getEncryptedMainAccount(),
            ChatMemberPermissionType.OWNER, ChatMemberPermissionType.ADMIN)

        // The album-upload flag defaults to false when the chat view model, its state or the group
        // info is missing.
        val enable = GroupChatViewModel.getInstance(groupId)?.state?.value?.groupChatHome?.groupInfo?.isAlbumUploadEnable ?: false

        // A plain member with the flag off gets false. An owner or admin gets true unless
        // groupStatus is 2, which blocks everyone.
        return (enable || isManager) && (GroupChatViewModel.getInstance(groupId)?.groupStatus != 2)
    }

    private fun onAlbumTabClick(view: View) {
        // The back button's click is routed here and forwarded as event 1 through the base
        // fragment.
        sendEvent(1)
    }

    companion object {

        /**
         * Private flags that can only be changed inside this class. Outside code can only read
         * them through the getters.
         */
        private var albumEnabled = false

        fun isAlbumEnabled() = albumEnabled

        private var mock = false

        fun isMock() = mock

        fun start(context: Context, groupId: String, topUploadId: String? = "", tabId: Int? = 0) {
            // A banned group returns silently, with no toast.
            if (MessageUtils.isGroupBanned(groupId)) {
                return
            }
            // Only members, admins and owners may open the album. Anyone else gets a toast and no
            // navigation.
            if (!MessageUtils.hasAnyPermission(
                    groupId, MessageUtils.getEncryptedMainAccount(),
                    ChatMemberPermissionType.MEMBER,
                    ChatMemberPermissionType.ADMIN,
                    ChatMemberPermissionType.OWNER
                )
            ) {
                ToastUtils.showToast(context, "您已不是本群成员，无法查看")
                return
            }
            val intent = createIntent(context, groupId,topUploadId, tabId)
            // Starting goes through startActivitySafely instead of context.startActivity.
            if (intent != null) {
                intent.startActivitySafely(context)
            }
        }

        /**
         * Uses the defaults, an empty top upload id and tab id 0, which opens on the first tab.
         */
        fun buildIntent(context: Context,groupId: String) = createIntent(context, groupId)

        fun createIntent(context: Context, groupId: String, topUploadId: String? = "", tabId: Int? = 0): Intent? {

            val intent = FragmentIntentHelper.createIntent(
                context,
                GroupAlbumPage::class.java.name,
                GroupAlbumPage::class.java.name,
                Bundle().apply {
                    putString("bundle_key_group_id", groupId)
                    // A null tabId is stored as 0. The page subtracts one from this value and
                    // clamps the result at zero.
                    putInt("Bundle_Key_Tab_Id", tabId ?: 0 )
                    // Not read by this class itself. It reaches the pager adapter through the
                    // arguments passed in setupViewPager.
                    putString("bundle_key_top_upload_id", topUploadId ?: "")
                }
            )
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent
        }
    }
}
