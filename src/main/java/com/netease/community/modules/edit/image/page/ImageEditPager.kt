/*
 * Declares what an image edit pager exposes: the image count, stepping to the next image, and
 * page-change callback registration.
 */
package com.netease.community.modules.edit.image.page

import androidx.viewpager2.widget.ViewPager2

interface ImageEditPager {
    /**
     * 获取总图片个数
     */
    fun getItemCount(): Int

    /**
     * 滑动至下一个item
     */
    fun moveToNext()

    /**
     * 注册page回调
     */
    fun registerPageCallback(callback: ViewPager2.OnPageChangeCallback)
}
