/*
 * Shows a horizontal, non-refreshable, paged list of templates for one primary and secondary tab
 * pair, loaded through PintuTemplateListVM. Fragment arguments supply the layout data and both
 * tabs, each read lazily on first use. setListener must be called before the adapter is created,
 * because createCustomAdapter passes the listener's current value to the adapter. On a refresh
 * into an empty adapter, when nothing is selected yet and this fragment's tabs match the
 * listener's current category and tab, it picks a template and pushes it to the listener before
 * the base class binds the items.
 */
package com.netease.community.modules.edit.image.pintu.list

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import com.netease.cm.core.Core
import com.netease.community.modules.edit.image.pintu.ImageLayoutData
import com.netease.community.modules.edit.image.pintu.PintuDataSource
import com.netease.community.modules.edit.image.pintu.PintuFragment
import com.netease.community.modules.edit.image.pintu.PintuTemplateData
import com.netease.community.modules.edit.image.pintu.TabInfo
import com.netease.newsreader.chat.session.group.member.base.BaseListByViewModelFragment
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import adapter.ListAdapter2

/**
 * <p>拼图模板列表
 */
class TemplateListFragment : BaseListByViewModelFragment<PintuTemplateData, Void>() {
    /**
     * Scoped to this fragment, so each tab fragment has its own paging state.
     */
    private val viewModel: PintuTemplateListVM by viewModels()
    private val layoutData by lazy { readLayoutData() }
    private val primaryTabInfo by lazy { readPrimaryTab() }
    private val secondaryTabInfo by lazy { readSecondaryTab() }
    /**
     * Not stored in the arguments, so a recreated fragment has null here until setListener is
     * called again.
     */
    private var listener: PintuDataSource? = null
    private var loadingView: View? = null

    override fun onViewReady(rootView: View) {
        // updateLoadingState toggles this view; if the layout has no such view, loading updates do
        // nothing.
        loadingView = rootView.findViewById(ViewIds.loading_progress)
        super.onViewReady(rootView)
    }

    override fun createCustomAdapter(): ListAdapter2<PintuTemplateData, Void> {
        // The adapter keeps the listener it gets here; a later setListener call does not reach it.
        return PintuTemplateListAdapter(getTracker(), primaryTabInfo, listener)
    }

    /**
     * 创建列表布局管理
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    fun setListener(listener: PintuDataSource?) {
        this.listener = listener
    }

    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController? {
        return StateViewController(
            viewStubInRoot,
            DrawableIds.news_base_empty_img_no_dark,
            ResourceIds.biz_square_empty_title,
            0,
            object : StateViewController.StateClickAdapter() {
                // Unlike the error view, this button resets the loading and state flags without
                // calling refreshData.
                override fun onButtonClick(v: View) {
                    updateLoadingState(true)
                    setEmptyLoading(false)
                    setErrorLoading(false)
                }

                override fun onStyleUpdate(stateView: View) {
                    super.onStyleUpdate(stateView)
                    // Hides the state image and recolours the button; the title stays visible
                    // here, unlike the error view.
                    if (stateView is CommonStateView) {
                        stateView.stateViewImg.visibility = View.GONE
                        stateView.stateViewBtn.setTextColor(
                            Core.context().getColor(ColorRes2.bee_BlackDD_nodark)
                        )
                    }
                }
            }).apply {
            setThemeStyle(3)
        }
    }

    override fun shouldShowNetError(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is off; the spacing follows the primary tab's category.
        setPullRefreshEnabled(false)
        recyclerView?.addItemDecoration(TemplateGridItemDecoration(primaryTabInfo?.category))
    }

    override fun createErrorView(viewStubInRoot: ViewStub?): StateViewController {
        return StateViewController(
            viewStubInRoot,
            DrawableIds.news_base_empty_img_no_dark,
            ResourceIds.biz_square_empty_title,
            ResourceIds.news_base_empty_error_net_btn_text,
            object : StateViewController.StateClickAdapter() {
                override fun onButtonClick(v: View) {
                    // Requests fresh data first, then shows loading and clears both state views.
                    refreshData(true)
                    updateLoadingState(true)
                    setEmptyLoading(false)
                    setErrorLoading(false)
                }

                override fun onStyleUpdate(stateView: View) {
                    super.onStyleUpdate(stateView)
                    if (stateView is CommonStateView) {
                        stateView.stateViewImg.visibility = View.GONE
                        stateView.stateViewTitle.visibility = View.GONE
                        stateView.stateViewBtn.setTextColor(
                            Core.context().getColor(ColorRes2.bee_BlackDD_nodark)
                        )
                    }
                }
            }).apply {
            setThemeStyle(3)
        }
    }

    override fun createXrayBuilder(rootView: View): XRayTarget.Builder? {
        return null
    }

    override fun shouldShowLoadingFooter(response: NGBaseDataBean<PageResponse<PintuTemplateData>>?): Boolean {
        // The footer appears only when hasMore is exactly true; a null response, null data or null
        // flag all give false.
        return response?.data?.hasMore == true
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.layout_image_edit_pintu_template_list
    }

    override fun createPageViewModel(): BasePageVM<PintuTemplateData> {
        // The layout data and secondary tab are passed in on every call before the shared view
        // model is returned.
        viewModel.setLayoutInputs(layoutData, secondaryTabInfo)
        return viewModel
    }

    override fun updateLoadingState(loading: Boolean) {
        loadingView?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun bindAdapter(
        adapter: ListAdapter2<PintuTemplateData, Void>?,
        response: NGBaseDataBean<PageResponse<PintuTemplateData>>?,
        isRefresh: Boolean,
        isNetResponse: Boolean
    ) {
        // Auto-selection runs only on a refresh into an adapter whose item list is non-null and
        // empty. It runs before super.bindAdapter, so the selection is set before the items are
        // bound.
        if (shouldAutoSelect() && isRefresh && null != adapter && adapter.items?.isEmpty() == true) {
            updateSelectedTemplate(response)
        }
        super.bindAdapter(adapter, response, isRefresh, isNetResponse)
    }

    private fun updateSelectedTemplate(response: NGBaseDataBean<PageResponse<PintuTemplateData>>?) {
        // isNullOrEmpty is also true when layoutData itself is null, so the first item is used.
        // Otherwise the first item with a matching id is used, or null when none matches.
        if (layoutData?.templateId.isNullOrEmpty()) {
            listener?.templateLiveData?.value = response?.data?.items?.getOrNull(0)
        } else {
            listener?.templateLiveData?.value = response?.data?.items?.firstOrNull {
                it.id == layoutData?.templateId
            }
        }
        // setTemplate is skipped when no item was found, for example with an empty page or an
        // unmatched templateId.
        listener?.templateLiveData?.value?.let {
            listener?.setTemplate(it)
        }
    }

    private fun shouldAutoSelect(): Boolean {
        // All three must hold: no template chosen yet, the listener's category equals this primary
        // tab's category, and its tab typeName equals this secondary tab's typeName. Two null
        // typeNames also count as equal.
        return listener?.templateLiveData?.value == null
                && listener?.categoryLiveData?.value == primaryTabInfo?.category
                && listener?.tabInfoLiveData?.value?.typeName == secondaryTabInfo?.typeName
    }

    private fun readLayoutData(): ImageLayoutData? {
        // as? yields null when the argument is missing or has another type, so callers must handle
        // null.
        return arguments?.getSerializable(PintuFragment.DATA_KEY) as? ImageLayoutData
    }

    private fun readPrimaryTab(): TabInfo? {
        return arguments?.getSerializable(PintuFragment.PRIMARY_TAB_KEY) as? TabInfo
    }

    private fun readSecondaryTab(): TabInfo? {
        return arguments?.getSerializable(PintuFragment.SUB_TAB_KEY) as? TabInfo
    }
}
