/*
 * Shows a goods summary card: an optional cover image, a title, a price, and a diamond amount
 * framed by prefix and suffix labels and an icon. The card is inflated from XML, and child views
 * are looked up once in the constructor. The owner calls bindGoodsInfo() to fill in the data and
 * applyTheme() to set colours, the icon and the rounded background; the view does not call
 * applyTheme() itself. The two calls are independent, so they can run in either order and be
 * repeated, for example after a theme switch.
 */
package com.netease.newsreader.common.newdiamond.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.touch.ViewUtils
import com.netease.community.utils.GradientUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.newdiamond.bean.GoodsInfo
import com.netease.newsreader.support.utils.sys.ScreenUtils
import theme.ThemeManager

/**
 * Only the (Context, AttributeSet) constructor is declared, which is the one used when the view is
 * inflated from a layout file.
 */
class DiamondProductInfoView : RelativeLayout {

    private var coverView: NTESImageView2? = null

    private var titleView: TextView? = null

    private var priceView: TextView? = null

    private var diamondPrefixView: TextView? = null

    private var diamondNumView: TextView? = null

    private var diamondSuffixView: TextView? = null

    private var diamondIconView: ImageView? = null

    constructor(context: Context?, attrs: AttributeSet?)
            :super(context, attrs) {
       inflate(context, LayoutRes2.common_newdiamond_product_info, this)
        // Runs after inflation so that findViewById can find the inflated children. Any id missing
        // from the layout leaves that field null, and later calls then skip it through ?.
        bindViews()
    }

    private fun bindViews() {
        coverView = findViewById(ViewIds.newdiamond_product_info_cover)
        titleView = findViewById(ViewIds.newdiamond_product_info_title)
        priceView = findViewById(ViewIds.newdiamond_product_info_price)
        diamondPrefixView = findViewById(ViewIds.newdiamond_product_info_diamong_pre)
        diamondNumView = findViewById(ViewIds.newdiamond_product_info_diamong_num)
        diamondSuffixView = findViewById(ViewIds.newdiamond_product_info_diamong_suffix)
        diamondIconView = findViewById(ViewIds.newdiamond_product_info_diamong_img)
    }

    /**
     * Each call reapplies the current theme's colours and icon. The background is a solid rounded
     * drawable whose 10dp is converted to pixels and truncated.
     */
    fun applyTheme() {
        ThemeManager.getInstance().setTextColor(titleView, ColorRes2.milk_black33)
        ThemeManager.getInstance().setTextColor(priceView, ColorRes2.milk_black33)
        ThemeManager.getInstance().setTextColor(diamondPrefixView, ColorRes2.milk_Red)
        ThemeManager.getInstance().setTextColor(diamondSuffixView, ColorRes2.milk_Red)
        ThemeManager.getInstance().setImageDrawable(diamondIconView, DrawableIds.common_coin_icon)
        ThemeManager.getInstance().setTextColor(diamondNumView, ColorRes2.milk_Red)
        background = GradientUtils.createSolidDrawable(ColorRes2.milk_bluegrey2, ScreenUtils.dp2px(10.0f).toInt())
    }

    fun bindGoodsInfo(goodsInfo: GoodsInfo?) {
        // The cover is shown only for a non-null, non-empty imgUrl. A null goodsInfo or an empty
        // URL hides it completely, so it takes no space in the layout.
        if (goodsInfo?.imgUrl?.isNotEmpty() == true) {
            coverView?.visibility = View.VISIBLE
            // Smart cast: the check above has proved that goodsInfo and imgUrl are non-null here.
            coverView?.loadImage(goodsInfo.imgUrl)
        }  else{
            ViewUtils.setGone(coverView)
        }
        // With a null goodsInfo, these texts are cleared to null rather than left unchanged.
        titleView?.text = goodsInfo?.title
        priceView?.text = goodsInfo?.priceText
        // A null quantity clears the number, and otherwise it is shown as its decimal string.
        diamondNumView?.text = goodsInfo?.newDiamondQuantity?.toString()
    }
}
