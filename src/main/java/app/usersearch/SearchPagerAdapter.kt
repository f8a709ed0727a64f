/*
 * Backs a view pager with one page per TabInfo2 and uses each tab's name as the page title. Each
 * tab type maps to one lazily created fragment, which is either a follow search or a fans search.
 * That fragment is kept in a field and reused, and the shared argument bundle is assigned to it
 * each time the pager asks for the item.
 */
package app.usersearch

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.netease.community.user.UserListFansSearchFragment
import com.netease.community.user.UserListFollowSearchFragment
import com.netease.community.user.TabType

class SearchPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val tabs: List<TabInfo2>,
    private val args: Bundle?,
) : FragmentStatePagerAdapter(fm) {

    /**
     * Cached so that repeated getItem calls for FOLLOW return the same instance; two FOLLOW tabs
     * would share this one fragment.
     */
    private var followFragment: UserListFollowSearchFragment? = null

    private var fansFragment: UserListFansSearchFragment? = null

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItem(position: Int): Fragment {
        when (tabs[position].type) {
            TabType.FOLLOW -> {
                if (followFragment == null) {
                    followFragment = UserListFollowSearchFragment()
                }
                // The same args Bundle is handed to both fragment types. A null args leaves the
                // fragment with no arguments.
                followFragment?.arguments = args
                return followFragment!!
            }
            TabType.FANS -> {
                if (fansFragment == null) {
                    fansFragment = UserListFansSearchFragment()
                }
                fansFragment!!.arguments = args
                return fansFragment!!
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabs[position].name
    }
}
