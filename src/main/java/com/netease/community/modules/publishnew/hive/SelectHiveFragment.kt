/*
 * Runs a bottom-panel picker of the hives the user has joined. A request built by
 * JoinedHiveListRequest fills a HiveListAdapter, and the adapter's taps come back to
 * onHiveSelected here. That method checks hiveUserStatus before passing a choice to the outer
 * HiveSelectCallback given through setCallback, so rows are filtered here rather than in the
 * adapter. The panel reference arrives only through onPanelShow, and until then the null-safe
 * close calls do nothing.
 */
package com.netease.community.modules.publishnew.hive

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.community.biz.hive.bean.ActInfo
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.biz.hive.whiteuser.WhiteUserApplyFragment
import com.netease.community.modules.publishnew.bean.JoinedListData
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import actionbar.createCloseBar
import app.databinding.SupportListBinding
import app.net.volley.BaseRequest
import app.pager.PanelListener
import app.refresh.NoRefreshState
import app.refresh.RefreshState
import analytics.GalaxyReporter
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import request.helpers.ResponseCodeChecker
import topbar.SectionBuilder
import app.touch.ViewUtils

class SelectHiveFragment : BaseRequestVDBFragment<NGBaseDataBean<JoinedListData>, SupportListBinding>(), PanelListener, HiveSelectCallback {

    private val viewModel: JoinedHiveListRequest by viewModels()

    private var panel: FragmentPagePanel? = null

    private var adapter: HiveListAdapter? = null

    override fun hasTopBar(): Boolean {
        return true
    }

    override fun createTopBar(): SectionBuilder {
        return createCloseBar(this, Core.context().getString(ResourceIds.biz_select_hive_title)) {
            onCloseClick(it)
        }.also {
            it.position = 1
        }
    }

    /**
     * This is the outer receiver of the final choice. When it is null, selections still close the
     * panel but report nothing.
     */
    private var callback : HiveSelectCallback? = null

    fun setupRecyclerView() {
        // The fragment itself is the adapter's callback, so every tap passes through the status
        // checks in onHiveSelected.
        adapter = HiveListAdapter(this)
        binding.listView.layoutManager = LinearLayoutManager(context).apply {
            orientation = androidx.recyclerview.widget.RecyclerView.VERTICAL
        }
        binding.listView.adapter = adapter
    }

    override fun buildRequest(isRefresh: Boolean): BaseRequest<NGBaseDataBean<JoinedListData>> {
        return viewModel.buildRequest()
    }

    /**
     * No cached or local response is used (see loadLocalData), so the shown list comes from
     * buildRequest.
     */
    override fun createCacheStrategy(refreshKey: String?): RefreshState {
        return NoRefreshState.getInstance()
    }

    override fun updateViewState(
        isNetResponse: Boolean,
        isRefresh: Boolean,
        response: NGBaseDataBean<JoinedListData>?
    ) {
        super.updateViewState(isNetResponse, isRefresh, response)
        // There are three outcomes. A success code with a non-empty item list shows the list, a
        // success with no items shows the empty state, and any other code shows the error state.
        if (ResponseCodeChecker.isSuccessNgCode(response)) {
            val list = response?.data?.items
            if (DataUtils.valid(list)) {
                showHiveList(list!!)
                var actInfo: ActInfo? = null
                // The activity banner is handled only when the list is non-empty. Without a link
                // it is made invisible rather than gone, which keeps its layout space.
                response?.data?.actInfo?.let {
                    actInfo = it
                    if (!TextUtils.isEmpty(it.link)) {
                        ViewUtils.show(binding.titleView)
                    } else {
                        ViewUtils.setInvisible(binding.titleView)
                    }
                    binding.titleView.setText(it.title ?: "", true)
                    binding.titleView.setOnClickListener {
                        GalaxyReporter.reportEntrance("发布页_激励说明")
                        actInfo?.let { AppRouter.openHalfWebView(context, it.link, it.title ?: "") }
                    }
                }
            } else {
                setEmptyLoading(true)
            }
        } else {
            setErrorLoading(true)
        }
    }

    override fun onError(isRefresh: Boolean, error: VolleyError?) {
        super.onError(isRefresh, error)
        setErrorLoading(true)
    }

    override fun onHiveSelected(hiveInfo: HiveInfo?) {
        // Null comes from the no-hive row. It is forwarded as is, and the panel closes.
        if (hiveInfo == null) {
            callback?.onHiveSelected(null)
            panel?.goBackOrDismiss()
        }
        else {
            val status = hiveInfo.hiveUserStatus

            // Statuses 2 and 5 keep the panel open and show a toast formatted with
            // whiteUserApplyLimitDays. Status 3 opens WhiteUserApplyFragment and closes the panel
            // without reporting a choice. Status 4 does nothing, and any other status is reported
            // and closes the panel.
            if (status != 2 && status != 5) {
                when (hiveInfo.hiveUserStatus) {
                    3 -> {
                        activity?.let { WhiteUserApplyFragment.startWhiteUserApply(it, hiveInfo) }
                        panel?.goBackOrDismiss()
                    }
                    4 -> {
                        // no action for this status
                    }
                    else -> {
                        callback?.onHiveSelected(hiveInfo)
                        panel?.goBackOrDismiss()
                    }
                }
            }
            else {
                ToastUtils.showToast(context, getString(ResourceIds.biz_hive_white_list_apply_fail, hiveInfo.whiteUserApplyLimitDays))
            }
        }
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        this.panel = dialog
    }

    private fun showHiveList(hiveInfo: List<HiveInfo>) {
        // Passes the plain list, and the adapter adds the leading no-hive row itself.
        adapter?.setItemsAndNotify(hiveInfo, true)
    }

    override fun loadLocalData(): NGBaseDataBean<JoinedListData>? {
        return null
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_select_hive_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base view creation, since it reads binding.listView.
        setupRecyclerView()
    }

    private fun onCloseClick(view: View) {
        panel?.goBackOrDismiss()
    }

    override fun getSelectedHive(): HiveInfo? {
        // Delegates to the outer callback and returns null when none is set.
        return callback?.getSelectedHive()
    }

    fun setCallback(callback: HiveSelectCallback?) {
        this.callback = callback
    }

    companion object {

        // Instantiates the fragment through the FragmentFactory class loader and shows it in a bottom panel.
        fun show(activity: FragmentActivity, callback: HiveSelectCallback, listener: DialogInterface.OnDismissListener) {
            // Resolves the class with the application context's class loader and builds it through
            // the no-argument constructor. The fragment then starts with an empty argument bundle
            // whose class loader matches the fragment's.
            val context = Core.context()
            val bundle = Bundle()
            val fragmentClass = FragmentFactory.loadFragmentClass(context.classLoader, SelectHiveFragment::class.java.name)
            val fragment = fragmentClass.getConstructor().newInstance()
            bundle.classLoader = fragment.javaClass.classLoader
            fragment.arguments = bundle
            val selectHiveFragment = fragment as SelectHiveFragment
            // The callback is kept in a field, set before the panel is created, and not in the
            // arguments bundle.
            selectHiveFragment.setCallback(callback)
            PagePanelHelper.newPanel(activity.supportFragmentManager, selectHiveFragment, null, listener)
        }
    }
}
