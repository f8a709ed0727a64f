/*
 * One indicator item stacks two full-size images, a selected drawable beneath an unselected one,
 * and shows selection by cross-fading their alphas. It starts looking unselected. setImageSelect
 * animates the change, and setSelectAlpha sets an in-between state directly. refreshTheme
 * reapplies both drawables when the theme changes.
 */
package com.netease.community.biz.reader.detail.views.images

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.netease.newsreader.common.base.view.ThemeFrameLayout
import app.res.DrawableIds
import app.res.applyThemeBackgroundRes

class ImagesBrowseIndicatorItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ThemeFrameLayout(context, attrs, defStyle) {

    var mSelectImage: ImageView
    val mUnselectImage: ImageView

    init {
        mSelectImage = ImageView(context)
        mSelectImage.setBackgroundResource(DrawableIds.biz_image_indicator_selected)
        // Starts invisible so a new item reads as unselected until setImageSelect(true).
        mSelectImage.alpha = 0f
        addView(mSelectImage, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // Added second, so it draws on top and hides the selected image while opaque.
        mUnselectImage = ImageView(context)
        mUnselectImage.setBackgroundResource(DrawableIds.biz_image_indicator_unselected)
        addView(mUnselectImage, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    /**
     * Reapplies the same two drawables through the theme helper so they follow the current theme.
     */
    override fun refreshTheme() {
        super.refreshTheme()
        mSelectImage.applyThemeBackgroundRes(DrawableIds.biz_image_indicator_selected)
        mUnselectImage.applyThemeBackgroundRes(DrawableIds.biz_image_indicator_unselected)
    }

    /**
     * Both 100 ms fades run together, so the item cross-fades rather than blinking.
     */
    fun setImageSelect(isSelect: Boolean) {
        if (isSelect) {
            mSelectImage.animate().setDuration(100).alpha(1f).start()
            mUnselectImage.animate().setDuration(100).alpha(0f).start()
        } else {
            mUnselectImage.animate().setDuration(100).alpha(1f).start()
            mSelectImage.animate().setDuration(100).alpha(0f).start()
        }
    }

    /**
     * Example: 0.3 gives the selected image 0.3 and the unselected one 0.7.
     */
    fun setSelectAlpha(alpha: Float) {
        mSelectImage.alpha = alpha
        mUnselectImage.alpha = 1 - alpha
    }
}
