/*
 * Shows a fixed-height bottom panel of sticker tabs and hands the chosen sticker back through a
 * callback before closing the panel. The view model loads the tab data in onCreate. Observers
 * registered in onViewCreated pass that data to the pager adapter and the tab strip, and show or
 * hide the error and loading views. Taps in the sticker pages reach stickerListener, which reports
 * the current tab name, invokes the callback and closes the parent panel. The callback is set only
 * by show and is not stored in the arguments, so a fragment created any other way has a null
 * callback.
 */
package com.netease.newsreader.common.album.app.sticker

import analytics.GalaxyReporter
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import callback.Callback2
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.base.PageState
import com.netease.newsreader.common.album.app.sticker.bean.StickerHeaderInfo
import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo
import com.netease.newsreader.common.album.app.sticker.list.StickerListListener
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.NTESLottieView
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import app.databinding.HomeTopTabBinding2
import app.pager.PanelListener
import app.R
import app.sysinfo.SystemUtils2
import topbar.SectionBuilder

class SelectStickerPanelFragment : BaseVDBFragment<HomeTopTabBinding2>(), PanelListener {


    companion object {

        /**
         * Key for the boolean argument. The same bundle becomes the fragment's arguments and is
         * also passed to the panel helper, and the adapter receives the arguments.
         */
        val ARG_SHOW_MARK_FRIEND = "paramsShowMarkFriend"

        //显示贴纸列表面板
        fun show(
            context: Context?,
            showMarkFriend: Boolean,
            callback: Callback2<StickerInfo>,
            onDismissListener: DialogInterface.OnDismissListener?
        ) {
            // A null context shows nothing.
            context ?: return

            val bundle = Bundle()
            bundle.putBoolean(ARG_SHOW_MARK_FRIEND, showMarkFriend)
            val fragment =
                Fragment.instantiate(context, SelectStickerPanelFragment::class.java.name, bundle)
            (fragment as SelectStickerPanelFragment).callback = callback
            // Only a FragmentActivity context opens a panel. For any other context the fragment is
            // created and then dropped, and the callback never runs.
            if (context is FragmentActivity) {
                // The panel height is 81% of the screen height, truncated. For example, a 2000 px
                // screen gives 1620 px.
                PagePanelHelper.FACTORY.newPanelWithFixedHeight(
                    childFragmentManager = context.supportFragmentManager,
                    fragment = fragment as BaseFragment,
                    bundle = bundle,
                    fixHeight = (SystemUtils2.getScreenHeight() * 0.81f).toInt(),
                    listener = onDismissListener,
                    bgTranslate = true
                )
            }
        }
    }

    /**
     * Lazy because requireContext needs an attached fragment. It also lets stickerListener, which
     * is declared below, be initialized before the adapter captures it. The first access is in
     * onViewCreated.
     */
    private val adapter: StickerPagerAdapter by lazy {
        StickerPagerAdapter(
            requireContext(),
            this,
            arguments,
            stickerListener
        )
    }

    private var callback: Callback2<StickerInfo>? = null

    /**
     * Each handler looks up the current tab's typeName with getOrNull, so an out-of-range index
     * reports an empty name instead of throwing.
     */
    private val stickerListener = object : StickerListListener {
        override fun onStickerClick(data: StickerInfo) {
            val cur = binding.viewPager.currentItem
            val typeName = adapter.tabInfos.getOrNull(cur)?.typeName ?: ""
            GalaxyReporter.reportEntranceWithId("贴纸模态页_${typeName}_选贴纸", data.stickerId)
            // Sends true with the tapped sticker, then closes the panel that hosts this fragment.
            callback?.onCallback(true, data)
            with(PagePanelHelper) { this@SelectStickerPanelFragment.dismissParentPanel() }
        }

        override fun onHeaderChanged(data: StickerHeaderInfo) {
            val cur = binding.viewPager.currentItem
            val typeName = adapter.tabInfos.getOrNull(cur)?.typeName ?: ""
            GalaxyReporter.reportEntrance("贴纸模态页_${typeName}_标记好友")
            // Ignores the header data and always returns the sticker built by createAtUserSticker.
            callback?.onCallback(true, StickerInfo.createAtUserSticker())
            with(PagePanelHelper) { this@SelectStickerPanelFragment.dismissParentPanel() }
        }

        override fun onHeaderClick(data: StickerHeaderInfo) {
            val cur = binding.viewPager.currentItem
            val typeName = adapter.tabInfos.getOrNull(cur)?.typeName ?: ""
            GalaxyReporter.reportEntrance("贴纸模态页_${typeName}_标记状态")

            //已有心情时直接回调当前心情
            if (data.currentMoodInfo() != null) {
                callback?.onCallback(true, data.currentMoodInfo())
                with(PagePanelHelper) { this@SelectStickerPanelFragment.dismissParentPanel() }
                return
            }
            //点击切到打卡页面
            val index = viewModel.tabData.value?.tabInfos?.indexOfFirst { it.type == TabType.Punch }?.takeIf { it >= 0 }
            index ?: return
            binding.viewPager.setCurrentItem(index, true)
        }


    }


    /**
     * Lazy so that the same instance is both registered and unregistered.
     */
    private val pageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {

                // Indexes adapter.tabInfos directly by position.
                GalaxyReporter.reportEntrance("贴纸模态页_${adapter.tabInfos[position].typeName}")
            }
        }
    }

    /**
     * Created on the first pageState emission, after the view exists, so the ViewStub lookup finds
     * the inflated layout.
     */
    private val emptyViewHelper by lazy {
        StateViewController(
            binding.root.findViewById<ViewStub>(R.id.emptyViewStub),
            R.drawable.news_base_empty_img_no_dark,
            R.string.news_base_empty_error_net_title2,
            R.string.news_base_empty_error_net_btn_text,
            object : StateViewController.StateClickAdapter() {

                override fun onButtonClick(view: View) {
                    // Retry reloads the data. The pageState and tabData observers then update the
                    // screen.
                    viewModel.getDetailInfo()
                }

                override fun onStyleUpdate(stateView: View) {
                    super.onStyleUpdate(stateView)
                    // Only a CommonStateView gets the fixed button and title colors.
                    if (stateView is CommonStateView) {
                        stateView.stateViewBtn.setTextColor(
                            Core.context().getColor(
                                R.color.bee_BlackDD_nodark
                            )
                        )
                        stateView.stateViewTitle.setTextColor(
                            Core.context().getColor(
                                R.color.bee_Black99_nodark
                            )
                        )
                    }
                }
            }).apply { setThemeStyle(3) }
    }

    /**
     * Showing the panel needs no extra work here.
     */
    override fun onPanelShow(dialog: FragmentPagePanel?) {

    }

    private val viewModel: SelectStickerVM by viewModels()

    override fun getLayoutId3(): Int {
        return R.layout.paster_select_list_layout
    }

    override fun createTopBar(): SectionBuilder? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading in onCreate runs once per fragment instance. A recreated view gets the latest
        // tabData and pageState through its new observers.
        viewModel.getDetailInfo()
    }

    override fun onDestroy() {
        // The pager callback is unregistered only when the fragment itself is destroyed.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tabLayout.setDistributeEvenly(false)
        binding.tabLayout.setTextSize(14f)
        // The click handler returns false for every tab.
        binding.tabLayout.setOnTabViewClickListener { _, _ ->
            false
        }
        // Tapping the avatar view closes the panel without calling the callback.
        binding.avatarView.setOnClickListener {
            with(PagePanelHelper) { this@SelectStickerPanelFragment.dismissParentPanel() }
        }
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        observeViewModel()

    }


    private fun observeViewModel() {

        // A null bean or a null tab list leaves the pager untouched. The adapter is updated before
        // setViewPager2, so the tab strip is built from the new pages. The pager then opens on the
        // Recommend tab without animation.
        viewModel.tabData.observe(viewLifecycleOwner) { tabBean ->
            tabBean ?: return@observe
            val tabInfos = tabBean.tabInfos ?: return@observe
            binding.viewPager.offscreenPageLimit = 1
            adapter.updateTabs(tabInfos)
            binding.tabLayout.setViewPager2(binding.viewPager)
            val index = tabInfos.indexOfFirst { it.type == TabType.Recommend }
            binding.viewPager.setCurrentItem(index, false)
            // Posted so the color is applied after the tab strip has laid out its tab views.
            binding.tabLayout.post {
                applyTabTextColor()
            }
        }

        viewModel.pageState.observe(viewLifecycleOwner) {
            // ERROR shows the empty view and LOADING shows the progress view. Any other state
            // hides both.
            emptyViewHelper.setVisible(it == PageState.ERROR)
            showLoading(it == PageState.LOADING)
        }
    }


    /**
     * Playback starts only if the animation is not already running. When hiding, a running
     * animation is cancelled and its progress set to 0.3. An animation that is not running keeps
     * its current progress.
     */
    fun showLoading(show: Boolean) {
        val lv = binding.progress.findViewById<NTESLottieView>(R.id.base_loading_progressbar)
        binding.progress.setVisibility(if (show) View.VISIBLE else View.GONE)
        if(show){
            if(!lv.isAnimating) {
                lv.playAnimation()
            }
        } else{
            if(lv.isAnimating){
                lv.cancelAnimation()
                lv.setProgress(0.3F)
            }
        }
    }

    private fun applyTabTextColor() {
        binding.tabLayout.setTitleTextColor(R.color.music_tab_text_color)
    }

}
