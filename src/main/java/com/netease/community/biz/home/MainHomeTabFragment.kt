/*
 * Runs the home tab of the main screen: a three-page ViewPager with a tab strip, a search button,
 * a punch-mood entry, a floating claw entry and a publish status bar. onViewCreated registers the
 * cache-key listeners and the publish listener, which onDestroyView removes again. It also
 * restores the last visited page and wires LiveData from the activity-scoped HomeTabViewModel.
 * Publish events reach publishStatusBar through publishListener, and a leftover draft is replayed
 * once from a background task. Profile updates drive both the first-run guides and the punch-mood
 * entry; while the tab is paused, that entry's refresh is deferred through flags kept in the view
 * model.
 */
package com.netease.community.biz.home

import analytics.GalaxyReporter
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.viewpager.widget.ViewPager
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.AppUtils
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.claw.ClawFigureGuideManager
import com.netease.community.biz.claw.ClawHomeEntryManager
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.biz.pc.PunchMoodDialog
import com.netease.community.modules.publish.api.bean.ReaderPublishBean
import com.netease.community.modules.publish.api.bean.ReaderRecommendBean
import com.netease.community.modules.publishnew.PublishManager as ReaderPublishManager
import com.netease.community.utils.GradientUtils
import com.netease.community.utils.MainHandler
import com.netease.newsreader.chat.session.group.select.RecentUsersFragment
import com.netease.newsreader.chat.session.group.select.RecentUsersType
import com.netease.newsreader.chat.util.normalizeScheme
import com.netease.newsreader.common.base.event.StringEventData
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import com.netease.newsreader.search.SearchNavigator
import com.netease.newsreader.support.Support
import app.databinding.ClawHomeBinding
import com.netease.newsreader.support.utils.sys.ScreenUtils
import stats.reporter.NoOpEventReporter
import app.publish.helper.PublishHelper
import app.R
import app.serverconfig.ServerConfigManager2
import share.ShareHelper
import app.share4.ShareParamFactory
import theme.ThemeManager
import topbar.SectionBuilder

class MainHomeTabFragment : MainTabFragment<ClawHomeBinding>() {
    /**
     * Scoped to the host activity, so the tab type, hive colour and punch-mood flags outlive this
     * fragment's view and are shared with other fragments of that activity.
     */
    private val viewModel: HomeTabViewModel by activityViewModels()
    /**
     * Built on first use because getString needs an attached context. The order fixes page
     * positions: 0 is FOLLOW, 1 is DISCOVER and 2 is HIVE.
     */
    private val tabs: List<TabInfo2> by lazy { createTabs() }
    /**
     * The adapter gets the same tabs list, so pager positions and indices into tabs always line
     * up.
     */
    private val pagerAdapter: MainTabPagerAdapter by lazy { createPagerAdapter() }
    /**
     * Posted 5000 ms after a success card is shown. updatePublishProgress removes it, so a late
     * timer cannot hide a newer upload state.
     */
    private val hideStatusBarRunnable = Runnable { resetStatusBar() }
    /**
     * Receives publish lifecycle callbacks. Each override calls the base reporter, but only acts
     * on the status bar for type 0.
     */
    private val publishListener = object : NoOpEventReporter<ReaderRecommendBean.ReaderPublishResultBean?>() {

        // Progress is the float ratio progress/total; for example, 300 of 1200 gives 0.25. No
        // cover image is passed, and a total of 0 yields NaN or Infinity under float division.
        override fun updateProgress(id: String?, progress: Long, total: Long, type: Int) {
            super.updateProgress(id, progress, total, type)
            NTLog.i(TAG, "publish updateProgress ${id};$type;$progress;$total")
            if (type == 0) {
                updatePublishProgress(
                    localDraftId = id,
                    progress = progress.toFloat() / total.toFloat(),
                    imagUri = null,
                )
            }
        }

        override fun onStart(publishId: String?, type: Int) {
            super.onStart(publishId, type)
            NTLog.i(TAG, "publish onStart ${publishId};$type")
            if (type == 0) {
                // Starts from the stored draft's progress and cover. An unknown id falls back to 0
                // and no image.
                val draft = ReaderPublishManager.getInstance().getDraft(publishId)
                updatePublishProgress(
                    localDraftId = publishId,
                    progress = draft?.progress ?: 0f,
                    imagUri = draft?.coverUri,
                )
                GalaxyReporter.reportEntryShow("发布提示_发布中")
            }
        }

        override fun onFail(publishId: String?, response: String?, errorMsg: String?, type: Int, responseData: ReaderRecommendBean.ReaderPublishResultBean?) {
            super.onFail(publishId, response, errorMsg, type, responseData)
            NTLog.i(TAG, "publish onFail ${publishId};$type;$response;$errorMsg")
            if (type == 0) {
                GalaxyReporter.reportEntryShow("发布提示_发布失败")
                // The failed card's lambda calls retryPublish. The cover comes from the stored
                // draft because the callback carries none, and the code and message go through the
                // type-20 lookups below.
                dataBind.publishStatusBar.showState(
                    PublishItem.SecondFailedState(
                        publishId,
                        ReaderPublishManager.getInstance().getDraft(publishId)?.coverUri,
                        resolveErrCode(publishId, type, response),
                        resolveErrMsg(publishId, type, errorMsg),
                    ) {
                        retryPublish(publishId)
                    },
                )
                // Closing the failed card cancels that publish through the manager.
                dataBind.publishStatusBar.onCloseClick = {
                    cancelPublishFromDialog(publishId)
                }
            }
        }

        override fun onSuccess(id: String?, responseData: ReaderRecommendBean.ReaderPublishResultBean?, type: Int) {
            super.onSuccess(id, responseData, type)
            NTLog.i(TAG, "publish onSuccess $id;$type")
            if (type == 0) {
                GalaxyReporter.reportEntryShow("发布提示_发布成功")
                // The card takes two callbacks: the first opens the returned scheme, and the
                // trailing one shares to the target string it receives. A scheduled result only
                // switches the card to PublishType.SCHEDULED.
                dataBind.publishStatusBar.showState(PublishItem.PublishCard(
                    id,
                    ReaderPublishManager.getInstance().getDraft(id)?.coverUri,
                    if (responseData?.isScheduledPublish == true) PublishType.SCHEDULED else PublishType.NORMAL,
                    {
                        openSchemeAfterPublish(responseData)
                    },
                ) {
                    sharePublishedItem(responseData, it)
                })
                // Hides the success card after 5 seconds unless another upload state arrives
                // first.
                dataBind.publishStatusBar.postDelayed(hideStatusBarRunnable, 5000)
            }
        }

    }

    override fun onTabShown() {
        super.onTabShown()

        // Each time the home tab appears, reports the selected sub-tab's name with event code 200,
        // then refreshes the claw entry state.
        dispatchEvent(200, StringEventData(tabs[dataBind.viewPager.currentItem].name))
        refreshPunchMoodEntry()
    }

    /**
     * Entering the tab reports the sub-tab name with code 201. Leaving it notifies listeners of
     * the feedback-dismiss key instead.
     */
    override fun onTabSwitched(goThisTab: Boolean) {
        super.onTabSwitched(goThisTab)
        if (goThisTab) {
            dispatchEvent(201, StringEventData(tabs[dataBind.viewPager.currentItem].name))
        } else {
            Support.getInstance().cacheProvider.notifyKeyChange<Any>("KEY_DISMISS_FEED_FEED_BACK")
        }
    }

    override fun onDestroyView() {
        // Must list the same three keys that onViewCreated adds; a missing key would leave this
        // fragment registered after its view is gone.
        Support.getInstance().cacheProvider.removeListeners(arrayOf(
            "KEY_GO_MAIN_HOME_SUB_TAB",
            "key_join_hive_status_changed",
            "KEY_MAIN_TAB_GUIDE_REMOVE",
        ), this)
        // Removes the same listener instance that onViewCreated added.
        PublishHelper.getPublishConfig().onCommentRemoved(publishListener)
        super.onDestroyView()
    }

    /**
     * Handles only the three keys registered in onViewCreated; any other key falls through the
     * when with no effect.
     */
    override fun onListenerChange(key: String, type: Int, code: Int, value: Any?) {
        when (key) {
            "KEY_MAIN_TAB_GUIDE_REMOVE" -> dismissGuides()
            "key_join_hive_status_changed" -> if (code == 1 && pagerAdapter.isHiveGuideShown) {
                pagerAdapter.notifyDataSetChanged()
            }
            "KEY_GO_MAIN_HOME_SUB_TAB" -> if (value is TabType) {
                // Moves to the tab whose type equals the payload. Payloads that are not a TabType
                // are ignored.
                dataBind.viewPager.currentItem = tabs.indexOfFirst { it.type == value }.takeIf { it >= 0 } ?: -1
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Keeps the floating entry paused in step with the fragment; onResume resumes it.
        dataBind.lobsterEntry.pause()
    }

    override fun onResume() {
        super.onResume()
        // Cleared on every resume, so a click counts only while the user is away on the page it
        // opened; updatePunchMood reads it while paused.
        viewModel.punchMoodEntryClicked = false
        // needRefreshPunchMood is set by updatePunchMood. With a valid record, the hide animation
        // runs after 200 ms; otherwise the entry is reset to the default add icons right away.
        if (viewModel.needRefreshPunchMood) {
            if (ProfileManager.getData().punchMoodRecord?.isValid() == true) {
                MainHandler.postDelayed({
                    refreshPunchMoodDelayed()
                }, 200)
            } else {
                dataBind.punchMoodHint.visibility = View.GONE
                dataBind.punchMoodEntry.visibility = View.VISIBLE
                dataBind.punchMoodIcon.setImageResource(R.drawable.icon_punch_mood_default)
                dataBind.punchMoodActionIcon.setImageResource(R.drawable.icon_punch_mood_add)
            }
            // Consumes the flag and stores the current punch id, which updatePunchMood compares
            // against to spot a new punch.
            viewModel.needRefreshPunchMood = false
            viewModel.lastPunchId = ProfileManager.getData().punchMoodRecord?.punchId
        }
        (requireActivity() as MainActivity).apply {
            // Requires the host to be MainActivity; any other activity makes this cast throw
            // ClassCastException.
            ClawFigureGuideManager.onActivityResumed(this)
        }
        dataBind.lobsterEntry.resume()
    }

    override fun createTopBar(): SectionBuilder? {
        return null
    }

    override fun getMainPageId(): Int {
        return R.id.home_main_page
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_tab_home
    }

    /**
     * The name supplier reads the pager each time it is called, so reports carry the sub-tab
     * selected at that moment, not at creation.
     */
    override fun createMainTabGalaxyHelper(): SubTabController {
        return SubTabController(getString(R.string.tab_news), { tabs[dataBind.viewPager.currentItem].name }, this::isCurrentTab)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers for exactly the keys that onListenerChange handles and onDestroyView removes.
        Support.getInstance().cacheProvider.addListeners(arrayOf(
            "KEY_GO_MAIN_HOME_SUB_TAB",
            "key_join_hive_status_changed",
            "KEY_MAIN_TAB_GUIDE_REMOVE",
        ), this)
        PublishHelper.getPublishConfig().onCommentAdded(publishListener)
        // The draft lookup runs as a Core task. checkPendingDraft posts its view work back to the
        // main looper itself.
        Core.task().call {
            checkPendingDraft()
        }.enqueue()

        dataBind.tabLayout.apply {
            setDistributeEvenly(false)
            setOnTabViewClickListener { _, position -> onTabClicked(position) }
        }

        dataBind.viewPager.apply {
            adapter = pagerAdapter
            // A limit equal to the tab count keeps all three pages alive, so switching tabs never
            // recreates a page.
            offscreenPageLimit = tabs.size
            dataBind.tabLayout.setViewPager(this)
            // Restores the page from the stored tid; for example, a stored HOME_HIVE maps to HIVE,
            // which is index 2. The view model gets the same type so observers start in sync.
            currentItem = tabs.indexOfFirst { it.type == lastVisitedTab() }.takeIf { it >= 0 } ?: -1
            viewModel.tabTypeLiveData.value = lastVisitedTab()
            subTabController.bindSubTabPager(this)
            // Every page change updates the shared tab type and saves the tid that lastVisitedTab
            // maps back on the next start.
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    viewModel.tabTypeLiveData.value = tabs.getOrNull(position)?.type
                    ConfigDefault.setHomeTabLastVisited(tabs.getOrNull(position)?.tid)
                }
            })
        }

        dataBind.searchButton.setOnClickListener {
            onSearchClick()
        }

        // distinctUntilChanged drops repeated equal values, so an unchanged tab state does not
        // restyle the bar again.
        viewModel.multiLevelTabInfo.distinctUntilChanged().observe(viewLifecycleOwner) {
            onHiveEventChanged(it)
        }
        viewModel.hiveBackgroundColor.observe(viewLifecycleOwner) {
            onBackgroundColorChanged(it)
        }
        observeProfile()
        setupClawEntry()
    }

    /**
     * Runs off the main thread. It prefers the draft behind the last draft id and otherwise takes
     * any pending draft. The pending state is cleared whether or not a draft was found.
     */
    private fun checkPendingDraft() {
        // 直接检查 ReaderPublishManager 中最后一个草稿
        val draftId = ReaderPublishManager.getInstance().getLastDraftId()
        val draft = ReaderPublishManager.getInstance().getDraft(draftId)
            ?: ReaderPublishManager.getInstance().findPendingDraft()
        if (draft != null) {
            // A type-0 draft first shows its upload state. If the same draft is also the failed
            // draft, restorePublishDraft then replaces that state with the failed card.
            Handler(Looper.getMainLooper()).post {
                if (draft.draftType == 0) {
                    updatePublishProgress(draft.localDraftId, draft.progress, draft.coverUri)
                }
                if (draft == ReaderPublishManager.getInstance().getFailedDraft()) {
                    restorePublishDraft(draft.localDraftId, draft)
                }
            }
        }
        ReaderPublishManager.getInstance().clearPendingState()
    }

    /**
     * Cancels any scheduled auto-hide and resets the bar before showing the uploading state, so an
     * old success card cannot linger or hide the new state.
     */
    @UiThread
    fun updatePublishProgress(localDraftId: String?, progress: Float, imagUri: Uri?) {
        dataBind.publishStatusBar.removeCallbacks(hideStatusBarRunnable)
        dataBind.publishStatusBar.reset()
        dataBind.publishStatusBar.showState(PublishItem.UploadingState(localDraftId, progress, imagUri))
    }

    /**
     * Replays a stored failure through publishListener.onFail with null response data. It gets the
     * same failed card and close action, and nothing is shown unless draftType is 0.
     */
    @UiThread
    fun restorePublishDraft(localDraftId: String?, publishBean: ReaderPublishBean) {
        dataBind.publishStatusBar.reset()
        publishListener.onFail(
            localDraftId,
            publishBean.publishErrCode,
            publishBean.publishErrMsg,
            publishBean.draftType,
            null,
        )
    }

    private fun onSearchClick() {
        SearchNavigator.openDefaultSearch(activity)
        GalaxyReporter.reportEntryClickSimple("首页搜索")
    }

    /**
     * guideShown is set before any other check, so this runs at most once per fragment instance.
     * When the figure guide takes priority, neither guide appears this time.
     */
    private fun showGuides() {
        if (guideShown) {
            return
        } else {
            guideShown = true
        }
        if (ClawFigureGuideManager.shouldGuideFigure()) {
            NTLog.i(TAG, "showGuides: AI搭子配置引导优先，本次不出，顺延下次启动")
            return
        }
        val appVersion = AppUtils.getAppVersion()
        // The play-rule dialog needs an app version containing playRuleVersion and no earlier
        // showing for it. The punch-mood guide follows when the dialog closes, or runs at once
        // otherwise.
        if (appVersion?.contains(playRuleVersion) == true && !CommonConfigDefault.getAppPlayRuleGuideHasShowed(playRuleVersion)) {
            showAppPlayRuleGuide(activity) {
                showPunchMoodHomeGuide()
            }
            CommonConfigDefault.setAppPlayRuleGuideHasShowed(playRuleVersion)
        } else {
            showPunchMoodHomeGuide()
        }
    }

    /**
     * Returns early for a null, finishing or destroyed activity; in that case appGuideDismiss
     * never runs.
     */
    private fun showAppPlayRuleGuide(activity: FragmentActivity?, appGuideDismiss: () -> Unit) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val inflate = LayoutInflater.from(activity).inflate(R.layout.guide_app_version_play_rule, null)
        // No title and a transparent window background leave the inflated layout to define
        // everything visible.
        guideDialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        guideDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        guideDialog?.setContentView(inflate, params)
        // Outside touches do not close the dialog. A back press cancels it, and the cancel
        // listener still runs the callback.
        guideDialog?.setCanceledOnTouchOutside(false)
        guideDialog?.setOnCancelListener { appGuideDismiss() }
        val btnView = guideDialog?.findViewById<TextView>(R.id.guide_play_btn)
        val ivClose = guideDialog?.findViewById<ImageView>(R.id.guide_play_close)
        btnView?.background = GradientUtils.createSolidDrawable(R.color.bee_Medium_Yellow, ScreenUtils.dp2pxInt(42f))
        btnView?.setOnClickListener {
            onAppGuideLearnMoreClick(activity, appGuideDismiss)
        }
        ivClose?.setOnClickListener {
            onAppGuideCloseClick(appGuideDismiss)
        }
        guideDialog?.show()
        //曝光打点
        GalaxyReporter.reportEntrance("新手引导弹窗_曝光")
    }

    private fun onAppGuideLearnMoreClick(activity: FragmentActivity, appGuideDismiss: () -> Unit) {
        AppRouter.openReaderDetail(activity, "WFC0327KHM3RGYZZ")
        // Dialog.dismiss does not fire the cancel listener, so the callback is invoked explicitly
        // here and in onAppGuideCloseClick.
        guideDialog?.dismiss()
        appGuideDismiss.invoke()
        GalaxyReporter.reportEntrance("新手引导弹窗_查看详情")
    }

    private fun onAppGuideCloseClick(appGuideDismiss: () -> Unit) {
        //  关闭
        guideDialog?.dismiss()
        appGuideDismiss.invoke()
    }

    /**
     * Both references let dismissGuides remove whichever guide is currently on screen.
     */
    private var guideDialog: Dialog? = null
    private var checkInGuideView: View? = null

    /**
     * Passes clawEntryEnabled, which onHiveEventChanged clears for the square hive, to the
     * floating entry view.
     */
    private fun refreshPunchMoodEntry() {
        dataBind.lobsterEntry.refreshState(clawEntryEnabled)
    }

    /**
     * Shown once per install: skipped when the stored flag is set or the profile already has any
     * punch.
     */
    private fun showPunchMoodHomeGuide() {
        if (getActivity()?.isFinishing == true) {
            return
        }
        if (CommonConfigDefault.getPunchMoodHome()) {
            return
        }
        val record = ProfileManager.getData().punchMoodRecord
        val totalCount = record?.totalCount ?: 0
        if (totalCount > 0){
            return
        }
        // The overlay's top padding is the action bar's window y minus 21 dp. For example, y = 300
        // px at 3x density gives 300 - 63 = 237 px.
        val location = IntArray(2)
        dataBind.actionBar.getLocationInWindow(location)
        getActivity()?.apply {
            checkInGuideView = LayoutInflater.from(context).inflate(R.layout.fragment_main_tab_home_check_in_guide, null)
            checkInGuideView?.setPadding(0, location[1] - ScreenUtils.dp2pxInt(21f), 0, 0)
            // A half-transparent black dim is added to the decor view so it covers the whole
            // window, and any tap on it removes it.
            checkInGuideView?.setBackgroundColor(Color.parseColor("#80000000"))
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.TOP
            }
            val rootView = (window.decorView as ViewGroup)
            rootView.addView(checkInGuideView, params)
            checkInGuideView?.setOnClickListener {
                rootView.removeView(checkInGuideView)
            }
            // Marked as shown once it has been added.
            CommonConfigDefault.setPunchMoodHome(true)
        }
    }

    /**
     * Also marks the play-rule guide as shown, so it cannot come back for this version.
     */
    private fun dismissGuides() {
        CommonConfigDefault.setAppPlayRuleGuideHasShowed(playRuleVersion)
        guideDialog?.dismiss()

        if (checkInGuideView != null) {
            (activity?.window?.decorView as? ViewGroup)?.removeView(checkInGuideView)
        }
    }

    /**
     * guideShown gates showGuides. clawEntryEnabled starts true and is recomputed on every hive
     * state.
     */
    private var guideShown = false
    private var clawEntryEnabled = true

    /**
     * Three cases. If paused after a click with a changed punch id, the refresh is deferred to
     * onResume. A valid record shows its mood icon and opens its link. Otherwise the empty entry
     * opens the sign page, first scheduling the one-time animation guide.
     */
    private fun updatePunchMood(data: ProfileData) {
        // 页面不可见时打卡状态已变化：等回到页面时再刷新入口
        if (!isResumed && viewModel.punchMoodEntryClicked && !TextUtils.equals(viewModel.lastPunchId, data.punchMoodRecord?.punchId)) {
            viewModel.needRefreshPunchMood = true
            // This click handler falls back to the fixed sign page when the record has no link.
            dataBind.punchMoodEntry.setOnClickListener {
                onPunchMoodWithStatusClick(it)
            }
            return
        }
        if (data.punchMoodRecord?.isValid() == true) {
            dataBind.punchMoodHint.visibility = View.GONE
            dataBind.punchMoodEntry.visibility = View.VISIBLE
            dataBind.punchMoodIcon.loadImage(data.punchMoodRecord?.moodIcon)
            dataBind.punchMoodActionIcon.setImageResource(R.drawable.icon_punch_mood_arrow)
            dataBind.punchMoodEntry.setOnClickListener { onPunchMoodWithRecordClick(it) }
        } else {
            if (!CommonConfigDefault.getPunchMoodGuide()) {
                MainHandler.postDelayed({
                    showPunchMoodGuide()
                }, 3000)
            } else {
                dataBind.punchMoodHint.visibility = View.GONE
                dataBind.punchMoodEntry.visibility = View.VISIBLE
                dataBind.punchMoodIcon.setImageResource(R.drawable.icon_punch_mood_default)
                dataBind.punchMoodActionIcon.setImageResource(R.drawable.icon_punch_mood_add)
            }
            dataBind.punchMoodEntry.setOnClickListener { onPunchMoodEmptyClick(it) }
        }
    }

    /**
     * Guides are scheduled only for profiles that are neither default nor loaded. The punch-mood
     * entry updates only when the server config enables it.
     */
    private fun observeProfile() {
        ProfileManager.getLiveData().observe(viewLifecycleOwner) {
            // The 10 ms post moves guide display out of the observer callback.
            if (!ProfileManager.isDefaultProfile(it) && !ProfileManager.isLoadedProfile(it)) {
                MainHandler.postDelayed({
                    showGuidesDelayed()
                }, 10L)
            }
            if (ServerConfigManager2.getInstance().isPunchMoodEnabled()) {
                updatePunchMood(it!!)
            }
        }
    }

    /**
     * Figure-guide observation starts only while that guide has not been completed. The entry view
     * attaches at once if the manager already has items, then follows queue visibility.
     */
    private fun setupClawEntry() {
        if (!CommonConfigDefault.isClawFigureGuided()) {
            (requireActivity() as MainActivity).apply {
                ClawFigureGuideManager.attachActivity(this)
                ClawFigureGuideManager.startObserving()
            }
        }
        ClawHomeEntryManager.startObserving()
        val entryView = dataBind.lobsterEntry
        if (ClawHomeEntryManager.hasItems()) {
            entryView.attach(dataBind.mainTabRootContainer) {
                refreshPunchMoodEntry()
            }
        }
        // Attaches only when not attached and detaches only when attached, so repeated signals do
        // not attach twice.
        ClawHomeEntryManager.setQueueStateListener { visible ->
            if (visible) {
                if (!entryView.isAttached()) {
                    entryView.attach(dataBind.mainTabRootContainer) {
                        refreshPunchMoodEntry()
                    }
                }
            } else if (entryView.isAttached()) {
                entryView.detach()
            }
        }
        // A highlight refreshes an attached entry, or attaches it first.
        ClawHomeEntryManager.setHighlightListener {
            if (entryView.isAttached()) {
                refreshPunchMoodEntry()
            } else {
                entryView.attach(dataBind.mainTabRootContainer) {
                    refreshPunchMoodEntry()
                }
            }
        }
    }

    private fun showGuidesDelayed() {
        showGuides()
    }

    /**
     * 展示打卡引导
     */
    private fun showPunchMoodGuide() {
        // Checked again because three seconds pass between scheduling in updatePunchMood and this
        // call. The flag is stored after the animation starts.
        if (!CommonConfigDefault.getPunchMoodGuide()) {
            PunchMoodDialog.showMoodAnimation(dataBind, ProfileManager.getData().punchMoodRecord)
            CommonConfigDefault.setPunchMoodGuide(true)
        }
    }

    /**
     * Posted 200 ms after onResume when a valid record is waiting for its refresh.
     */
    private fun refreshPunchMoodDelayed() {
        PunchMoodDialog.hideMoodAnimation(dataBind, ProfileManager.getData().punchMoodRecord)
    }

    private fun onPunchMoodEmptyClick(view: View?) {
        //无状态点击
        AppRouter.openUrl(context, "ntescommunity://nc/page?id=rn-status-sign&page=sign&__openType=2")
        GalaxyReporter.reportEntryClickSimple("状态打卡_首页_无状态")
        // This flag lets updatePunchMood defer a change that arrives while the opened page covers
        // this tab; the other two click handlers set it too.
        viewModel.punchMoodEntryClicked = true
    }

    private fun onPunchMoodWithRecordClick(view: View?) {
        AppRouter.openUrl(context, ProfileManager.getData().punchMoodRecord?.skipUrl)
        //有状态点击
        GalaxyReporter.reportEntryClickSimple("状态打卡_首页_有状态")
        viewModel.punchMoodEntryClicked = true
    }

    /**
     * Uses the record's link after normalizeScheme, or the fixed sign page when the record, its
     * link or the normalized value is null.
     */
    private fun onPunchMoodWithStatusClick(view: View?) {
        AppRouter.openUrl(context,
            ProfileManager.getData().punchMoodRecord?.skipUrl?.normalizeScheme()
                ?: "ntescommunity://nc/page?id=rn-status-sign&page=sign&__openType=2")
        GalaxyReporter.reportEntryClickSimple("状态打卡_首页_有状态")
        viewModel.punchMoodEntryClicked = true
    }

    /**
     * These tid strings are what ConfigDefault stores and what lastVisitedTab matches.
     */
    private fun createTabs() = listOf(
        TabInfo2(type = TabType.FOLLOW, name = getString(R.string.column_follow), tid = "HOME_FOLLOW",),
        TabInfo2(type = TabType.DISCOVER, name = getString(R.string.column_discover), tid = "HOME_DISCOVER"),
        TabInfo2(type = TabType.HIVE, name = getString(R.string.column_hive), tid = "HOME_HIVE"),
    )

    private fun createPagerAdapter(): MainTabPagerAdapter {
        return MainTabPagerAdapter(requireContext(), childFragmentManager, tabs)
    }

    /**
     * A click on the already selected tab dispatches event 108 with its name. The method returns
     * false in every case.
     */
    private fun onTabClicked(position: Int): Boolean {
        if (position == dataBind.viewPager.currentItem) {
            dispatchEvent(108, StringEventData(tabs[position].name))
        }
        return false
    }

    /**
     * On HIVE with a hive other than the square, the background shows and the indicator colour
     * follows dark mode. The square hive or no hive hides it and disables the claw entry; other
     * tabs just hide it.
     */
    private fun onHiveEventChanged(state: MultiLevelTabInfo) {
        clawEntryEnabled = true
        if (state.mainHomeTabType == TabType.HIVE) {
            if (state.hiveInfo != null && state.hiveInfo?.hiveCode != "HIVE_CODE_SQUARE") {
                dataBind.hiveBackground.visibility = View.VISIBLE
                dataBind.tabLayout.tabStrip.setSelectedIndicatorColor(resources.getColor(if (ThemeManager.getInstance().isDarkMode()) R.color.bee_Medium_Yellow else R.color.bee_Black33))
                dataBind.searchButton.tintColor(R.color.bee_Black33)
                dataBind.punchMoodEntry.setBackgroundResource(R.drawable.bg_punch_mood_home)
            } else {
                dataBind.hiveBackground.visibility = View.GONE
                dataBind.tabLayout.tabStrip.setSelectedIndicatorColor(resources.getColor(R.color.bee_Medium_Yellow))
                dataBind.searchButton.tintColor(R.color.bee_Black33)
                dataBind.punchMoodEntry.setBackgroundResource(R.drawable.bg_punch_mood_home)
                clawEntryEnabled = false
            }
            // Only this branch pushes a colour, which can be null. The observer set in
            // onViewCreated passes it on to onBackgroundColorChanged.
            viewModel.hiveBackgroundColor.value = state.hiveInfo?.parsedBackgroundColor()
        } else {
            dataBind.hiveBackground.visibility = View.GONE
            dataBind.tabLayout.tabStrip.setSelectedIndicatorColor(resources.getColor(R.color.bee_Medium_Yellow))
            dataBind.searchButton.tintColor(R.color.bee_Black33)
            dataBind.punchMoodEntry.setBackgroundResource(R.drawable.bg_punch_mood_home)
        }
        // The claw entry is refreshed only for the home navigation tag.
        if (state.mainTabTag == "TAG_NAV_HOME") {
            refreshPunchMoodEntry()
        }
    }

    /**
     * The colour is applied only while the background is visible; colours pushed for hidden states
     * are dropped.
     */
    private fun onBackgroundColorChanged(color: Int?) {
        if (dataBind.hiveBackground.visibility == View.VISIBLE) {
            dataBind.hiveBackground.setBackgroundColor(color!!)
        }
    }

    /**
     * Matched as a substring of the app version, and also used as the key for the play-rule
     * guide's shown flag.
     */
    private val playRuleVersion = "2.28"

    /**
     * Type 20 reads the code stored on the draft, or empty when there is no draft. Other types,
     * such as 0, pass the callback's response through.
     */
    private fun resolveErrCode(publishId: String?, type: Int, response: String?): String? {
        if (type == 20) {
            return ReaderPublishManager.getInstance().getDraft(publishId)?.publishErrCode ?: ""
        }

        return response
    }

    /**
     * Same rule as resolveErrCode, applied to the message.
     */
    private fun resolveErrMsg(publishId: String?, type: Int, errorMsg: String?): String? {
        if (type == 20) {
            return ReaderPublishManager.getInstance().getDraft(publishId)?.publishErrMsg ?: ""
        }

        return errorMsg
    }

    private fun cancelPublishFromDialog(publishId: String?) {
        ReaderPublishManager.getInstance().cancelPublish(publishId)
    }

    /**
     * The manager's retryPublish takes no id, so publishId is not used here.
     */
    private fun retryPublish(publishId: String?) {
        GalaxyReporter.reportEntryClickSimple("发布提示_重试")
        ReaderPublishManager.getInstance().retryPublish()
    }

    /**
     * The click is always reported, but nothing opens when the result, its scheme or the
     * normalized scheme is null.
     */
    private fun openSchemeAfterPublish(responseData: ReaderRecommendBean.ReaderPublishResultBean?) {
        GalaxyReporter.reportEntryClickSimple("发布提示_发布成功")
        responseData?.skipScheme?.normalizeScheme()?.let {
            AppRouter.openUrl(activity, it)
        }
    }

    /**
     * share_chat opens the recent-users picker; any other target goes to ShareHelper. Nothing is
     * shared without recommendDetail.
     */
    private fun sharePublishedItem(responseData: ReaderRecommendBean.ReaderPublishResultBean?, shareTo: String) {
        responseData?.recommendDetail?.let {
            val param = ShareParamFactory.newsShareParam(it, shareTo, "发布引导条")
            if (shareTo == "share_chat") {
                RecentUsersFragment.launch(
                        activity,
                        param,
                        RecentUsersType.SHARE,
                )
            } else {
                ShareHelper.share(activity, null, param)
            }
        }
    }

    /**
     * Run by hideStatusBarRunnable five seconds after a success card.
     */
    private fun resetStatusBar() {
        dataBind.publishStatusBar.hide()
    }

    companion object {
        private const val TAG = "MainHomeTabFragment"

        fun tag(): String = TAG

        /**
         * These ids must match the tids in createTabs. A missing or unknown value falls back to
         * DISCOVER.
         */
        fun lastVisitedTab(): TabType = when (ConfigDefault.getHomeTabLastVisited()) {
            "HOME_FOLLOW" -> TabType.FOLLOW
            "HOME_HIVE" -> TabType.HIVE
            "HOME_DISCOVER" -> TabType.DISCOVER
            else -> TabType.DISCOVER
        }

    }
}
