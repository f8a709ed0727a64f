/*
 * Supplies two pages for a preview pager: position 0 builds a reader preview, and position 1
 * builds a cover preview with note-preview mode and theming switched on.
 */
package com.netease.community.modules.publishnew.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.netease.community.modules.publish.frame.CoverPreviewFragment

/**
 * Pager adapter for preview page, including reader and cover
 */
class PublishPreviewPagerAdapter(private val parentFragment: Fragment) :
    FragmentStateAdapter(parentFragment) {
    companion object {}

    /**
     * This count must match the positions handled in createFragment, which throws for any other
     * position.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            // Each time a page is created, the new instance replaces the one held in the matching
            // field.
            0 -> PublishReaderPreviewFragment().also { readerFragment = it }
            1 -> CoverPreviewFragment.create().apply {
                notePreviewMode = true
                themeEnabled = true
                coverFragment = this
            }
            else -> throw IllegalArgumentException("Invalid tab position: $position")
        }
    }

    private var readerFragment: PublishReaderPreviewFragment? = null

    private var coverFragment: CoverPreviewFragment? = null

}
