/*
 * Builds the customer-service center page: a header, a sticky tab strip and a ViewPager of
 * question categories. onCreate asks the view model for the config, and onViewReady wires the
 * pager with an empty adapter, the sticky layout and observers on the page-state and config
 * LiveData. Page-state changes switch the loading frame and an error view whose retry button
 * fetches again. A loaded config fills the header texts, hands the categories to the adapter and
 * links the tab layout. Analytics entries are reported for category views, feedback taps and
 * contact taps.
 */
package com.netease.community.biz.customerservice

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import analytics.GalaxyReporter
import app.callback2.FragmentIntentHelper
import app.databinding.HomeTabPageBinding
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import com.netease.community.base.PageState
import com.netease.community.biz.AppRouter
import com.netease.community.biz.customerservice.bean.CategoryInfo
import com.netease.community.biz.customerservice.bean.CustomerServiceConfigResponse
import com.netease.community.biz.feedback.bean.FeedBackParamsBean
import com.netease.community.view.scroll.NRStickyLayout
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController

@StabilityInferred(parameters = 0)
class CustomerServiceCenterFragment : BaseVDBFragment<HomeTabPageBinding>() {

    override fun hasTopBar(): Boolean = false

    override fun getLayoutId3(): Int = LayoutRes2.fragment_customer_service_center_layout

    /**
     * viewModels() scopes the view model to this fragment, so its LiveData values outlive view
     * re-creation.
     */
    private val viewModel: CustomerServiceCenterVM by viewModels()

    /**
     * Created in onViewReady with an empty list and filled by onConfigLoaded; it stays null until
     * the view exists, hence the safe calls.
     */
    private var pagerAdapter: CustomerServiceCategoryAdapter? = null

    /**
     * Lazy, so the ViewStub lookup waits until the first ERROR state, when the binding already
     * exists.
     */
    private val emptyViewHelper: StateViewController by lazy {
        createEmptyViewHelper(this)
    }

    /**
     * Ensures the first category is reported only once per fragment instance, even if the config
     * is delivered again after a retry or view re-creation.
     */
    private var hasTrackedFirstCategory = false

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        this.binding.bannerImage.setOnClickListener { view2 -> onBackClick(this, view2) }
        this.binding.themeFrame.visibility = View.VISIBLE
        val context = this.requireContext()
        pagerAdapter = CustomerServiceCategoryAdapter(context, this.childFragmentManager, ArrayList<CategoryInfo>())

        val viewPager = this.binding.slider
        viewPager.adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 2
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Reports every selected category by its title; a missing or empty title sends
            // nothing.
            override fun onPageSelected(position: Int) {
                val title = pagerAdapter?.getPageTitle(position)?.toString() ?: ""
                if (title.isNotEmpty()) {
                    GalaxyReporter.reportEntrance("客服中心_问题分类_$title")
                }
            }
        })

        val stickyLayout = this.binding.stickyLayout
        stickyLayout.setEnableNestedScroll(true)
        stickyLayout.setDisallowIntercept(true)
        // Deferred by 100 ms so the header views have been laid out; reading their heights earlier
        // can give 0.
        stickyLayout.postDelayed({ updateStickyMargin(this, stickyLayout) }, 100L)
        val halfTransparent = this.binding.actionBarContainer
        stickyLayout.setTopViewScrollCallback { scrollY, alpha ->
            onHeaderScrolled(this, halfTransparent, scrollY, alpha)
        }
        // Both observers are tied to the view lifecycle, so they stop with the view and a
        // recreated view does not collect duplicates.
        viewModel.getPageStateLiveData().observe(getViewLifecycleOwner()) { pageState ->
            onPageStateChanged(this, pageState)
        }
        viewModel.getConfigLiveData().observe(getViewLifecycleOwner()) { configResponse ->
            onConfigLoaded(this, configResponse)
        }
        this.binding.overlayContainer.setOnClickListener { view2 -> onFeedbackClick(this, view2) }
        this.binding.pagerContainer.setOnClickListener { view2 -> onContactClick(this, view2) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fetch starts before the view exists; its result waits in LiveData and reaches the
        // observers once onViewReady attaches them.
        viewModel.fetchConfig()
    }

    private class EmptyRetryListener(
        private val fragment: CustomerServiceCenterFragment
    ) : StateViewController.StateClickAdapter() {
        /**
         * The error view's button retries the same config fetch.
         */
        override fun onButtonClick(view: View) {
            fragment.viewModel.fetchConfig()
        }
    }

    companion object {
        fun start(context: Context?) {
            if (context == null) {
                return
            }
            val fragmentClass = CustomerServiceCenterFragment::class.java
            val bundle = Bundle()
            val intent = FragmentIntentHelper.createIntent(context, fragmentClass.name, fragmentClass.name, bundle)
            FragmentIntentHelper.applyStatusBarType4(intent)
            context.startActivity(intent)
        }

        private fun createEmptyViewHelper(fragment: CustomerServiceCenterFragment): StateViewController {
            // The error view is inflated from emptyViewStub with the network-error image, title
            // and button text.
            return StateViewController(
                fragment.binding.root.findViewById<ViewStub>(ViewIds.emptyViewStub),
                DrawableIds.news_base_empty_error_net_img,
                ResourceIds.news_base_empty_error_net_title2,
                ResourceIds.news_base_empty_error_net_btn_text,
                EmptyRetryListener(fragment)
            )
        }

        private fun onBackClick(fragment: CustomerServiceCenterFragment, view: View?) {
            fragment.activity?.onBackPressed()
        }

        private fun onFeedbackClick(fragment: CustomerServiceCenterFragment, view: View?) {
            GalaxyReporter.reportEntrance("意见反馈_客服中心")
            AppRouter.openFeedBackWithSource(fragment.activity, FeedBackParamsBean.FeedbackEntrySource.FEEDBACK)
        }

        private fun onContactClick(fragment: CustomerServiceCenterFragment, view: View?) {
            GalaxyReporter.reportEntrance("客服中心_联系客服")
            // The URL is read from the config present at tap time; with no config yet or an empty
            // URL, the tap only sends the report.
            val url = fragment.viewModel.getConfigLiveData().value?.contactUrl
            if (!url.isNullOrEmpty()) {
                AppRouter.openUrl(fragment.context, url)
            }
        }

        private fun updateStickyMargin(fragment: CustomerServiceCenterFragment, stickyLayout: NRStickyLayout) {
            val statusBarHeight = fragment.binding.statusPlaceholder.height
            val topViewHeight = fragment.binding.rootLayout.height
            // Pins the sticky view below both header parts, for example a 24 px placeholder plus a
            // 200 px header gives a 224 px top margin.
            stickyLayout.setStickyViewMarginTop(statusBarHeight + topViewHeight)
        }

        private fun onHeaderScrolled(
            fragment: CustomerServiceCenterFragment,
            halfTransparent: LinearLayout,
            scrollY: Int,
            progress: Float
        ) {
            // Hide the header background once the header has almost scrolled away
            if (progress >= 0.95f) {
                fragment.binding.headerImageBg.visibility = View.GONE
            } else {
                fragment.binding.headerImageBg.visibility = View.VISIBLE
            }
            fragment.binding.progress = progress
            // The same progress drives the binding and the container's alpha: 0 leaves it
            // transparent, 0.5 half-opaque, 1 fully opaque.
            halfTransparent.setAlpha(progress)
        }

        private fun onPageStateChanged(fragment: CustomerServiceCenterFragment, pageState: PageState?) {
            // LOADING shows the loading frame, SUCCESS hides it, ERROR hides it and shows the
            // error view; null or any other state changes nothing.
            when (pageState) {
                PageState.LOADING -> fragment.binding.themeFrame.visibility = View.VISIBLE
                PageState.SUCCESS -> fragment.binding.themeFrame.visibility = View.GONE
                PageState.ERROR -> {
                    fragment.binding.themeFrame.visibility = View.GONE
                    fragment.emptyViewHelper.visible = true
                }
                else -> {}
            }
        }

        private fun onConfigLoaded(fragment: CustomerServiceCenterFragment, response: CustomerServiceConfigResponse?) {
            val binding = fragment.binding
            binding.themeFrame.visibility = View.GONE
            // Without a response the header uses a fixed default title, and that title is written
            // to both the hint and title variables.
            val title = response?.title ?: "客服中心"
            binding.hint = title
            val subtitle = response?.subtitle ?: ""
            binding.subtitle = subtitle
            binding.title = title
            val items = response?.items
            // Null or empty items stop here after the header is filled, leaving the adapter and
            // tabs untouched.
            if (items.isNullOrEmpty()) {
                return
            }
            fragment.pagerAdapter?.updateCategories(items)
            binding.tabLayout.setTextSize(14.0f)
            // The tab layout is linked only after the adapter has its categories, so tabs are
            // built from the real pages.
            binding.tabLayout.setViewPager(binding.slider)
            // The category shown first is reported here because the page-change listener only
            // reports later selections.
            if (!fragment.hasTrackedFirstCategory) {
                fragment.hasTrackedFirstCategory = true
                val firstItem = items.firstOrNull()
                val categoryName = firstItem?.name ?: ""
                if (categoryName.isNotEmpty()) {
                    GalaxyReporter.reportEntrance("客服中心_问题分类_$categoryName")
                }
            }
        }
    }
}
