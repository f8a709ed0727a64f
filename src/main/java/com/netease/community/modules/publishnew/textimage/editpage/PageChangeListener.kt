/*
 * Forwards ViewPager2 page events to TextImageEditPageView. When scrolling settles it calls the
 * helper's scheduleRemoval, and when a page is selected it queues a cursor update, selects the
 * page and reapplies the helper's stored view size.
 */
package com.netease.community.modules.publishnew.textimage.editpage

import androidx.viewpager2.widget.ViewPager2

class PageChangeListener(private val pageView: TextImageEditPageView) :
    ViewPager2.OnPageChangeCallback() {
    
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // ViewPage不滚动后
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            pageView.mHelper.scheduleRemoval()
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // update光标位置
        pageView.postSetEditTextCursor(
            position, pageView.mHelper.currentIndex, -1
        )
        // This must run after the cursor call above, which has already read the old
        // mHelper.currentIndex as lastIndex; selectPage then overwrites that index with position.
        pageView.selectPage(position)

        // 页面适配性-update编辑框
        pageView.mHelper.apply {
            pageView.setPageHeights(viewWidth, viewHeight)
        }

    }
}
