/*
 * Shows a square page with a banner, a ranking list and several entry points, filled from a view
 * model's LiveData instead of the base class's request hooks, which return null here. onCreate
 * reads the tab and column arguments and starts a perf transaction. onViewReady binds the view
 * model, builds a retrying empty view, sets up the ranking RecyclerView and exposure tracking, and
 * then observes listLiveData. The isFirstLoad flag is shared between the observer and
 * loadSquareList and decides whether an error shows the empty view. The lifecycle and visibility
 * callbacks forward to the exposure helper.
 */
package com.netease.community.biz.square.list

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.GalaxyReporter
import analytics.GalaxyTracker
import app.databinding.SquareListBinding
import app.feed.list.GalaxyEvents
import app.net.volley.BaseRequest
import app.perf.PerfTracker
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import com.android.volley.VolleyError
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.community.biz.square.bean.DataState
import com.netease.community.biz.square.rankcollection.RankCollectionFragment
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import config.ConfigHelper

class SquareListFragment : BaseRequestVDBFragment<NGBaseDataBean<SquareMainResposeBean>, SquareListBinding>() {

    private val viewModel: SquareListVM by viewModels()
    private var emptyStateView: StateViewController? = null
    private var rankingAdapter: SquareRankAdapter? = null
    private var exposureHelper: GalaxyEvents? = null

    /**
     * Stays true until a result with non-null data arrives; after that, errors leave the existing
     * content in place and do not show the empty view.
     */
    private var isFirstLoad = true
    /**
     * Both names default to "" when the argument is missing, and they are joined into the exposure
     * column name.
     */
    private var tabName = ""
    private var columnName = ""

    override fun getViewId(): Int {
        return ViewIds.square_list_main_page
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_square_list_fragment_layout
    }

    /**
     * Null means there is no local cached result to show before loading.
     */
    override fun loadLocalData(): NGBaseDataBean<SquareMainResposeBean>? {
        return null
    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        binding.setListVM(viewModel)
        emptyStateView = StateViewController(binding.root.findViewById<ViewStub>(ViewIds.empty_view_stub),
            DrawableIds.news_base_empty_error_net_img,
            ResourceIds.news_base_empty_error_net_title2,
            ResourceIds.news_base_empty_error_net_btn_text,
            object : StateViewController.StateClickAdapter() {
                // The retry button reloads through the view model, passing the current isFirstLoad
                // value.
                override fun onButtonClick(v: View) {
                    loadSquareList()
                }
            })
        rankingAdapter = SquareRankAdapter(tracker)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Converts the dp constant to pixels and truncates, so a density of 2.625 turns 8dp
            // into 21px.
            private val itemSpacing: Int = (ITEM_SPACING_DP * resources.displayMetrics.density).toInt()

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // getChildAdapterPosition returns -1 for a view without a position, and such a
                // view also gets no top gap.
                if (parent.getChildAdapterPosition(view) > 0) { // 排除第一个 item ，不给与分隔
                    outRect.top = itemSpacing
                }
            }
        })
        binding.recyclerView.adapter = rankingAdapter
        exposureHelper = GalaxyEvents(object : GalaxyEvents.GalaxyEvConfig() {
            override fun eventColumnName(): String {
                return GalaxyTracker.joinName(tabName, columnName)
            }

            override fun isTargetVisible(): Boolean {
                // Exposure is only counted while the fragment itself is visible.
                return isVisible
            }
        })
        exposureHelper?.attach(binding.recyclerView, binding.scrollView)
        // The empty view is hidden and isFirstLoad is cleared before onCacheResult runs, so the
        // flag is already false during that call.
        viewModel.listLiveData.observe(viewLifecycleOwner) { result ->
            if (result!!.data != null) {
                emptyStateView?.setVisible(false)
                isFirstLoad = false
                onCacheResult(false, result.data!!)
            }
            if (result != null && result.data != null && result.data!!.data != null) {
                binding.setMainResponseBean(result.data!!.data!!)
                binding.spannerImgs.setData(result.data?.data?.bannerInfo?.bannerList)
                // Ends the "square_list" perf transaction started in onCreate, once the bound root
                // view draws.
                PerfTracker.finishOnDraw("square_list", binding.root)
            }
            if (result.data != null && result.data!!.data != null && result.data!!.data!!.rankingInfo != null && result.data!!.data!!.rankingInfo!!.rankingList != null) {
                rankingAdapter?.updateItems(result.data!!.data!!.rankingInfo!!.rankingList, true)
            }
            // This only fires while no data has been shown yet; the base error handling receives
            // result.isRefresh and a fresh VolleyError, and the retry empty view is then shown.
            if (result.state == DataState.ERROR && isFirstLoad) {
                onError(result.isRefresh, VolleyError())
                emptyStateView?.setVisible(true)
            }
        }
        // The bottom, content and footer containers all open the rank collection, and each reports
        // its own entrance label.
        binding.bottomContainer.setOnClickListener {
            RankCollectionFragment.start(requireContext())
            GalaxyReporter.reportEntrance("广场热门评分榜单_查看全部")
        }
        binding.contentContainer.setOnClickListener {
            RankCollectionFragment.start(requireContext())
            GalaxyReporter.reportEntrance("广场热门评分榜单_查看完整榜单")
        }
        binding.footerContainer.setOnClickListener {
            RankCollectionFragment.start(requireContext())
            GalaxyReporter.reportEntrance("广场热门评分榜单_查看完整榜单")
        }
        binding.activityCenterEntry.setOnClickListener {
            // Uses the global config's skipUrl when it is non-null and non-empty, and otherwise
            // falls back to the fixed in-app page link.
            var url = if (!TextUtils.isEmpty(
                    ConfigHelper.getInstance().getGlobalConfig()?.creatorActivity?.skipUrl
                )
            ) ConfigHelper.getInstance()
                .getGlobalConfig()?.creatorActivity?.skipUrl else "ntescommunity://nc/page?id=rn-activity-center"
            AppRouter.openUrl(context, url)
            GalaxyReporter.reportEntrance("广场热门评分榜单_活动中心")
        }
    }

    /**
     * This is the one load path used by the retry button; the view model decides how to load from
     * isFirstLoad.
     */
    fun loadSquareList() {
        viewModel.loadSquareList(isFirstLoad)
    }

    /**
     * No request is built here; list data reaches the fragment only through
     * viewModel.listLiveData.
     */
    override fun buildRequest(isRefresh: Boolean): BaseRequest<NGBaseDataBean<SquareMainResposeBean>>? {
        return null
    }

    override fun createXrayBuilder(rootView: View): XRayTarget.Builder {
        return XRay.newViewHolderFactory(rootView.findViewById(ViewIds.realUIContent), tracker)
            .setItemStyle(XRay.newListItemBuilder(XRay.ListItemType.COMMUNITY_SQUARE))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabName = arguments?.getString("arg_tab_name") ?: ""
        columnName = arguments?.getString("arg_column_name") ?: ""
        // The "square_list" key here matches the one passed to finishOnDraw in the observer.
        PerfTracker.startTransaction("page.square.list", "square_list", false)
    }

    override fun onDestroyView() {
        // The exposure helper is told before super tears the view down, while the recycler and
        // scroll view it was attached to still exist.
        exposureHelper?.onDestroyView()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        exposureHelper?.onPause()
    }

    override fun onResume() {
        super.onResume()
        exposureHelper?.onResume()
    }

    override fun onUserVisibleHintChanged(newVisibleState: Boolean) {
        super.onUserVisibleHintChanged(newVisibleState)
        // Keeps the helper's visibility in step with the host's visibility hint, alongside
        // isVisible in isTargetVisible.
        exposureHelper?.setUserVisible(newVisibleState)
    }

    override fun refreshData(isRefresh: Boolean): Boolean {
        return super.refreshData(isRefresh)
    }

    companion object {
        private const val ITEM_SPACING_DP = 8
    }
}
