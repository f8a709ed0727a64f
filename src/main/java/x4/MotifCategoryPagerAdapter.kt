package x4

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.netease.community.biz.reader.community.bean.MotifCategoryTab
import com.netease.community.biz.reader.community.fragment.MyJoinedMotifCategoryListFragment
import com.netease.community.biz.reader.community.fragment.OhterMotifCategoryListFragment

/**
 * Right-hand pager of the community square (CommunitySquareFragment): page i lists the motifs of
 * category i. The first category is the user's joined motifs (MyJoinedMotifCategoryListFragment);
 * every other one is a plain category list. Each page gets its category id and name as arguments.
 */
class MotifCategoryPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val categories = ArrayList<MotifCategoryTab>()
    private val fragments = SparseArray<Fragment>()

    /**
     * Replaces the categories; pages whose category changed are created again.
     */
    fun setCategories(list: List<MotifCategoryTab>?) {
        val oldIds = categories.mapIndexed { i, tab -> itemIdOf(i, tab) }
        categories.clear()
        list?.let { categories.addAll(it) }
        for (i in fragments.size() - 1 downTo 0) {
            val pos = fragments.keyAt(i)
            if (pos >= categories.size || itemIdOf(pos, categories[pos]) != oldIds.getOrNull(pos)) {
                fragments.removeAt(i)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Pages created so far, by position.
     */
    fun getFragments(): SparseArray<Fragment> = fragments

    override fun getItemCount(): Int = categories.size

    override fun getItemId(position: Int): Long = itemIdOf(position, categories[position])

    override fun containsItem(itemId: Long): Boolean =
        categories.withIndex().any { itemIdOf(it.index, it.value) == itemId }

    override fun createFragment(position: Int): Fragment {
        val tab = categories[position]
        val fragment: Fragment =
            if (position == 0) MyJoinedMotifCategoryListFragment() else OhterMotifCategoryListFragment()
        fragment.arguments = Bundle().apply {
            putString("KEY_ARGS_PARAM_CATEGORY_ID", tab.categoryId)
            putString("KEY_ARGS_PARAM_CATEGORY_NAME", tab.name)
        }
        fragments.put(position, fragment)
        return fragment
    }

    private fun itemIdOf(position: Int, tab: MotifCategoryTab): Long =
        (position.toString() + "/" + tab.categoryId).hashCode().toLong()
}
