/*
 * Shows a searchable, indexed college list inside a bottom panel and reports the picked item back
 * to the caller. The list request comes from CollegeViewModel. On a valid result, the full list
 * gets an index decoration and index bar, and a CollegeSearchAdapter fills it. The same adapter
 * searches into the separate result list as the user types. The adapter is given this fragment as
 * its ResultCallback, so a pick arrives in onResult, which forwards it to the outer callback and
 * closes the panel recorded by onPanelShow.
 */
package com.netease.community.verify.schoolselect

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SchoolSelectBinding2
import app.net.volley.BaseRequest
import app.pager.PanelListener
import res.AppLayouts as LayoutRes2
import app.sysinfo.SystemUtils2
import app.touch.ViewUtils
import actionbar.createCloseBar
import com.android.volley.VolleyError
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.ResultCallback
import com.netease.community.verify.schoolselect.bean.SelectCollegeBean
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import topbar.SectionBuilder
import ui.index.IndexDecoration

class SchoolSelectorFragment(
    private var callback: ResultCallback<IVerifyItem>?,
    private var title: String?
) : BaseRequestVDBFragment<List<SelectCollegeBean>, SchoolSelectBinding2>(), PanelListener, ResultCallback<IVerifyItem> {

    private var adapter: CollegeSearchAdapter? = null
    /**
     * Set only through onPanelShow; while it is null, picking and closing leave the panel open.
     */
    private var panel: FragmentPagePanel? = null
    private var layoutManager: LinearLayoutManager? = null
    private val viewModel by viewModels<CollegeViewModel>()
    /**
     * Kept so onDestroy can detach the same listener that onViewCreated added to resultList.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    override fun getLayoutId3(): Int = LayoutRes2.biz_school_selector_layout

    override fun hasTopBar(): Boolean = true
    override fun loadLocalData(): MutableList<SelectCollegeBean>? = null

    override fun onCacheResult(isRefresh: Boolean, response: List<SelectCollegeBean>?) {
        super.onCacheResult(isRefresh, response)
        // An invalid response shows the empty state instead of the list and index bar.
        if (DataUtils.valid(response)) {
            binding.schoolList.addItemDecoration(IndexDecoration(context, response))
            binding.indexBar.visibility = View.VISIBLE
            binding.indexBar.emptyView = binding.emptyText
            binding.indexBar.searchMode = true
            // Hands over the layout manager created in onViewCreated, so this relies on the view
            // being created before results arrive.
            binding.indexBar.layoutManager = layoutManager
            binding.indexBar.indexItems = response
            // A new adapter is made for each valid result, with this fragment as its callback so
            // picks go through onResult.
            adapter = CollegeSearchAdapter(this)
            binding.schoolList.adapter = adapter
            adapter?.setItemsAndNotify(response, true)
        } else {
            setEmptyLoading(true)
        }
    }

    override fun onResult(t: IVerifyItem?) {
        callback?.onResult(t)
        // The pick is forwarded before closing, and it is still forwarded when no panel was
        // recorded.
        panel?.goBackOrDismiss()
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        this.panel = dialog
    }

    override fun createTopBar(): SectionBuilder? =
        createCloseBar(this, title) { view -> onClosePanelClick(view) }

    override fun buildRequest(isRefresh: Boolean): BaseRequest<List<SelectCollegeBean>>? =
        viewModel.createCollegeRequest()

    override fun onError(isRefresh: Boolean, error: VolleyError?) {
        super.onError(isRefresh, error)
        setErrorLoading(true)
    }

    override fun onDialogShow(dialog: BaseBottomDialog?) {
        super.onDialogShow(dialog)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float, isShow: Boolean) {
        super.onSlide(bottomSheet, slideOffset, isShow)
        // Any slide of the sheet hides the keyboard.
        KeyBoardUtils.hideSoftInput(binding.searchEdit)
    }


    override fun onStateChanged(
        bottomSheet: View,
        newState: Int,
        isShow: Boolean
    ) {
        super.onStateChanged(bottomSheet, newState, isShow)
    }

    override fun onDestroy() {
        if (scrollListener != null) {
            binding.resultList.removeOnScrollListener(scrollListener as RecyclerView.OnScrollListener)
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.schoolData = viewModel
        layoutManager = LinearLayoutManager(getContext())
        binding.schoolList.layoutManager = layoutManager
        (binding.schoolList.parent as ViewGroup).setPadding((binding.schoolList.parent as ViewGroup).paddingLeft, (binding.schoolList.parent as ViewGroup).paddingTop, (binding.schoolList.parent as ViewGroup).paddingRight, SystemUtils2.getNavigationBarHeight())

        binding.searchEdit.addTextChangedListener(object : TextWatcher {
            private var lastStart = 0
            private var lastCount = 0
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                lastStart = start
                lastCount = count
            }

            override fun afterTextChanged(s: Editable?) {
                // 搜索框只允许单行输入，换行后删掉多出的字符
                if (binding.searchEdit.lineCount > 1) {
                    // Deletes the character just before the cursor, such as a typed line break:
                    // with both selection ends at 5 it removes 4 until 5. This edit calls
                    // afterTextChanged again until only one line remains.
                    binding.searchEdit.text.delete(binding.searchEdit.selectionEnd - 1, binding.searchEdit.selectionStart)
                } else {
                    // The clear button and result list show only while the query is non-empty, yet
                    // the adapter searches on every edit, including an empty one.
                    ViewUtils.setVisible(binding.coverImage, !TextUtils.isEmpty(s))
                    ViewUtils.setVisible(binding.resultList, !TextUtils.isEmpty(s))
                    adapter?.search(s.toString(), binding.resultList)
                }
            }
        })
        binding.coverImage.setOnClickListener { view -> onClearClick(view) }


        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Any drag or fling in the result list hides the keyboard, while returning to idle
                // does nothing.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    KeyBoardUtils.hideSoftInput(binding.searchEdit)
                }
            }
        }
        binding.resultList.addOnScrollListener(scrollListener as RecyclerView.OnScrollListener)

        binding.schoolList.setOnTouchListener { _, _ ->
            KeyBoardUtils.hideSoftInput(binding.schoolList)
            // Returning false lets the list still handle the touch for scrolling.
            false
        }
    }

    private fun onClosePanelClick(view: View) {
        panel?.goBackOrDismiss()
    }

    private fun onClearClick(view: View) {
        // Clearing the text triggers the watcher, which hides the clear button and result list.
        binding.searchEdit.setText("")
    }
}
