/*
 * Applies colors taken from an image to the profile header. The first color fills the right frame
 * and sets the header color. A bottom-to-top gradient that fades to transparent goes on the banner
 * shadow 100 ms later.
 */
package com.netease.community.biz.pc

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.utils.MainHandler
import com.netease.community.utils.PaletteUtils
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.support.utils.sys.ScreenUtils

class PaletteColorCallback(
    private val fragment: ProfileFragment,
    private val cornerRadius: Float,
    private val gradientCenterX: Float,
    private val gradientCenterY: Float,
    private val data: ProfileData?
) : PaletteUtils.ColorsReadyListener {

    override fun onColorsReady(colors: IntArray?, imageDrawable: Drawable?) {
        // When colors is null nothing changes; otherwise the array needs at least two entries,
        // because indices 0 and 1 are used.
        if (colors == null) {
            return
        }
        val drawable = GradientDrawable()
        drawable.cornerRadius = ScreenUtils.dp2px(4f)
        drawable.setColor(colors[0])
        fragment.binding!!.rightFrame
            .background = drawable
        ProfileFragment.setHeaderBgColor(fragment, colors[0])
        //渐变的起始颜色和透明的结束颜色
        colors[1] = colors[0] and 0x00ffffff
        val gd = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors)
        gd.cornerRadius = cornerRadius
        gd.setGradientCenter(gradientCenterX, gradientCenterY)
        MainHandler.handler.postDelayed({
            ProfileFragment.updateHeaderBackground(fragment, data, imageDrawable)
            fragment.binding!!.bannerShadow
                .background = gd
            fragment.binding!!.bannerShadow
                .setVisible(true)
        }, 100)
    }
}
