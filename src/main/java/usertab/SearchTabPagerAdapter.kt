/*
 * Turns a list of SearchTab into pager pages. A tab's name key selects the fragment, and its label
 * is used as the page title.
 */
package usertab

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.feed.tabs.FeedFragmentFactory
import com.netease.newsreader.search.SearchResultUserFragment

class SearchTabPagerAdapter @JvmOverloads constructor(private val context: Context, fm: FragmentManager, private var tabs: List<SearchTab>, private val args: Bundle?) : FragmentStatePagerAdapter(fm) {


    /**
     * "zonghe" builds a search feed fragment with the name passed as two arguments, and "yonghu"
     * builds the user results list. Any other or null name yields a blank Fragment, so the page
     * count still matches tabs.size.
     */
    override fun getItem(position: Int): Fragment {
        when (tabs[position].name) {
            "zonghe" -> return FeedFragmentFactory.FeedUseCaseBuilders.searchUseCases().buildFeedFragment(context, tabs[position].name,tabs[position].name,args)
            "yonghu" -> return SearchResultUserFragment().apply {
                arguments = args
            }
            else -> return Fragment()
        }

    }

    override fun getCount(): Int {
        return tabs.size
    }

    /**
     * A null label leaves that page without a title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[position].label
    }

}
