/*
 * Fans ViewPager2 page events out to the gallery's registered page callbacks, translating pager
 * positions into external ones.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import androidx.viewpager2.widget.ViewPager2

internal class PageChangeForwarder(private val gallery: MediaGalleryView) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // Scroll state carries no position, so it is passed on unchanged.
        gallery.pageChangeCallbacks.forEach {
            it.onPageScrollStateChanged(state)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        gallery.pageChangeCallbacks.forEach {
            it.onPageScrolled(gallery.toExternalPosition(position), positionOffset, positionOffsetPixels)
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Selection is not fanned out here; instead, handlePageSelected receives the raw pager
        // position.
        gallery.handlePageSelected(position)
    }

}
