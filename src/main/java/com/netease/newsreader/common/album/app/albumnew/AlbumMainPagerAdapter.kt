/*
 * Supplies the tab pages for a ViewPager. Position 0 is always the album tab, and position 1 is
 * the camera tab, which is reachable only when hasCamera is true.
 */
package com.netease.newsreader.common.album.app.albumnew

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class AlbumMainPagerAdapter(
    private val hasCamera: Boolean,
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> AlbumTabFragment()
            1 -> CameraTabFragment()
            else -> {
                // Reached only for negative positions or positions of 2 or more, since getCount
                // never reports more than two pages.
                throw IllegalStateException("AlbumMainPagerAdapter : invalid position $position")
            }
        }
    }

    /**
     * Any position other than 0 gets the second title, matching the camera tab at position 1.
     */
    override fun getPageTitle(position: Int): CharSequence = if (position == 0) {
        "相册"
    } else {
        "拍摄"
    }

    override fun getCount(): Int {
        return if (hasCamera) 2 else 1
    }
}
