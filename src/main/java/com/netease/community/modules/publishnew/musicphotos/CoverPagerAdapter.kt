/*
 * Supplies the two fixed pages of the cover screen's ViewPager2. Page 0 is the cover setting
 * fragment, and page 1 is a cover preview switched into music-photos mode. The adapter caches the
 * fragments it creates so the host can reach the setting page directly.
 */
package com.netease.community.modules.publishnew.musicphotos

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.netease.community.modules.publish.frame.CoverPreviewFragment

class CoverPagerAdapter(private val parentFragment: Fragment) : FragmentStateAdapter(parentFragment) {

    companion object {}

    private var settingFragment: MusicPhotosCoverSettingFragment? = null
    private var previewFragment: CoverPreviewFragment? = null

    /**
     * Returns the cached setting page. After state restore, FragmentStateAdapter brings back
     * existing fragments without calling createFragment, so the cache is empty and the page is
     * looked up in the parent's child manager instead.
     */
    fun getSettingFragment(): MusicPhotosCoverSettingFragment? {
        if (settingFragment == null) {
            // FragmentStateAdapter tags its fragments "f" + item id
            settingFragment = parentFragment.childFragmentManager.findFragmentByTag("f0") as? MusicPhotosCoverSettingFragment
        }
        return settingFragment
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> MusicPhotosCoverSettingFragment.createInstance().also { settingFragment = it }
            1 -> CoverPreviewFragment.create().also {
                it.musicPhotosMode = true
                previewFragment = it
            }
            else -> throw IllegalArgumentException("Invalid tab position: $position")
        }
    }

    override fun getItemCount(): Int = 2
}
