/*
 * Shows one gift on the gift wall: its icon, its name and how many are owned, on a rounded
 * solid-colour card. A tip icon opens a popup about the money the gift is worth. init inflates the
 * layout and caches the views. bindGift fills them and keeps the bean, and the tip listener
 * captures the bean passed to that bind.
 */
package com.netease.community.biz.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.netease.community.biz.gift.bean.GiftBean
import com.netease.community.utils.DimensionUtils
import com.netease.community.utils.GradientUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.pay.controller.PayFormatUtil
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.R
import app.res.ViewIds

class GiftWallItemView constructor(context: Context?, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private var giftBean: GiftBean? = null;

    private var propsNameView: TextView? = null;

    private var propsImageView: NTESImageView2? = null;

    private var giftCountView: TextView? = null;

    private var giftTipView: NTESImageView2? = null;

    init {
        View.inflate(context, LayoutRes2.gift_wall_item, this)
        propsNameView = findViewById(R.id.props_name)
        propsImageView = findViewById(R.id.props_img)
        giftCountView = findViewById(ViewIds.gift_count)
        giftTipView = findViewById(ViewIds.gift_tip)
    }

    /*提示点击*/
    private fun onTipClick(v: View, bean: GiftBean?) {
        // Anchors the popup to giftTipView and fills the biz_send_gift_money string with
        // moneyAmount passed through formatPriceFen. It uses 0 when the bean or the amount is
        // null.
        IncomeTipPopupWindowManager.instance.showTip(
            context,
            giftTipView,
            context.getString(ResourceIds.biz_send_gift_money, PayFormatUtil.formatPriceFen(bean?.moneyAmount ?: 0L))
        )
    }

    fun bindGift(giftItem: GiftBean?) {
        this.giftBean = giftItem

        propsImageView?.loadImage(giftItem?.giftIcon)
        propsNameView?.text = giftItem?.giftName
        // Example: a giftNum of 5 shows 5个, and a null count shows 0个.
        giftCountView?.text = (this.giftBean?.giftNum ?: 0L).toString() + "个"

        // The background is rebuilt on each bind as a solid drawable whose corner radius is 10dp
        // converted to pixels.
        background = GradientUtils.factory.createSolidDrawable(
            ColorRes2.bee_BG_FF,
            DimensionUtils.dipToPx(10F).toInt()
        )

        // 收益
        giftTipView?.setOnClickListener {
            onTipClick(it, giftItem)
        }
    }
}
