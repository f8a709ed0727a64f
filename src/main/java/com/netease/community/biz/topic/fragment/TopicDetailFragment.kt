/*
 * Shows a topic's detail page: it requests the topic by the id passed in the fragment arguments,
 * hands a successful result to the activity-scoped view model, and binds each non-null value from
 * scopeLiveData to the pager, the header and the sticky tab view inside a sticky scroll layout.
 * Scroll callbacks from that layout drive the top bar's title fade, whether the overlay bar takes
 * clicks, and whether the publish button shows. After each bind, a one-shot layout listener
 * measures the header to set the scroll threshold and fade distance used by those callbacks. A
 * failed or empty response switches to an empty or error state and hides the share cell.
 */
package com.netease.community.biz.topic.fragment

import actionbar.createTitleShareBar
import app.comment.ui.CommentActionsHost
import analytics.GalaxyReporter
import analytics.GalaxyTracker
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import androidx.fragment.app.activityViewModels
import app.request2.RequestDefine
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.biz.topic.bean.TopicDetailInfoBean
import com.netease.community.biz.topic.bean.TopicDetailVarScope
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.PublishNavigator
import com.netease.community.view.scroll.NRStickyLayout
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.topbar.impl.cell.GradientBackCellImpl
import com.netease.newsreader.common.base.view.topbar.impl.cell.GradientShareCellImpl
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl
import com.netease.newsreader.common.base.view.topbar.impl.state.DefaultTopBarStateImpl
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.databinding.TopicDetailBinding
import app.util3.JsonUtils
import app.net.volley.BaseRequest
import app.perf.PerfTracker
import request.ConfiguredRequest
import app.res.ColorRes2
import app.res.DimenIds
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import request.helpers.ResponseCodeChecker
import app.common.slide.SlideTouchListener
import app.sysinfo.SystemUtils
import topbar.SectionBuilder
import app.topic.detail.TopicDetailPagerAdapter
import app.topic.detail.TopicDetailUtils
import app.viewmodel.ViewModelModule

/**
 * Serves as a sticky-layout callback, a pager primary-item listener and a slide-touch source, so
 * it coordinates header stickiness, tab selection and the parent's swipe gesture.
 */
class TopicDetailFragment :
    BaseRequestVDBFragment<NGBaseDataBean<TopicDetailInfoBean>, TopicDetailBinding>(),
    NRStickyLayout.StickViewStateCallback, TopicDetailPagerAdapter.PrimaryItemListener,
    SlideTouchListener {

    /**
     * Comes from activityViewModels(), so it is shared with anything else in the same activity
     * using that type, including its topicId and topicScope.
     */
    private val viewModel: TopicDetailViewModel by activityViewModels()

    /**
     * 发帖入口
     */
    private var publishEntry: CommentActionsHost? = null

    /**
     * 页面为空时显示的错误占位图
     */
    private var emptyView: StateViewController? = null

    /**
     * 渐变透明度
     */
    private var gradientAlpha = 0f

    /**
     * 标题透明度
     */
    private var titleAlpha = 0f

    /**
     * Measured by each page for its own header. The default works out to 63 px.
     */
    private var scrollThreshold = 315f / 5f

    /**
     * Divides the scroll past the title start point in onScrolled. It is replaced by the header
     * image's measured height once the header is laid out.
     */
    private var titleFadeDistance = 10f

    /**
     * Builds the entry only once, so repeated binds reuse the same button and click listener.
     */
    private fun initPublishEntry() {
        if (publishEntry == null) {
            publishEntry = app.publish.helper.PublishHelper.createPublishRequest(
                1,
                this,
                tracker,
                DrawableIds.news_main_navigation_tab_publish,
                -1,
                null
            )
            publishEntry!!.setClickListener(View.OnClickListener {
                // Reads the topic data when the button is clicked, not when it is created, so it
                // always publishes against the latest bound topic.
                PublishNavigator.setTopicAndOpen(context, viewModel.topicScope?.netData)
                GalaxyReporter.reportEntrance("话题详情页发布")
            })
        }
    }

    /**
     * Each registerCallback applies its lambda to the top bar cell with that key. The title
     * receives the current titleAlpha, so a rebind keeps the fade state from the last scroll.
     */
    private fun updateTopBar(bean: TopicDetailInfoBean) {
        if (topBar == null) {
            return
        }
        topBar?.registerCallback("top_bar_title") { view: TitleCellImpl ->
            view.setText(bean.title)
            view.alpha = titleAlpha
        }
        topBar?.registerCallback("top_bar_default_state") { view: DefaultTopBarStateImpl ->
            view.setThemeBackgroundResId(ColorRes2.bee_BG_FF)
        }
        topBar?.registerCallback("top_bar_gradient_share") { view: GradientShareCellImpl ->
            view.setBlackResAlpha(1f)
        }
        topBar?.registerCallback("top_bar_gradient_back") { view: GradientBackCellImpl ->
            view.setBlackResAlpha(1f)
        }
        // Undoes any earlier hideGradientShare from an error or empty state once real data has
        // been bound.
        showGradientShare()
    }

    private fun hideGradientShare() {
        if (topBar == null) {
            return
        }
        topBar?.registerCallback("top_bar_gradient_share") { view: GradientShareCellImpl ->
            view.visibility = View.GONE
        }
    }

    private fun initScrollView(rootView: View?) {
        // Posted so that it runs after layout, when the top bar has a real height. The sticky view
        // then pins just below it. It needs topBar to be non-null.
        binding.stickyLayout.post {
            binding.stickyLayout.setStickyViewMarginTop(topBar!!.height)
        }
        binding.stickyLayout.enableNestedScroll = true
        binding.stickyLayout.setStickViewStateCallBack(this)
        binding.stickyLayout.setDisallowIntercept(true)
        // Passes each scroll offset to the fragment's own fade logic first and then to the three
        // child views, so they all see the same scrolledY and totalRange.
        binding.stickyLayout.setTopViewScrollCallback { scrolledY, totalRange ->
            onScrolled(scrolledY)
            binding.vpView.onScrolled(scrolledY, totalRange)
            binding.headerView.onScrolled(scrolledY, totalRange)
            binding.stickView.onScrolled(scrolledY, totalRange)
        }
        //控制发帖入口的显示实现
        binding.stickyLayout.setOnScrollChangeListener(object : View.OnScrollChangeListener {
            private var totalScrollY = 0
            private var scrollYAtDown = 0

            override fun onScrollChange(
                v: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                NTLog.i("TopicDetailFragment", "scrollY : $scrollY")
                totalScrollY += scrollY
                // A downward scroll with a positive offset shows the publish button. An upward
                // scroll that ends within BUTTON_SIZE of the top hides it, but only while no
                // publishing activity is running.
                if (oldScrollY < scrollY && scrollY > 0) {
                    scrollYAtDown = totalScrollY
                    publishEntry?.show()
                } else if (oldScrollY > scrollY && scrollY < CommentActionsHost.BUTTON_SIZE
                    && !PublishHelper.hasPublishingActivity()
                ) {
                    publishEntry?.hide()
                }
            }
        })
    }

    /**
     * With the default threshold of 63, a scroll of 21 gives gradientAlpha 21/63 ≈ 0.33, and 63 or
     * more gives 1. On a device where dp2px(10f) is 30, the title stays hidden until 93. At 98 and
     * a fade distance of 10, titleAlpha becomes (98 − 93)/10 = 0.5.
     */
    private fun onScrolled(currentScrolledY: Int) {
        //渐变透明度计算
        gradientAlpha = if (currentScrolledY < scrollThreshold) {
            currentScrolledY.toFloat() / scrollThreshold
        } else {
            1f
        }
        //标题透明度计算
        val distanceBeforeFadeTitle = scrollThreshold + ScreenUtils.dp2px(10f)
        titleAlpha = if (currentScrolledY < distanceBeforeFadeTitle) {
            0.toFloat()
        } else {
            (currentScrolledY.toFloat() - distanceBeforeFadeTitle) / titleFadeDistance
        }

        if (topBar == null) {
            return
        }
        topBar?.registerCallback("top_bar_title") { view: TitleCellImpl ->
            view.alpha = titleAlpha
        }
        // The overlay bar takes clicks only once the header has scrolled past the threshold.
        topBar?.setOverlayTopBarClickable(currentScrolledY >= scrollThreshold)
    }

    /**
     * Each emission from scopeLiveData binds the children, sets up the publish entry and top bar,
     * and adds a new header layout listener. The scope must already hold netData, or the !!
     * throws.
     */
    private fun bindScope(scope: TopicDetailVarScope) {
        updateLoadingState(false)
        val bean = scope.netData!!
        binding.vpView.bindData(bean, childFragmentManager, this)
        binding.headerView.bind(bean)
        binding.stickView.bindScope(scope)
        initPublishEntry()
        updateTopBar(bean)
        listenHeadImageLayout(scope)
        // A topic with no usable tab list still shows its header, but the page area gets the empty
        // placeholder.
        if (!DataUtils.valid(bean.tabList)) {
            scheduleEmptyView()
        }
    }

    private fun showGradientShare() {
        if (topBar == null) {
            return
        }
        topBar?.registerCallback("top_bar_gradient_share") { view: GradientShareCellImpl ->
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing until createEmptyView has stored the page-area controller.
     */
    private fun scheduleEmptyView() {
        if (emptyView == null) {
            return
        }
        val handler = Handler(Looper.getMainLooper())
        // Posted to the main looper so the header has a measured height. The placeholder's top
        // margin is then the header height plus the status bar, which keeps it below the header. A
        // header height of 0 leaves the margin unchanged.
        handler.post(Runnable {
            val headerHeight = binding.headerView.height
            if (headerHeight > 0) {
                val params =
                    binding.vpStub.viewStub?.layoutParams as? ViewGroup.MarginLayoutParams
                if (params != null) {
                    params.topMargin = headerHeight + SystemUtils.getStatusBarHeight()
                    binding.vpStub.viewStub?.layoutParams = params
                }
            }
            emptyView?.setVisible(true)
            //当显示错误占位图时, StickView 不能滑动
            binding.stickyLayout.setStickSelfCanScroll(false)
        })
    }

    // Updates the scroll threshold and title fade distance once the header has been measured
    private fun listenHeadImageLayout(scope: TopicDetailVarScope) {
        val hasValidTopic = TopicDetailUtils.isValidTopic(scope.netData)
        binding.headerView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed at once so that each listener runs for exactly one layout pass.
                binding.headerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val headerHeight = binding.headerView.measuredHeight
                val headImgHeight = if (hasValidTopic) {
                    binding.headerView.mTopicDetailHeadImg?.measuredHeight ?: 0
                } else {
                    0
                }
                // For example, a valid topic with a 600 px header, a 300 px head image and
                // dp2pxInt(10f) of 30 gives a content height of 270. With a 150 px top bar the
                // threshold becomes 120, and the fade distance becomes 300. For a topic that is
                // not valid, the image and 10 dp gap are left out.
                val contentHeight =
                    headerHeight - headImgHeight - (if (hasValidTopic) ScreenUtils.dp2pxInt(10f) else 0)
                scrollThreshold = (contentHeight - (topBar?.height ?: 0)).toFloat()
                titleFadeDistance =
                    (binding.headerView.mTopicDetailHeadImg?.measuredHeight ?: 0).toFloat()
            }
        })
    }

    /**
     * Compares the touch point in raw screen coordinates with each non-null view's global visible
     * rect. Each view overwrites the mark, so with the single view passed here the result is
     * whether the touch lands in that view's visible area.
     */
    private fun isTouchInside(downEvent: MotionEvent, vararg targetView: View?): Boolean {
        var insideMark = false;
        targetView.forEach { view ->
            view ?: return@forEach
            val rect = Rect()
            view.getGlobalVisibleRect(rect)
            insideMark = rect.contains(downEvent.rawX.toInt(), downEvent.rawY.toInt())
        }
        return insideMark
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_topic_detail_main
    }

    override fun onViewReady(rootView: View) {
        super.onViewReady(rootView)
        binding.setViewModel(viewModel)
        // topicId must be set before the scope is looked up. The scope is activity-scoped, so its
        // topicId is copied in for other users of the same scope.
        val fragmentArgs = arguments
        viewModel.topicId = fragmentArgs?.getString("KEY_TOPIC_ID")
        val scope = activity?.let { ViewModelModule.forActivity(it).get(TopicDetailVarScope::class.java) }
        viewModel.topicScope = scope
        viewModel.topicScope?.topicId = viewModel.topicId
        binding.stickView.setViewPager(binding.vpView.mViewPager)
        initScrollView(rootView)
        // Paired with popColumn in onDestroy, using the same string form of topicId (which is
        // "null" when no id was passed).
        GalaxyTracker.pushColumn(viewModel.topicId.toString())

        viewModel.scopeLiveData.observe(this) { data ->
            if (data != null) bindScope(data)
        }
    }

    /**
     * Gives all three views the same sticky flag and topic validity, so their sticky styling stays
     * in step.
     */
    override fun onStickStateChanged(isSticky: Boolean) {
        binding.vpView.updateSticky(
            isSticky,
            TopicDetailUtils.isValidTopic(viewModel.topicScope?.netData)
        )
        binding.headerView.updateSticky(
            isSticky,
            TopicDetailUtils.isValidTopic(viewModel.topicScope?.netData)
        )
        binding.stickView.updateSticky(
            isSticky,
            TopicDetailUtils.isValidTopic(viewModel.topicScope?.netData)
        )
    }

    override fun setErrorLoading(show: Boolean) {
        super.setErrorLoading(show)
        if (show) {
            hideGradientShare()
        }
    }

    /**
     * Reflects the choice made on the latest down event in onSlideTouchEvent.
     */
    override fun isSlideEnabled(): Boolean {
        return allowParentIntercept
    }

    override fun getPageName2(): String? {
        return PerfTracker.buildInstanceKey("topic.detail", this)
    }

    /**
     * Stores a page-area controller for scheduleEmptyView. It returns a second controller on the
     * header stub, shown with the offline text and offset by the status bar plus action bar
     * height. If the header stub is absent, it falls back to the base implementation.
     */
    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController? {
        emptyView = StateViewController(
            binding.vpStub.viewStub,
            DrawableIds.news_base_empty_img,
            ResourceIds.news_base_empty_title,
            -1,
            null
        )
        val headerStub: ViewStub? = binding.headerStub.viewStub
        return if (headerStub != null) {
            val params = headerStub.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(
                0,
                SystemUtils.getStatusBarHeight()
                        + Core.context().resources.getDimensionPixelSize(DimenIds.base_action_bar_height),
                0,
                0
            )
            headerStub.layoutParams = params
            StateViewController(
                headerStub,
                DrawableIds.news_base_empty_img,
                ResourceIds.biz_topic_detail_offline,
                -1,
                null
            )
        } else {
            super.createEmptyView(viewStubInRoot)
        }
    }

    override fun createTopBar(): SectionBuilder? {
        // Starts with an empty title. updateTopBar fills it in once data is bound, and the
        // right-hand action opens the view model's more panel.
        return createTitleShareBar(this, "") { v ->
            viewModel.showMorePanel(activity as FragmentActivity)
        }
    }

    /**
     * Fetches the detail for the current topicId and parses the raw response with the token below,
     * so Gson keeps the nested generic type.
     */
    override fun buildRequest(isRefresh: Boolean): BaseRequest<NGBaseDataBean<TopicDetailInfoBean>> {
        return ConfiguredRequest<NGBaseDataBean<TopicDetailInfoBean>>(
            RequestDefine.getTopicDetail(viewModel.topicId)
        ) { response ->
            JsonUtils.fromJsonToken(response, ResponseTypeToken())
        }
    }

    /**
     * A TypeToken subclass captures NGBaseDataBean<TopicDetailInfoBean> at runtime, which a plain
     * class reference cannot express.
     */
    class ResponseTypeToken : TypeToken<NGBaseDataBean<TopicDetailInfoBean>>()

    /**
     * Every network error ends in the error state. The page is still marked ready for the
     * performance tracker.
     */
    override fun onError(isRefresh: Boolean, error: VolleyError?) {
        super.onError(isRefresh, error)
        setErrorLoading(true)
        PerfTracker.markReadyOnDraw(getPageName2()!!, view)
    }

    override fun createXrayBuilder(rootView: View): XRayTarget.Builder {
        return XRay.newViewHolderFactory(
            rootView.findViewById(ViewIds.topic_detail_content_container),
            tracker
        )
            .setHeadLayoutId(LayoutRes2.xray_view_head_content)
            .setItemStyle(XRay.newListItemBuilder(XRay.ListItemType.USER_CONTENT))
    }

    /**
     * Supplies no locally stored data, so the page has nothing to show before the request
     * finishes.
     */
    override fun loadLocalData(): NGBaseDataBean<TopicDetailInfoBean>? {
        return null
    }

    override fun onCacheResult(
        isRefresh: Boolean,
        response: NGBaseDataBean<TopicDetailInfoBean>?
    ) {
        // Only a success code with non-null data reaches the view model. The page is bound later,
        // when scopeLiveData emits.
        if (ResponseCodeChecker.isSuccessNgCode(response) && response?.data != null) {
            viewModel.updateDetail(response.data)
            PerfTracker.markReadyOnDraw(getPageName2()!!, view)
        } else {
            updateLoadingState(false)
            // This one response code selects the empty state. Every other failure, including a
            // null response, selects the error state, and both hide the share cell.
            if (response != null && response.code == "1000101") {
                setEmptyLoading(true)
            } else {
                setErrorLoading(true)
            }
            PerfTracker.markReadyOnDraw(getPageName2()!!, view)
        }
    }

    /**
     * The duration is reported before super.onDestroy(), and the column pushed in onViewReady is
     * popped afterwards.
     */
    override fun onDestroy() {
        GalaxyReporter.reportTopicDetailDuration(viewModel.topicId, getVisibleHelper())
        super.onDestroy()
        GalaxyTracker.popColumn(viewModel.topicId.toString())
    }

    /**
     * Resets to true and then disables parent interception when the touch starts inside the pager,
     * so horizontal swipes there go to the pager instead of the slide gesture.
     */
    override fun onSlideTouchEvent(downEvent: MotionEvent): Boolean {
        allowParentIntercept = true
        allowParentIntercept = !isTouchInside(downEvent, binding.vpView)
        return allowParentIntercept
    }

    override fun onSlideSizeChanged(slideWidth: Int, width: Int) {}

    /**
     * Acts only when the topic has tabs and the position differs from the one stored in the scope,
     * so reselecting the current tab does not reload it.
     */
    override fun onPrimaryItemSelected(position: Int) {
        val tabList = viewModel.topicScope?.netData?.tabList
        if (DataUtils.valid(tabList)) {
            val scope = viewModel.topicScope
            if (scope == null || scope.currentGroupIndex != position) {
                viewModel.topicScope?.currentGroupIndex = position
                binding.vpView.selectTab(position, viewModel.topicScope?.netData)
            }
        }
    }

    /**
     * Like setErrorLoading, this hides the share cell whenever the empty state is shown.
     */
    override fun setEmptyLoading(show: Boolean) {
        super.setEmptyLoading(show)
        if (show) {
            hideGradientShare()
        }
    }

    /**
     * Defaults to true, so the parent may intercept until the first down event is checked.
     */
    private var allowParentIntercept = true
}
