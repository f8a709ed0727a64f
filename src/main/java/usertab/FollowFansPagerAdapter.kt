/*
 * Gives a view pager one fragment per TabInfo2 in the list. Each tab's type picks either the
 * follow list or the fans list, and the tab's name is the page title.
 */
package usertab

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.netease.community.user.TabType
import com.netease.community.user.UserListFansFragment
import com.netease.community.user.UserListFollowFragment

/**
 * 用户tab的pager adaper
 */
class FollowFansPagerAdapter(private val context: Context, fm: FragmentManager
                            , private val tabs: List<TabInfo2>, private val args: Bundle?
) : FragmentStatePagerAdapter(fm) {

    /**
     * The when has no else branch, so it must cover every TabType. Every fragment created here
     * receives the same args Bundle instance as its arguments.
     */
    override fun getItem(position: Int): Fragment {
        return when (tabs[position].type) {
            TabType.FOLLOW -> UserListFollowFragment().apply {
                arguments = args
            }
            TabType.FANS -> UserListFansFragment().apply {
                arguments = args
            }
        }

    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabs[position].name
    }

}
