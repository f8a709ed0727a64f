/*
 * Shows one coin recharge product as a selectable tile that displays the item's coin count in a
 * custom typeface, together with its price text. The owner calls bind() to attach a
 * RalraVelItemBean and select() or deselect() to switch the tile's rounded background, and
 * isSelected follows the call. While the view is attached, a theme listener is registered. On each
 * theme change it rebuilds the background for the current selection state, so the drawable picks
 * up the new theme colours.
 */
package com.netease.newsreader.common.newdiamond.view

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.theme.ThemeManager2
import com.netease.community.biz.font.TypefaceCache
import com.netease.community.utils.GradientUtils
import com.netease.newsreader.common.newdiamond.bean.RalraVelItemBean
import com.netease.newsreader.support.utils.sys.ScreenUtils

/**
 * 金币充值商品条目
 */
class CoinProductItemView(context: Context?) : RelativeLayout(context) {

    /**
     * Lazy, so one listener instance is created once and reused. removeListener then receives the
     * same object that addListener registered.
     */
    private val themeCallbackLazy by lazy { createThemeCallback(this) }

    /**
     * 充值数据对象
     */
    var rechargeItemBean: RalraVelItemBean? = null
        private set
    private var diamondNumView: TextView? = null
    private var priceView: TextView? = null
    private var iconView: ImageView? = null

    init {
        inflate(context, LayoutRes2.common_newdiamond_product_item, this)
        diamondNumView = findViewById(ViewIds.newdiamond_diamond_num)
        priceView = findViewById(ViewIds.newdiamond_product_price)
        iconView = findViewById(ViewIds.newdiamond_product_icon)

        //钻石字体
        val typeFace = TypefaceCache.loadTypeface(
            context,
            android.graphics.Typeface.NORMAL,
            "fonts/LeagueGothic-Regular.ttf"
        )
        // If the font cannot be loaded, the TextView keeps its default typeface.
        diamondNumView?.apply {
            if (typeFace != null) {
                typeface = typeFace
            }
        }
    }

    private fun createThemeCallback(view: CoinProductItemView): ThemeManager2.ThemeListener {
        return ThemeManager2.ThemeListener { _ -> view.applyThemeSelection(view) }
    }

    // 主题切换时按当前选中状态重新设置背景
    private fun applyThemeSelection(view: CoinProductItemView){
        // The drawables are built from theme colour resources, so they are rebuilt instead of
        // reused. Calling select() or deselect() also rewrites isSelected with the value it
        // already has.
        if (view.isSelected) view.select() else view.deselect()
    }


    /**
     * 条目选中
     */
    fun select() {
        // The outlined variant marks the chosen tile. The dp value is converted to pixels and
        // truncated to an Int before use.
        background = GradientUtils.createStrokedDrawableInContext(ColorRes2.bee_Bluegrey1, ColorRes2.bee_Medium_Yellow, ScreenUtils.dp2px(5f).toInt(), context)
        isSelected = true
    }

    /**
     * 条目未选中
     */
    fun deselect() {
        background = GradientUtils.createSolidDrawable(ColorRes2.bee_Bluegrey1, ScreenUtils.dp2px(5f).toInt(), context)
        isSelected = false
    }

    /**
     * 绑定充值条目
     */
    fun bind(itemBean: RalraVelItemBean?) {
        rechargeItemBean = itemBean
        // A null bean or a null coinQuantity shows empty text instead of "null".
        diamondNumView?.text = (itemBean?.coinQuantity ?: "").toString()
        // Reads from the property that was just assigned, so this is the same bean as itemBean. A
        // null bean clears the price.
        priceView?.text = rechargeItemBean?.priceText
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The add and remove calls are paired with attach and detach, so a detached tile receives
        // no theme callbacks.
        ThemeManager2.getInstance().addListener(themeCallbackLazy)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ThemeManager2.getInstance().removeListener(themeCallbackLazy)
    }


}
