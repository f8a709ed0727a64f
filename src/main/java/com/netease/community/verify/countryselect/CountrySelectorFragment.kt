/*
 * Shows a searchable, indexed list of countries inside a page panel and hands the picked item to
 * the caller's callback. buildRequest asks the repository for the list, and onCacheResult builds
 * the adapter and index bar from that result. Text typed into the search field is passed to the
 * adapter along with the separate result list. The fragment is itself the adapter's
 * ResultCallback, so a pick goes through onResult, which forwards it and then closes the panel.
 */
package com.netease.community.verify.countryselect

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CountrySelectBinding
import app.net.volley.BaseRequest
import app.pager.PanelListener
import res.AppLayouts as LayoutRes
import app.sysinfo.SystemUtils2
import app.touch.ViewUtils
import actionbar.createCloseBar
import com.android.volley.VolleyError
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.ResultCallback
import com.netease.community.verify.schoolselect.CollegeSearchAdapter
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import topbar.SectionBuilder
import ui.index.IndexDecoration

class CountrySelectorFragment(
    private var callback: ResultCallback<IVerifyItem>?,
    private var title: String?,
    private var regionCode: String? = ""
) : BaseRequestVDBFragment<List<SelectCountryBean>, CountrySelectBinding>(),
    PanelListener, ResultCallback<IVerifyItem> {
    /**
     * Fragment-scoped repository that supplies the request and is also bound to the layout in
     * onViewCreated.
     */
    private val viewModel: CountryListRepository by viewModels()
    /**
     * Stays null until onPanelShow runs, so the close actions do nothing before then.
     */
    private var panel: FragmentPagePanel? = null
    private var adapter: CollegeSearchAdapter? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var layoutManager: LinearLayoutManager? = null

    override fun getLayoutId3(): Int {
        return LayoutRes.biz_country_selector_layout
    }

    override fun hasTopBar(): Boolean {
        return true
    }

    override fun loadLocalData(): List<SelectCountryBean>? {
        return null
    }

    override fun onCacheResult(isRefresh: Boolean, response: List<SelectCountryBean>?) {
        super.onCacheResult(isRefresh, response)
        // On a valid response the whole list UI is built here; otherwise only the empty state is
        // shown.
        if (DataUtils.valid(response)) {
            binding.recyclerView.addItemDecoration(IndexDecoration(context, response))
            binding.indexBar.visibility = View.VISIBLE
            binding.indexBar.setIndicatorView(binding.emptyText)
            binding.indexBar.setShowIndicator(true)
            // Reuses the layout manager created in onViewCreated, so the index bar works with the
            // same instance as the list.
            binding.indexBar.setLayoutManager(layoutManager)
            binding.indexBar.setIndexData(response)
            // The adapter exists only after data arrives, so searches typed earlier have no
            // effect.
            adapter = CollegeSearchAdapter(this)
            binding.recyclerView.adapter = adapter
            adapter?.setItemsAndNotify(response, true)
        } else {
            setEmptyLoading(true)
        }
    }

    /**
     * With a null callback the selection is dropped, but the panel still closes.
     */
    override fun onResult(t: IVerifyItem?) {
        callback?.onResult(t)
        panel?.goBackOrDismiss()
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        this.panel = dialog
    }


    override fun createTopBar(): SectionBuilder? {
        return createCloseBar(this, title) {
            panel?.goBackOrDismiss()
        }
    }

    /**
     * With the default empty regionCode, that empty value is what the repository receives.
     */
    override fun buildRequest(isRefresh: Boolean): BaseRequest<List<SelectCountryBean>>? {
        return viewModel.fetchCountryList(regionCode)
    }

    override fun onError(isRefresh: Boolean, error: VolleyError?) {
        super.onError(isRefresh, error)
        setErrorLoading(true)
    }

    /**
     * Removes the scroll listener that captures the binding before the fragment is torn down.
     */
    override fun onDestroy() {
        if (scrollListener != null) {
            binding.resultList.removeOnScrollListener(scrollListener!!)
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.country = viewModel
        layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager
        (binding.recyclerView.parent as ViewGroup).apply {
            // Bottom padding equals the navigation bar height so the last rows are not covered by
            // it.
            setPadding(
                paddingLeft,
                paddingLeft,
                paddingLeft,
                SystemUtils2.getNavigationBarHeight()
            )
        }
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            private var lastStart = 0
            private var lastCount = 0

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                lastStart = start
                lastCount = count
            }


            override fun afterTextChanged(s: Editable?) {
                // Keep the search input on a single line
                if (binding.searchInput.lineCount > 1) {
                    val editView = binding.searchInput
                    // A typed line break wraps the text, so the character just before the cursor
                    // is removed. This edit fires afterTextChanged again, and the early return
                    // skips the search for the rejected text.
                    editView.text.delete(editView.selectionEnd - 1, editView.selectionStart)
                    return
                }
                // flagImage works as the clear button (see its click listener) and is shown, like
                // the result list, only while there is text.
                ViewUtils.setVisible(binding.flagImage, !TextUtils.isEmpty(s))
                ViewUtils.setVisible(binding.resultList, !TextUtils.isEmpty(s))
                adapter?.search(s.toString(), binding.resultList)
            }

        })
        binding.flagImage.setOnClickListener {
            binding.searchInput.setText("")
        }
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Any drag or settle of the result list hides the keyboard.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    KeyBoardUtils.hideSoftInput(binding.searchInput)
                }
            }
        }
        binding.resultList.addOnScrollListener(scrollListener!!)
        // Returning false leaves the touch unconsumed, so the list still scrolls and handles
        // clicks after the keyboard is hidden.
        binding.recyclerView.setOnTouchListener { _, _ ->
            KeyBoardUtils.hideSoftInput(binding.recyclerView)
            false
        }
    }

    /**
     * Sliding the panel also hides the keyboard so it does not stay open over a moving sheet.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float, isShow: Boolean) {
        super.onSlide(bottomSheet, slideOffset, isShow)
        KeyBoardUtils.hideSoftInput(binding.searchInput)
    }
}
