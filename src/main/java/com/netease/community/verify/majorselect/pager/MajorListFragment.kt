/*
 * Shows the majors of one selected category and passes a tapped major to the MajorRequestCallback.
 * setCategory stores the category code, clears the current rows and triggers a refresh;
 * buildRequest then asks the callback for a request keyed by that code. A non-empty result
 * replaces the adapter with a new one, attached through the layout manager built in onViewCreated.
 * An empty result shows the empty state, and a failure shows the error state. Row taps go from the
 * adapter to this fragment and on to the callback.
 */
package com.netease.community.verify.majorselect.pager

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.VolleyError
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.verify.ICategoryItem
import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.ResultCallback
import app.databinding.MajorSelectPagerBinding
import app.net.volley.BaseRequest
import res.AppLayouts as LayoutRes2

class MajorListFragment(
        private val callback: MajorRequestCallback?
) : BaseRequestVDBFragment<List<IVerifyItem>, MajorSelectPagerBinding>(), ResultCallback<IVerifyItem> {

    private var adapter: MajorListAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    //当前Category选中项
    private var selectedCode: String? = null
    private val viewModel: MajorViewModel by viewModels()

    override fun getLayoutId3(): Int = LayoutRes2.biz_major_list_layout

    override fun loadLocalData(): List<IVerifyItem>? = null

    override fun onCacheResult(isRefresh: Boolean, response: List<IVerifyItem>?) {
        super.onCacheResult(isRefresh, response)
        if (DataUtils.valid(response)) {
            // A new adapter is made for each result, so rows from the previous category are never
            // kept alongside these.
            adapter = MajorListAdapter(this)
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.adapter = adapter
            adapter?.setItemsAndNotify(response, true)
        } else {
            setEmptyLoading(true)
        }
    }

    //点击具体化Item，回调出去
    override fun onResult(t: IVerifyItem?) = callback?.onResult(t) ?: Unit

    //设置Category选中项
    fun setCategory(groupTab: ICategoryItem?) {
        // Before the first result the adapter is still null, so the clearing step does nothing and
        // only the loading state shows.
        selectedCode = groupTab?.code
        //先清空列表
        adapter?.setItemsAndNotify(emptyList(), true)
        updateLoadingState(true)
        refreshData(true)
    }

    override fun buildRequest(isRefresh: Boolean): BaseRequest<List<IVerifyItem>>? {
        return callback?.request(selectedCode)
    }

    override fun onError(isRefresh: Boolean, error: VolleyError?) {
        super.onError(isRefresh, error)
        setErrorLoading(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setPager(viewModel)

        layoutManager = LinearLayoutManager(context)

        //隐藏输入法
        binding.recyclerView.setOnTouchListener { _, _ ->
            KeyBoardUtils.hideSoftInput(binding.recyclerView)
            // Returning false leaves the touch unconsumed, so the list still scrolls and rows
            // still get their taps.
            false
        }
    }

    //分类没有选中时，不能刷新数据
    override fun refreshData(isRefresh: Boolean): Boolean {
        // Without a category code there is nothing to request, so refresh reports false and no
        // request is built.
        return if (selectedCode.isNullOrEmpty()) {
            false
        } else {
            super.refreshData(isRefresh)
        }
    }
}
