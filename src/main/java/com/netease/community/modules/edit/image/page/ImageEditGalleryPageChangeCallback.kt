/*
 * Relays ViewPager2 page events to the gallery view's registered pageCallbacks. Scroll-state
 * changes pass through unchanged, scroll positions are mapped with toOuterPosition before reaching
 * listeners, and page selection is handed to the gallery's dispatchPageSelected.
 */
package com.netease.community.modules.edit.image.page

import androidx.viewpager2.widget.ViewPager2
import com.netease.cm.core.log.NTLog

class ImageEditGalleryPageChangeCallback constructor(private val galleryView: ImageEditGalleryView) :
    ViewPager2.OnPageChangeCallback() {

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        galleryView.pageCallbacks.forEach { callback ->
            callback.onPageScrollStateChanged(state)
        }
        NTLog.d("ImageEditGalleryView", "onPageScrollStateChanged: state = $state")
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        galleryView.pageCallbacks.forEach { callback ->
            callback.onPageScrolled(galleryView.toOuterPosition(position), positionOffset, positionOffsetPixels)
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // The raw ViewPager2 position is passed on; any mapping is left to dispatchPageSelected.
        galleryView.dispatchPageSelected(position)
    }
}
