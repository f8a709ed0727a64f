/*
 * Builds a horizontal row in code: an icon followed by a title. XML attributes can set the icon,
 * title, gap, icon size, padding and tint color; when an attribute is missing, the defaults from
 * the init block are used. The tint color resource is stored, so setIcon applies it again to each
 * new image. Setting the tint to 0 clears both the stored value and the icon's tint list.
 */
package com.netease.community.modules.video.immersive.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.res.ColorRes2
import app.res.StyleableIds
import theme.ThemeManager
import com.netease.newsreader.common.base.view.ThemeTextView
import com.netease.newsreader.common.base.view.image.ThemeImageView
import com.netease.newsreader.support.utils.sys.ScreenUtils

class MoreActionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val icon: ThemeImageView
    private val title: ThemeTextView

    /**
     * 0 means no tint; setIcon and setIconTintColor both check this value.
     */
    @ColorRes
    private var iconTintColor = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Defaults are 16dp padding on all sides and a 20dp square icon, used only when the
        // attributes are absent.
        val defaultPaddingH = ScreenUtils.dp2px(16f).toInt()
        val defaultPaddingV = ScreenUtils.dp2px(16f).toInt()
        val defaultIconSize = ScreenUtils.dp2px(20f).toInt()

        // The icon is added first, so in this horizontal layout it sits before the title.
        icon = ThemeImageView(context).apply {
            layoutParams = LayoutParams(defaultIconSize, defaultIconSize)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            addView(this)
        }
        title = ThemeTextView(context).apply {
            layoutParams = (LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)).apply {
                // This 6dp margin is replaced further down by the gap attribute, which also
                // defaults to 6dp.
                marginStart = ScreenUtils.dp2px(6f).toInt()
            }
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setFontMaxScale(1.1f)
            setTextColor(ContextCompat.getColor(context, ColorRes2.bee_Black33))

            addView(this)
        }

        // defStyleAttr is passed on so a theme style can supply the attributes; no default style
        // resource is given.
        val a = context.obtainStyledAttributes(
            attrs,
            StyleableIds.MoreActionItemView,
            defStyleAttr,
            0
        )
        // A resource id of 0 means the attribute is unset, so the icon keeps no image.
        val iconResId = a.getResourceId(StyleableIds.MoreActionItemView_mav_icon, 0)
        if (iconResId != 0) {
            icon.setImageResource(iconResId)
        }

        val titleStr = a.getString(StyleableIds.MoreActionItemView_mav_title)
        // A missing or empty title attribute leaves the title empty.
        if (!titleStr.isNullOrEmpty()) {
            title.text = titleStr
        }

        val iconTitleGap = a.getDimensionPixelSize(StyleableIds.MoreActionItemView_mav_icon_title_gap, ScreenUtils.dp2px(6f).toInt())
        (title.layoutParams as? LayoutParams)?.marginStart = iconTitleGap


        val iconSize = a.getDimensionPixelSize(StyleableIds.MoreActionItemView_mav_icon_size, defaultIconSize)
        // New params replace the earlier ones, so the icon size from the attribute wins over the
        // default.
        icon.layoutParams = LayoutParams(iconSize, iconSize)

        val paddingH = a.getDimensionPixelSize(StyleableIds.MoreActionItemView_mav_padding_horizontal, defaultPaddingH)
        val paddingV = a.getDimensionPixelSize(StyleableIds.MoreActionItemView_mav_padding_vertical, defaultPaddingV)
        setPadding(paddingH, paddingV, paddingH, paddingV)

        // The tint is stored as well as applied, so later calls to setIcon apply it again.
        iconTintColor = a.getResourceId(StyleableIds.MoreActionItemView_mav_icon_tint_color, 0)
        if (iconTintColor != 0) {
            ThemeManager.getInstance().setImageDrawable(icon, iconTintColor)
        }

        a.recycle()
    }

    fun getTitle(): CharSequence {
        return title.text
    }

    /**
     * Setting a new image resource replaces the drawable, so the stored tint is applied again
     * through ThemeManager.
     */
    fun setIcon(@DrawableRes resId: Int) {
        icon.setImageResource(resId)
        if (iconTintColor != 0) {
            ThemeManager.getInstance().setImageDrawable(icon, iconTintColor)
        }
    }

    fun setIconAlpha(alpha: Float) {
        icon.alpha = alpha
    }

    /**
     * Stores the new value for later setIcon calls; a value of 0 clears the tint list directly
     * instead of going through ThemeManager.
     */
    fun setIconTintColor(@ColorRes colorRes: Int) {
        iconTintColor = colorRes
        if (colorRes != 0) {
            ThemeManager.getInstance().setImageDrawable(icon, colorRes)
        } else {
            icon.imageTintList = null
        }
    }

    fun setTitle(text: CharSequence) {
        title.text = text
    }

    fun setTitleAlpha(alpha: Float) {
        title.alpha = alpha
    }

    /**
     * Unlike the fixed color set in init, this goes through setThemeTextColorResId with a color
     * resource id.
     */
    fun setTitleColor(@ColorRes color: Int) {
        title.setThemeTextColorResId(color)
    }
}
