/*
 * Feeds ViewPager2 pages from an in-memory fragment list that starts with the primary fragment and
 * grows through addFragment. The page count and lookups read that list, but position 0 always
 * yields primaryFragment itself. Item ids are fragment hash codes, and containsItem scans all
 * positions for a match.
 */
package app.pager

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.netease.cm.core.utils.DataUtils
import java.util.LinkedList

open class MediaPagerAdapter(
    private var primaryFragment: Fragment,
    parentFragment: Fragment
) : FragmentStateAdapter(parentFragment) {

    var fragments: MutableList<Fragment> = LinkedList<Fragment>().apply {
        add(primaryFragment)
    }
        private set

    fun getFragment(position: Int): Fragment? {
        // Out-of-range positions give null: with 3 fragments, position 3 returns null.
        return if (!DataUtils.isEmpty(fragments) && fragments.size > position)
            fragments[position]
        else
            null
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addFragment(fragment: Fragment?, position: Int) {
        if (fragment == null) return
        // Fragments at and after this index shift one place right.
        fragments.add(position, fragment)
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) primaryFragment else fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun getItemId(position: Int): Long {
        return if (position == 0) primaryFragment.hashCode().toLong() else fragments[position].hashCode()
            .toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return (0 until itemCount).any { getItemId(it) == itemId }
    }
}
