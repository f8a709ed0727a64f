package motifpager

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.netease.community.biz.reader.motif.bean.MotifDetailVarScope
import com.netease.community.biz.reader.motif.child.fragment.ReadExpertMotifContainerFragment
import pager.SliderPagerAdapter

/**
 * One page per group of a grouped motif. Each page is a ReadExpertMotifContainerFragment that
 * gets its group index under "parent_index_key".
 */
class GroupMotifPagerAdapter(
    fm: FragmentManager,
    private val motifData: MotifDetailVarScope,
    private val context: Context,
    private val listener: B2DListener?
) : SliderPagerAdapter(fm) {

    override fun getCount(): Int = motifData.groupSize()

    override fun getPageTitle(position: Int): CharSequence = motifData.getGroupName(position)

    override fun createFragment(position: Int): Fragment {
        val args = Bundle()
        args.putInt("parent_index_key", position)
        return Fragment.instantiate(context, ReadExpertMotifContainerFragment::class.java.name, args)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        // Called again for the same position on every layout pass; the listener ignores repeats.
        listener?.onTabSwitch(position)
        super.setPrimaryItem(container, position, `object`)
    }

    /**
     * Told which group page is current.
     */
    interface B2DListener {
        fun onTabSwitch(currentPosition: Int)
    }
}
