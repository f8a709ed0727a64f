/*
 * Shows a horizontal, page-snapping carousel of hives the user can join inside a panel, and passes
 * the user's choice back to a caller. launch builds the fragment, attaches the caller's
 * HiveSelectCallback and opens it in a panel, which then hands itself over through onPanelShow so
 * that the close button and the selection handling can dismiss it. The base request fragment gets
 * its request from buildRequest, which asks the HiveListRepository view model. onCacheResult turns
 * the response into SelectHiveBean items, and showHiveList spaces them, sizes the indicator and
 * centres the middle item. The adapter is given this fragment as its HiveSelectCallback, so taps
 * come back to onHiveSelected, which checks hiveUserStatus before forwarding the choice.
 */
package com.netease.community.modules.publishnew.hive.join

import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.biz.hive.whiteuser.WhiteUserApplyFragment
import com.netease.community.modules.publishnew.bean.HiveListData
import com.netease.community.modules.publishnew.bean.SelectHiveBean
import com.netease.community.modules.publishnew.hive.HiveSelectCallback
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import actionbar.createCloseBar
import app.databinding.ImagesBrowseBinding
import app.net.volley.BaseRequest
import app.pager.PanelListener
import app.refresh.NoRefreshState
import app.refresh.RefreshState
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import com.netease.newsreader.chat.util.visibleOrGone
import app.util.res.dpToPxRounded
import request.helpers.ResponseCodeChecker
import topbar.SectionBuilder

class JoinHiveListFragment :
    BaseRequestVDBFragment<NGBaseDataBean<HiveListData>, ImagesBrowseBinding>(),
    PanelListener,
    HiveSelectCallback {

    /**
     * Stays null until onViewReady runs; scrollToPosition casts it without a null check, so
     * scrolling must not happen before the view is ready.
     */
    var layoutManager: LinearLayoutManager? = null
        private set
    /**
     * The caller's callback. Both getSelectedHive and accepted selections are delegated to it;
     * while it is null they return null or do nothing.
     */
    private var selectListener:HiveSelectCallback? = null
    /**
     * Set only by onPanelShow; until then every goBackOrDismiss call here does nothing.
     */
    private var panel: FragmentPagePanel? = null
    private var adapter: HiveJoinAdapter? = null
    /**
     * The position last reported as the snapped item, with -1 meaning none; the scroll listener
     * compares against it so the indicator only changes when the snapped item changes.
     */
    var selectedPosition = -1
    val snapHelper = PagerSnapHelper()
    /**
     * Each item gets half of itemSpacing on each inner side, so two neighbours end up one full
     * itemSpacing apart; edgePadding pads only the outer sides of the first and last items.
     */
    val itemSpacing: Int = 8.dpToPxRounded()
    val edgePadding: Int = 20.dpToPxRounded()
    private val viewModelLazy by viewModels<HiveListRepository>()
    private val viewModel get() = viewModelLazy


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun hasTopBar(): Boolean {
        return true
    }
    override fun onViewReady(rootView: View?) {
        // The adapter receives this fragment as its HiveSelectCallback, and the snap helper is
        // attached so that each fling settles on a single item.
        adapter = HiveJoinAdapter(this)
        snapHelper.attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.adapter = adapter
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setItemViewCacheSize(3)
        super.onViewReady(rootView)
    }



    override fun createCacheStrategy(refreshKey: String?): RefreshState {
        // Returning no refresh state and no local data means the list only ever comes from the
        // request result.
        return NoRefreshState.getInstance()
    }

    override fun loadLocalData(): NGBaseDataBean<HiveListData>? {
        return null
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_join_hive_list_layout
    }

    override fun createTopBar(): SectionBuilder {
        // A close bar with an empty title; tapping it steps back or dismisses through the panel.
        return createCloseBar(this, "") {
            onTopBarClick(this@JoinHiveListFragment, it)
        }.apply {
            position = 1
        }
    }


    private fun onTopBarClick(fragment: JoinHiveListFragment, view: View) {
        fragment.panel?.goBackOrDismiss()
    }

    /**
     * On a successful code, the scroll listener tracks which view the snap helper would centre,
     * for example a snapped view at adapter position 4 with selectedPosition 3 moves the indicator
     * to 4. When no snap view is found, -1 is passed to the indicator.
     */
    override fun onCacheResult(isRefresh: Boolean, response: NGBaseDataBean<HiveListData>?) {
        super.onCacheResult(isRefresh, response)
            if (ResponseCodeChecker.isSuccessNgCode(response)) {
                binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        snapHelper.findSnapView(layoutManager)
                        val snapView = snapHelper.findSnapView(layoutManager)
                        val newPosition = snapView?.let { layoutManager?.getPosition(it) } ?: -1
                        if (newPosition != selectedPosition) {
                            selectIndicator(newPosition)
                            selectedPosition = newPosition
                        }
                    }
                })
                val hiveList = response?.data?.items
                if (DataUtils.valid(hiveList)) {
                    val selectedList = arrayListOf<SelectHiveBean>()
                    binding.imageView.visibility = View.VISIBLE
                    // Items keep their response order. Each one scans joinedHiveList linearly by
                    // hiveCode, and because null equals null in Kotlin, a hive with a null code
                    // counts as joined whenever the joined list holds a null code.
                    response?.data?.items?.forEach { hive ->
                        val isJoined =
                            response?.data?.joinedHiveList?.find { it?.hiveCode == hive?.hiveCode } != null
                        // Joined when the hive's code appears in joinedHiveList, otherwise normal.
                        val status = if (isJoined) SelectHiveBean.STATUS_JOINED else SelectHiveBean.STATUS_NORMAL
                        val bean =
                            SelectHiveBean(hive, status)
                        selectedList.add(bean)
                    }
                    showHiveList(selectedList)
                } else {
                    setEmptyLoading(true)
                }
            } else {
                // On a failure code, the server's message is used as the error title when it is
                // non-empty; otherwise a default network error title is shown.
                val view = getErrorView()
                view.setTitleAndButton(
                    if (TextUtils.isEmpty(response?.msg)) {
                        Core.context().getString(ResourceIds.news_base_empty_error_net_title)
                    } else {
                        response?.msg
                    },
                    DrawableIds.news_base_error_img,
                    ResourceIds.news_base_empty_error_net_btn_text
                )
                setErrorLoading(true)
            }
    }

    /**
     * The work is posted so it runs after the current layout pass. Layout is briefly re-enabled so
     * the scroll can take effect, then frozen while loading shows; hiding the loading state
     * releases it again.
     */
    override fun updateLoadingState(show: Boolean) {
        super.updateLoadingState(show)
        if (show) {
            binding.recyclerView.post {
                //中心帖子显示在屏幕正中间，初始数据加载将帖子列表滚动至中间位置
                binding.recyclerView.suppressLayout(false)
                scrollToPosition(7)
                binding.recyclerView.suppressLayout(true)
            }
        } else {
            binding.recyclerView.post {
                binding.recyclerView.suppressLayout(false)
            }
        }
    }

    override fun buildRequest(isRefresh: Boolean): BaseRequest<NGBaseDataBean<HiveListData>> {
        return viewModel.createRequest()
    }

    override fun onError(isRefresh: Boolean, error: VolleyError?) {
        super.onError(isRefresh, error)
        setErrorLoading(true)
    }


    /**
     * The indicator is filled with one dot per item and starts on the first. For 5 items, position
     * 0 gets edgePadding on the left and half the spacing on the right, position 4 gets the mirror
     * of that, and positions 1 to 3 get half the spacing on both sides. With a single item only
     * the first branch applies, so its right side gets half the spacing.
     */
    fun showHiveList(list: List<SelectHiveBean>) {
        val selectedCount = list.size
        binding.indicator.populate(selectedCount, 0)
        // 添加待选择帖子列表ItemDecoration
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // 计算第一项和最后一项的左右两侧间距
                val position = parent.getChildLayoutPosition(view)
                if (position == 0) {
                    outRect.left = edgePadding
                    outRect.right = itemSpacing / 2
                } else if (position == selectedCount - 1) {
                    outRect.left = itemSpacing / 2
                    outRect.right = edgePadding
                } else {
                    outRect.left = itemSpacing / 2
                    outRect.right = itemSpacing / 2
                }
            }
        })
        // A single dot is hidden because there is nothing to switch between.
        binding.indicator.visibleOrGone(selectedCount > 1)
        submitItems(list)
        // 初始加载数据时中间帖子展示在屏幕正中间
        val fragment = this
        // Posted so the new items have been laid out before centring, since scrollToPosition reads
        // the width of the first child.
        binding.recyclerView.post {
            centerAndSelect(fragment, selectedCount)
        }
    }

    private fun submitItems(items: List<SelectHiveBean>) {
        adapter?.setItemsAndNotify(items, true)
    }
    private fun centerAndSelect(fragment: JoinHiveListFragment, selectedCount: Int) {
        // Integer halving picks the middle item: 5 items give 2, 4 items give 2 and 0 items give
        // 0.
        fragment.scrollToPosition(selectedCount / 2)
        fragment.selectIndicator(selectedCount / 2)
    }

    /**
     * The offset places the item in the middle of the recycler. For a width of 1080 and a child
     * width of 800 the offset is 140; with no child laid out it becomes half the recycler width.
     */
    fun scrollToPosition(position: Int) {
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            position, (binding.recyclerView.width -
                    (binding.recyclerView.getChildAt(0)?.width
                        ?: 0)) / 2
        )
    }


    fun setSelectListener(listener: HiveSelectCallback?) {
        this.selectListener = listener
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        panel = dialog
    }

    override fun getSelectedHive(): HiveInfo? {
        return selectListener?.getSelectedHive()
    }

    /**
     * A null hive clears the caller's selection and closes the panel. For a non-null hive,
     * statuses 2 and 5 show a message with the apply limit in days and keep the panel open; status
     * 3 opens the white-user application and closes the panel; status 4 does nothing. Every other
     * status is forwarded to the caller and closes the panel.
     */
    override fun onHiveSelected(hiveInfo: HiveInfo?) {
        if(hiveInfo == null) {
            selectListener?.onHiveSelected(null)
            panel?.goBackOrDismiss()
            return
        }
        when (hiveInfo.hiveUserStatus) {
            2, 5 -> {
                ToastUtils.showToast(
                    context,
                    getString(
                        ResourceIds.biz_hive_white_list_apply_fail,
                        hiveInfo.whiteUserApplyLimitDays
                    )
                )
            }

            3 -> {
                activity?.let { WhiteUserApplyFragment.startWhiteUserApply(it, hiveInfo) }
                panel?.goBackOrDismiss()
            }

            4 -> {
            }

            else -> {
                selectListener?.onHiveSelected(hiveInfo)
                panel?.goBackOrDismiss()
            }
        }
    }

    fun selectIndicator(position: Int) {
        binding.indicator.setIndicatorSelect(position)
    }


    /**
     * Builds the XRay list builder over the recycler with the same spacing as the real list,
     * except that the trailing edge padding is fixed to position 9 instead of being based on an
     * item count.
     */
    override fun createXrayBuilder(rootView: View): XRayTarget.Builder {
        return XRay.newListAdapterBuilder(binding.recyclerView, tracker)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.getChildLayoutPosition(view)
                    when (position) {
                        0 -> {
                            outRect.left = edgePadding
                            outRect.right = itemSpacing / 2
                        }

                        9 -> {
                            outRect.left = itemSpacing / 2
                            outRect.right = edgePadding
                        }

                        else -> {
                            outRect.left = itemSpacing / 2
                            outRect.right = itemSpacing / 2
                        }
                    }
                }
            })
            .setConfig(
                XRay.newListItemBuilder(XRay.ListItemType.PUBLISH_HIVE)
            )
    }


    companion object {
        /**
         * Loads the fragment class through FragmentFactory with the app context's class loader and
         * calls its no-argument constructor. It then gives the fragment an empty argument bundle
         * that uses the same class loader, attaches the callback directly as a field and opens it
         * as a new panel that reports dismissal to the listener.
         */
        fun launch(
            activity: FragmentActivity,
            ca: HiveSelectCallback,
            listener: DialogInterface.OnDismissListener
        ) {
            val context: Context = Core.context()
            val args = Bundle()
            val hiveSelectFragment: Fragment = FragmentFactory.loadFragmentClass(
                context.classLoader,
                JoinHiveListFragment::class.java.name
            ).getConstructor().newInstance()
            args.classLoader = hiveSelectFragment.javaClass.classLoader
            hiveSelectFragment.arguments = args
            val joinHiveListFragment = hiveSelectFragment as JoinHiveListFragment
            joinHiveListFragment.setSelectListener(ca)
            PagePanelHelper.FACTORY.newPanel(
                activity.supportFragmentManager, joinHiveListFragment, null, listener
            )
        }
    }
}
