/*
 * An abstract search popup that shows suggestions from a SearchViewModel in a RecyclerView, with a
 * state view and an empty-result text. Construction wires things up in a fixed order: it fetches
 * the view model from the target fragment's scope and registers this popup as its data source,
 * attaches the subclass adapter, observes live data with the fragment as owner, and applies the
 * theme. searchKeyword records the keyword and asks the view model to search. List-state updates
 * then open the popup and switch between results, an empty-result message and a network-error
 * view.
 */
package app.usersearch

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ListAdapter2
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
import com.netease.newsreader.chat.search.SearchDataSource
import com.netease.newsreader.chat.search.SearchPopupWindow
import com.netease.newsreader.chat.search.SearchViewModel
import com.netease.newsreader.chat.search.bean.ISearchData
import com.netease.newsreader.chat.util.hide
import com.netease.newsreader.chat.util.show as showView
import com.netease.newsreader.chat.util.toPx
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController

abstract class SearchPopupBase(
    context: Context, locationRootView: ViewGroup, locationView: ViewGroup,
    targetFragment: Fragment,
) : SearchPopupWindow<ContentStateBinding>(
    context, locationRootView,
    locationView
), OnItemClickListener<ISearchData>,
    SearchDataSource, ThemeRefreshable {

    // 远程搜索接口ViewModel
    private var searchViewModel: SearchViewModel? = null

    /**
     * Receives each clicked suggestion together with the keyword that produced it; while it is
     * null, clicks are ignored.
     */
    private var suggestListener: OnSuggestItemClickListener? = null

    /**
     * The last keyword passed to search, reused by the empty-result text, the retry button and
     * click callbacks.
     */
    private var inputWord = ""

    // 数据返回后的第一次显示搜索结果
    private var firstLoad: Boolean = true

    /**
     * Used only as the footer flag handed to the view model in bindViewModel. It runs during
     * construction, so an override cannot rely on subclass properties.
     */
    open fun isRemoteSearchEnabled(): Boolean {
        return true
    }

    /**
     * This block runs inside the base constructor, so createAdapter and isRemoteSearchEnabled are
     * called while subclass properties still hold their default values.
     */
    init {
        init(targetFragment)
    }

    /**
     * The view model must exist before observeData, and the adapter must be set before any list
     * state arrives, because the observers cast it.
     */
    private fun init(targetFragment: Fragment) {
        bindViewModel(targetFragment)
        setupRecyclerView()
        observeData(targetFragment)
        refreshTheme()
    }

    /**
     * This does nothing when the binding or its RecyclerView is missing; the adapter comes from
     * the subclass's createAdapter.
     */
    private fun setupRecyclerView() {
        getBinding()?.recyclerView?.let {
            it.adapter = createAdapter()
            val manager = LinearLayoutManager(
                contentView.context
            )
            manager.orientation = LinearLayoutManager.VERTICAL
            it.layoutManager = manager
            it.addItemDecoration(
                ListDividerDecoration()
            )
        }
    }

    /**
     * ViewModelProvider keyed on the fragment returns the same SearchViewModel for every popup
     * built on that fragment. The most recently built popup therefore replaces the data source and
     * footer flag of earlier ones.
     */
    private fun bindViewModel(targetFragment: Fragment) {
        searchViewModel = ViewModelProvider(targetFragment).get(
            SearchViewModel::class.java
        )
        searchViewModel?.setShowFooter(isRemoteSearchEnabled())
        searchViewModel?.setSearchDataSource(this)
    }

    private fun observeData(targetFragment: Fragment) {
        // The first emission only clears firstLoad, so a value the LiveData already holds when
        // observation starts neither opens the popup nor fills the list; only later emissions show
        // results.
        searchViewModel?.listState?.observe(targetFragment) { listState ->
            if (!firstLoad) {
                show()
                // createAdapter must return a ListAdapter2, because any other adapter makes this
                // cast throw.
                val adapter = getBinding()?.recyclerView?.adapter as ListAdapter2<IListBean, *>
                // Only ContentState supplies items, with the footer appended. Empty, error and
                // every other state clear the list.
                adapter.setItems(
                    if (listState is ListState.ContentState<*>) listState.getItemsWithFooter() else emptyList(), true
                )
                if (listState is ListState.EmptyState) {
                    showEmptyResult()
                } else if (listState is ListState.ErrorState) {
                    showNetworkError()
                } else {
                    hideEmptyState()
                }
            }
            firstLoad = false
        }

        // Every dismiss signal clears the list, but the popup is closed only when the value is
        // true.
        searchViewModel?.dismissLiveData?.observe(targetFragment) { dismissOrNot ->
            val adapter = getBinding()?.recyclerView?.adapter as ListAdapter2<IListBean, *>
            adapter.setItems(emptyList(), true)
            if (dismissOrNot) {
                dismiss()
            }
        }
    }

    // 显示空结果
    private fun showEmptyResult() {
        getBinding()?.stateView?.let { it.hide() }
        getBinding()?.textView?.visibility = View.VISIBLE
        // The span starts at index 5, just after the opening quote, and ends before the closing
        // quote. For inputWord "ab" the prefix "没有找到“ab”" has length 8, so the span covers indices
        // 5 to 7, which is exactly "ab".
        val searchResult = SpannableString(
            "没有找到“$inputWord”相关用户"
        )
        // 设置文字颜色
        searchResult.setSpan(
            ForegroundColorSpan(
                ThemeManager.getInstance()
                    .resolveColorStateList(Core.context(), ColorRes2.bee_Black33).defaultColor
            ),
            5, ("没有找到“$inputWord”").length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Single-line middle ellipsis keeps both ends of the sentence visible when the keyword is
        // long.
        getBinding()?.textView?.let {
            it.isSingleLine = true
            it.ellipsize = TextUtils.TruncateAt.MIDDLE
            // 调整位置
            it.setPadding(
                16.dpToPxRounded(),
                76.8F.toPx().toInt(), 16.dpToPxRounded(), 0
            )
        }
        getBinding()?.textView?.text = searchResult
    }

    // 网络请求错误
    private fun showNetworkError() {
        // The retry button repeats the search for the stored keyword through the view model's
        // one-argument search, bypassing the empty-keyword check in this class's search.
        getBinding()?.stateView?.let {
            it.showView()
            it.setState(
                DrawableIds.news_base_empty_error_net_img,
                ResourceIds.news_base_empty_error_net_title,
                ResourceIds.news_base_empty_error_net_btn_text,
                object : StateViewController.StateClickAdapter() {
                    override fun onButtonClick(view: View?) {
                        super.onButtonClick(view)
                        getSearchViewModel()?.search(inputWord)
                    }
                })
        }
        getBinding()?.textView?.visibility = View.GONE
    }

    // 隐藏错误状态
    private fun hideEmptyState() {
        getBinding()?.textView?.visibility = View.GONE
        getBinding()?.stateView?.let {
            it.hide()
        }
    }

    /**
     * The position is ignored; the listener gets the item and the current keyword.
     */
    override fun onItemClick(position: Int, item: ISearchData) {
        suggestListener?.onSuggestItemClick(item, inputWord)
    }

    fun setOnSuggestItemClick(mOnSuggestItemClick: OnSuggestItemClickListener?) {
        this.suggestListener = mOnSuggestItemClick
    }

    /**
     * Always requests a remote search and passes no local targets to filter.
     */
    fun searchKeyword(keyword: String) {
        search(keyword, true, null)
    }

    /**
     * The keyword is stored even when empty. An empty keyword cancels suggestions through
     * clearSearch instead of searching.
     */
    private fun search(keyword: String, needRemote: Boolean, targets: List<ISearchData>?) {
        inputWord = keyword
        if (!TextUtils.isEmpty(keyword)) {
            searchViewModel!!.search(keyword, needRemote, targets)
        } else {
            clearSearch()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun getBackgroundColor(): Int {
        return Color.WHITE
    }

    override fun getLayoutRes(): Int {
        return LayoutRes2.layout_search_popup
    }

    /**
     * This is also called once during construction; the state view applies its own theme.
     */
    override fun refreshTheme() {
        ThemeManager.getInstance().setViewBackgroundDrawable(getBinding()?.scrollView, ColorRes2.bee_BG_FF)

        ThemeManager.getInstance().setTextColor(getBinding()?.textView, ColorRes2.bee_Black99)

        getBinding()?.stateView?.refreshTheme()
    }

    /**
     * Subclasses must override this, because the base version throws and is called from the
     * constructor.
     */
    open fun createAdapter(): RecyclerView.Adapter<*>? {
        throw NullPointerException()
    }

    interface OnSuggestItemClickListener {
        fun onSuggestItemClick(item: ISearchData, inputWord: String?)
    }

    /**
     * This only cancels through the view model; it leaves the shown list and inputWord unchanged.
     */
    fun clearSearch() {
        searchViewModel?.cancelSuggest2()
    }

    protected fun getSearchViewModel() = searchViewModel
}
