package com.netease.community.biz.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import app.drawer.DrawerController
import app.databinding.DrawerMenuBaseBinding
import app.listener.ChangeListener
import app.databinding.HomeDrawerBinding
import com.netease.community.base.BaseVDBActivity
import com.netease.community.biz.AppRouter
import com.netease.community.biz.nonage.NonageModeFragment
import com.netease.newsreader.support.Support
import res.AppLayouts
import update.guide.UpdateGuide

/**
 * 主页：底部导航 [HomeTabViewModel.tabs] 放在 tab host 中，各 tab 的页面在 pager 里。发布 tab 不切页，
 * 而是打开发布面板。
 */
class MainActivity : BaseVDBActivity<HomeDrawerBinding>(), DrawerController {

    companion object {
        /**
         * CLEAR_TOP with SINGLE_TOP brings a running home screen to the front, and onNewIntent
         * then reads the tab extras.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }

        @JvmStatic
        fun getLaunchIntent(context: Context): Intent = createIntent(context)
    }

    private val viewModel: HomeTabViewModel by viewModels()

    /** Nonage mode turned on (1) replaces home and the screens above it with the mode's page. */
    private val nonageListener = ChangeListener<Any> { _, _, _, value ->
        if (value == 1) NonageModeFragment.start(this)
    }

    override fun getLayoutId(): Int = AppLayouts.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTabs()
        bindSideMenu()
        binding.setHomeInfo(viewModel)
        binding.setPagerAdapter(MainTabStateAdapter(this, viewModel.tabs.map { it.tag }))
        // The binding sets the pager's page before its adapter in one pass, so the adapter is
        // bound first and a tab from the intent moves the pager in a later pass.
        binding.executePendingBindings()
        selectTabFrom(intent)
        if (savedInstanceState == null) {
            UpdateGuide.showGuideIfNeeded(this)
        }
        Support.getInstance().cacheProvider.addListener("key_nonage_mode_change", nonageListener)
    }

    override fun onDestroy() {
        Support.getInstance().cacheProvider.removeListener("key_nonage_mode_change", nonageListener)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectTabFrom(intent)
    }

    /**
     * Tab order is the view model's, so a tab's index is also its page in the pager.
     */
    private fun setupTabs() {
        val tabHost = binding.tabHost
        tabHost.setup()
        viewModel.tabs.forEachIndexed { index, tab ->
            val indicator = if (tab is NavTab.PublishNavTab) {
                NavTab.inflatePublishItem(this, this)
            } else {
                NavTab.inflateNavItem(this, this, index, tab, viewModel)
            }
            // The pages are in the pager, so a tab's own content is an empty view.
            tabHost.addTab(tabHost.newTabSpec(tab.tag).setIndicator(indicator).setContent { View(this) })
        }
        tabHost.setCurrentTabInterceptor { index ->
            val isPublish = viewModel.tabs.getOrNull(index) is NavTab.PublishNavTab
            if (isPublish) {
                AppRouter.openPublishPage(this)
            }
            isPublish
        }
        tabHost.setOnSameTabSelectedListener { viewModel.emitIntEvent() }
        tabHost.setOnTabChangedListener { tag ->
            viewModel.currentTag = tag
            viewModel.selectTab(tag)
        }
    }

    /**
     * KEY_TAB_NAME picks the bottom tab ("home", "square", "message", "user") and KEY_COLUMN_NAME
     * the home tab's sub-tab ("discover", "follow", "hive"). A missing extra changes nothing.
     */
    private fun selectTabFrom(intent: Intent?) {
        val tabName = intent?.getStringExtra("KEY_TAB_NAME")
        if (!tabName.isNullOrEmpty()) {
            viewModel.selectTab(viewModel.toNavTag(tabName))
        }
        val columnName = intent?.getStringExtra("KEY_COLUMN_NAME")
        if (!columnName.isNullOrEmpty()) {
            val tabType = viewModel.parseTabType(columnName)
            // Posted so that the home tab's page, created when the pager lays out, is listening.
            binding.pager.post {
                Support.getInstance().cacheProvider.notifyChange("KEY_GO_MAIN_HOME_SUB_TAB", tabType)
            }
        }
    }

    /** The side menu's entries open their pages, as the 'me' tab's controls for the same pages do; the menu then closes. */
    private fun bindSideMenu() = with(binding.sideMenu) {
        mapOf<View, (Context) -> Unit>(
            bizDrawerMenuLlWallet to AppRouter::openMyWallet, bizDrawerMenuLlBrowserHistory to AppRouter::openMilkHistory,
            bizDrawerMenuLlDraftBox to AppRouter::openDraft, bizLlScan to AppRouter::openQRCode, bizLlSetting to AppRouter::openSettings,
            bizLlFeedback to { it.startActivity(AppRouter.createFeedBackListIntent(it)) }
        ).forEach { (entry, open) -> entry.setOnClickListener { open(it.context); delayCloseDrawer() } }
    }

    /** The side menu, which the 'me' tab's drawer button opens. */
    override fun getDrawerBinding(): DrawerMenuBaseBinding = binding.sideMenu

    override fun openDrawer() = binding.drawerLayout.openDrawer(GravityCompat.START)

    override fun closeDrawer() = binding.drawerLayout.closeDrawer(GravityCompat.START)

    override fun delayCloseDrawer(delay: Long) {
        binding.drawerLayout.postDelayed({ closeDrawer() }, delay)
    }

    fun isHomeTab(): Boolean {
        return viewModel.selectedIndex.value == viewModel.indexOfTab("TAG_NAV_HOME")
    }

    /**
     * The home tab shows publishing in its own status bar, so the toasts stay hidden there.
     */
    fun shouldBlockPublishToast(): Boolean = isHomeTab()
}
