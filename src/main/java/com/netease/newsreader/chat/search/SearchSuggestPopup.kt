/*
 * Drives a popup that lists search suggestions. It takes a SearchViewModel scoped to the given
 * fragment, registers itself as that model's data source, and renders the model's list-state and
 * dismiss LiveData into a RecyclerView plus a text and state area. search stores the keyword, then
 * either asks the model to search or cancels the suggestion work when the keyword is empty. Each
 * ListState fills the adapter and picks a no-result, network-error or plain list view. Item clicks
 * are forwarded, together with the stored keyword, to an OnSuggestItemClickListener, and
 * subclasses supply the adapter through createAdapter.
 */
package com.netease.newsreader.chat.search

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.list2.BaseListAdapter
import com.netease.newsreader.common.base.list.IListBean
import app.databinding.ContentStateBinding
import app.recycler2.OnItemClickListener
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.search.ui.ListDividerDecoration
import theme.ThemeManager
import app.theme.ThemeRefreshable
import app.util.res.dpToPxRounded
import com.netease.cm.core.Core
import com.netease.newsreader.chat.base.list.ListState
import com.netease.newsreader.chat.search.bean.ISearchData
import com.netease.newsreader.chat.util.hide
import com.netease.newsreader.chat.util.show
import com.netease.newsreader.chat.util.toPx
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController

abstract class SearchSuggestPopup(context: Context, locationRootView: ViewGroup, locationView: ViewGroup, targetFragment: Fragment) : SearchPopupWindow<ContentStateBinding>(context, locationRootView, locationView), OnItemClickListener<ISearchData>, SearchDataSource, ThemeRefreshable {

    protected var viewModel: SearchViewModel? = null
        private set
    private var suggestItemClickListener: OnSuggestItemClickListener? = null
    /**
     * Read by the click callback, the no-result hint and the retry button, so it is written before
     * the model is asked to search.
     */
    private var keyword = ""//最后一次搜索的关键词
    /**
     * The first ListState delivered only clears this flag; the popup is neither shown nor filled
     * for it.
     */
    private var initialLoad = true

    init {
        init(targetFragment)
    }

    /**
     * Order matters here: the model must exist before observers are attached, and the adapter must
     * be set before any ListState arrives, because the handlers cast the RecyclerView's adapter to
     * BaseListAdapter.
     */
    private fun init(targetFragment: Fragment) {
        bindViewModel(targetFragment)
        setupRecyclerView()
        observeData(targetFragment)
        refreshTheme()
    }

    private fun setupRecyclerView() {
        binding?.recyclerView?.let {
            it.adapter = createAdapter()
            it.layoutManager = LinearLayoutManager(contentView.context).apply {
                orientation = RecyclerView.VERTICAL
            }
            it.addItemDecoration(ListDividerDecoration())
        }
    }

    /**
     * The base version throws, so a subclass overrides it to supply the adapter whose items
     * handleListResult and handleRemoteState replace.
     */
    open fun createAdapter(): BaseListAdapter<*, *>? {
        throw NullPointerException()
    }

    open fun isAutoSearchEnabled(): Boolean {
        return true
    }

    private fun bindViewModel(targetFragment: Fragment) {
        // The model is scoped to targetFragment, so every other lookup through the same fragment's
        // provider gets this same instance and its state.
        viewModel = ViewModelProvider(targetFragment).get(SearchViewModel::class.java)
        viewModel?.setShowFooter(isAutoSearchEnabled())
        viewModel?.setSearchDataSource(this)
    }

    private fun observeData(targetFragment: Fragment) {
        // Observers are bound to the fragment's lifecycle, so updates are delivered only while it
        // is active.
        viewModel?.listState?.observe(targetFragment, Observer { listState ->
            handleListResult(this, listState)
        })
        viewModel?.dismissLiveData?.observe(targetFragment, Observer {
            handleRemoteState(this, it)
        })
    }

    override fun getBackgroundColor() = Color.WHITE

    override fun getLayoutRes() = LayoutRes2.layout_search_popup

    fun clearSearch(){
        viewModel?.cancelSuggest2()
    }

    interface OnSuggestItemClickListener{
        fun onSuggestItemClick(item: ISearchData, inputWord: String?)
    }

    companion object{

        /**
         * Every state except ContentState empties the list. EmptyState and ErrorState then show
         * their message, while any other state only hides the text and state view, leaving the
         * list visible.
         */
        private fun handleListResult(popup: SearchSuggestPopup, listState: ListState<*>) {
            if (!popup.initialLoad){
                popup.show()
                @Suppress("UNCHECKED_CAST")
                val adapter = popup.binding?.recyclerView?.adapter as BaseListAdapter<IListBean, *>
                adapter.setItemsAndNotify(listState.let { if(it is ListState.ContentState<*>) it.getItemsWithFooter() else emptyList() }, true)
                //检测是否是空
                if (listState is ListState.EmptyState) {
                    popup.run { binding?.showNoResult() }
                } else if (listState is ListState.ErrorState) {
                    popup.run { binding?.showNetError() }
                } else {
                    popup.run { binding?.showLoading() }
                    //show loading
                }
            }
            popup.initialLoad = false;
        }

        /**
         * Any dismiss signal empties the list; the popup itself is closed only when the flag is
         * true.
         */
        private fun handleRemoteState(popup: SearchSuggestPopup, remoteFailure: Boolean) {
            @Suppress("UNCHECKED_CAST")
            val adapter= popup.binding?.recyclerView?.adapter as BaseListAdapter<IListBean, *>
            adapter.setItemsAndNotify<IListBean>(null, true)
            if (remoteFailure) {
                popup.dismiss()
            }
        }


    }

    override fun onItemClick(position: Int, item: ISearchData) {
        suggestItemClickListener?.onSuggestItemClick(item, keyword)
    }

    fun setOnSuggestItemClick(listener: OnSuggestItemClickListener?){
        this.suggestItemClickListener = listener
    }

    /**
     * Searches started through this public method always run with remote set to false.
     */
    fun search(keyword: String, targetUsers: List<ISearchData>?) {
        search(keyword, false, targetUsers)
    }

    /**
     * 触发搜索
     */
    private fun search(keyword: String, remote: Boolean, targetUsers: List<ISearchData>?) {
        this.keyword = keyword
        //根据 keyword 选择是否 search
        if (!TextUtils.isEmpty(keyword)) {
            viewModel!!.search(keyword, remote, targetUsers)
        } else {
            clearSearch()
        }
    }

    private fun ContentStateBinding.showNoResult() {
        stateView.hide()
        textView.visibility = View.VISIBLE
        // The span starts at 5, the length of the prefix up to and including the opening quote,
        // and ends one before the closing quote, so only the keyword is coloured. For keyword
        // "ab", the prefix plus keyword plus closing quote has length 8, so the span covers
        // indices 5 to 7, exactly "ab".
        val hint = SpannableString("没有找到“" + keyword + "”相关用户")
        hint.setSpan(ForegroundColorSpan(ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.milk_black33).defaultColor),
                5, ( "没有找到“" + keyword + "”").length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.apply {
            isSingleLine = true
            // A middle ellipsis keeps both ends of the single-line hint visible when a long
            // keyword overflows.
            ellipsize = TextUtils.TruncateAt.MIDDLE
            setPadding(16.dpToPxRounded(), 76.8f.toPx().toInt(), 16.dpToPxRounded(), 0)
        }
        textView.text = hint
    }



    private fun ContentStateBinding.showNetError() {
        stateView?.apply {
            show()
            setState(DrawableIds.news_base_empty_error_net_img,
                    ResourceIds.news_base_empty_error_net_title,
                    ResourceIds.news_base_empty_error_net_btn_text,
                    object : StateViewController.StateClickAdapter() {

                        override fun onButtonClick(v: View) {
                            super.onButtonClick(v)
                            // Retry uses the single-argument search with the stored keyword,
                            // without the target users passed to the original call.
                            viewModel?.search(keyword)
                        }
                    })
        }
        textView.visibility = View.GONE
    }

    private fun ContentStateBinding.showLoading() {
        textView.visibility = View.GONE
        stateView.hide()
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Applies the themed background and text colours; it is also called from init so the first
     * display is already themed.
     */
    override fun refreshTheme() {
        ThemeManager.getInstance().setViewBackgroundDrawable(binding?.scrollView, ColorRes2.bee_BG_FF)
        ThemeManager.getInstance().setTextColor(binding?.textView, ColorRes2.bee_Black99)
        binding?.apply {
            stateView?.refreshTheme()
            recyclerView.invalidate()
        }
    }
}
