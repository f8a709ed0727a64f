/*
 * A search suggestion popup whose results come from filterLocal and are shown through
 * SearchResultAdapter. The popup itself is the click listener, and the footer is built from the
 * view model's footer use case.
 */
package app.search.ui

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ui.list2.BaseListAdapter
import app.recycler2.ItemTypeFactory
import com.netease.newsreader.chat.base.bean.ErrorCodeException
import com.netease.newsreader.chat.base.bean.ListData
import com.netease.newsreader.chat.base.list.LoadNetParams
import com.netease.newsreader.chat.search.SearchSuggestPopup
import com.netease.newsreader.chat.search.bean.ISearchData
import data.result.Result2

class SearchResultList(
    context: Context,
    locationRootView: ViewGroup,
    locationView: ViewGroup,
    targetFragment: Fragment
) : SearchSuggestPopup(context, locationRootView, locationView, targetFragment) {
    private var keyword: String? = ""

    override fun loadPage(
        keyWord: String,
        params: LoadNetParams,
    ): Result2<ListData<ISearchData, Unit>> {
        return Result2.Failure(ErrorCodeException())
    }

    /**
     * Keeps input order and matches keyWord as a case-insensitive substring, e.g. "ab" matches
     * "xAbc". An empty keyword matches every item with a non-null keyWord, and null targets give
     * an empty list.
     */
    override fun filterLocal(
        keyWord: String,
        targets: List<ISearchData>?,
    ): List<ISearchData> {
        val result: MutableList<ISearchData> = ArrayList()
        targets?.forEach {
            if (it.keyWord != null && it.keyWord!!.contains(keyWord, true)) {
                result.add(it)
            }
        }
        return result
    }

    override fun createAdapter()  : BaseListAdapter<*, *>? {
        return SearchResultAdapter(this, ItemTypeFactory.createFooterType(viewModel?.footerUseCase))
    }
}
