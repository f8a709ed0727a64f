/*
 * Implements a single tab for TopTabLayout as a RelativeLayout inflated from one layout. It holds
 * a title, two spacer views that set the tab's edge padding, and an optional tinted right icon.
 * Selection reaches the title explicitly and reaches the icon through the normal ViewGroup
 * dispatch, which drives the icon's two-colour tint.
 */
package com.netease.community.biz.home

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.res.expandTouchAreaRect
import app.theme.ThemeManager2
import app.util.res.dpToPxRounded
import com.netease.cm.ui.slidetablayout.TabItem

/**
 * Home Top Tab 辅助View
 */
class TopTabView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
), TabItem {

    /**
     * This must run before the findViewById initializers below, which execute in declaration order
     * and need the inflated children.
     */
    init {
        inflate(context, LayoutRes2.layout_top_tab, this)
    }

    //tab文案
    private val titleView: TextView = findViewById(ViewIds.tag_title)

    //tab左间距
    private val leftSpace: Space = findViewById(ViewIds.left_space)

    //tab右间距
    private val rightSpace: Space = findViewById(ViewIds.right_space)

    //tab消息点
    private val countView: TextView = findViewById(ViewIds.tag_count)

    //tab红点事件
    private val dotView: ImageView = findViewById(ViewIds.tag_dot)

    override fun refreshTheme() {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float) {
    }

    /**
     * 设置右侧描述图标
     *
     * @param resId         drawable
     * @param selectColorId 选中颜色
     * @param normalColorId 非选中颜色
     */
    fun setRightIcon(
        resId: Int?,
        @ColorRes selectColorId: Int,
        @ColorRes normalColorId: Int
    ) {
        val drawableView = findViewById<ImageView>(ViewIds.right_icon)
        // A null or non-positive resId hides the icon and clears its tint. When both colour ids
        // are non-zero, the tint uses only the default colour of each resolved list. The selected
        // state takes selectColorId, and the empty state array, which matches any state, takes
        // normalColorId, so it must stay last. If either id is 0, the tint is null.
        if ((resId ?: 0) > 0) {
            drawableView.setImageResource(resId!!)

            val colorStateList = if (selectColorId != 0 && normalColorId != 0) {
                ThemeManager2.getInstance().run {
                    val colors = intArrayOf(
                        resolveColorStateList(context, selectColorId).defaultColor,
                        resolveColorStateList(context, normalColorId).defaultColor
                    )
                    val states = arrayOfNulls<IntArray>(2)
                    states[0] = intArrayOf(android.R.attr.state_selected)
                    states[1] = IntArray(0)
                    ColorStateList(states, colors)
                }
            } else {
                null
            }

            drawableView.imageTintList = colorStateList
            drawableView.isVisible = true
        } else {
            drawableView.imageTintList = null
            drawableView.isGone = true
        }
    }

    override fun getTabView(): View {
        return this
    }

    /**
     * 设置Tab 左右两边距
     */
    fun setTabPadding(start: Int, end: Int) {
        // Widths are in pixels as passed in; start and end come from TopTabLayout.createTabView.
        leftSpace.layoutParams.width = start
        rightSpace.layoutParams.width = end
    }

    fun getTabTitleView():TextView = titleView

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        titleView.isSelected = selected
    }

    fun setDrawableRightClickListener(listener: OnClickListener?) {
        // A null listener changes nothing and leaves any earlier listener in place. Otherwise the
        // icon's touch area is expanded with 0 for the first side argument and 10dp for the other
        // three before the listener is attached.
        listener?.let {
            val right = findViewById<View>(ViewIds.right_icon)
            right.expandTouchAreaRect(0, 10.dpToPxRounded(), 10.dpToPxRounded(), 10.dpToPxRounded())
            findViewById<ImageView>(ViewIds.right_icon)?.setOnClickListener(it)
        }
    }

}
