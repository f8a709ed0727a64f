package motifpager

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.netease.community.biz.reader.motif.child.fragment.ReadExpertCloseFragment
import pager.SliderPagerAdapter

/**
 * The single page of a closed motif: a ReadExpertCloseFragment, which reads the motif from the
 * activity's MotifDetailVarScope.
 */
class ClosedMotifPagerAdapter(fm: FragmentManager, private val context: Context) : SliderPagerAdapter(fm) {

    override fun getCount(): Int = 1

    override fun createFragment(position: Int): Fragment =
        Fragment.instantiate(context, ReadExpertCloseFragment::class.java.name)
}
