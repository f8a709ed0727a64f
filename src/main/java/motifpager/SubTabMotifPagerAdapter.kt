package motifpager

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import childfactory.ChildFragmentFactory
import com.netease.community.biz.reader.motif.bean.MotifDetailVarScope
import pager.SliderPagerAdapter

/**
 * One page per tab of a motif without groups (the tabs of group 0), each a child list made by
 * ChildFragmentFactory with the same arguments ReadExpertMotifContainerFragment passes.
 */
class SubTabMotifPagerAdapter(
    fm: FragmentManager,
    private val motifData: MotifDetailVarScope,
    private val context: Context
) : SliderPagerAdapter(fm) {

    override fun getCount(): Int = motifData.getSubTabs(0).size

    override fun getPageTitle(position: Int): CharSequence? = motifData.getTabName(0, position)

    override fun createFragment(position: Int): Fragment {
        val args = Bundle()
        args.putString("columnT", motifData.getTabName(0, position))
        args.putInt("parent_index_key", 0)
        args.putInt("child_index_key", position)
        return ChildFragmentFactory.create(context, args)
    }
}
