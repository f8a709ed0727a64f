/*
 * Header of the gift wall that shows the total gift count and the total value, with a button that
 * opens the user's wallet. init inflates the layout and looks up the views once. bindTotal writes
 * the totals from a GiftBean used as a summary and wires the withdrawal click.
 */
package com.netease.community.biz.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.netease.community.biz.AppRouter
import com.netease.community.biz.gift.bean.GiftBean
import com.netease.newsreader.common.pay.controller.PayFormatUtil
import res.AppLayouts as LayoutRes2
import app.R
import app.res.ViewIds

class GiftWallTopView constructor(
    context: Context?,
    attrs: AttributeSet? = null,
) :
    RelativeLayout(context, attrs) {

    private var propsTotalView: TextView? = null;

    private var propsTotalNumView: TextView? = null;


    private var propsTotalValueView: TextView? = null;

    private var propsTotalValueNumView: TextView? = null;

    private var withdrawalView: TextView? = null;

    init {
        View.inflate(context, LayoutRes2.gift_wall_top_item, this)

        propsTotalView = findViewById(R.id.props_total);
        propsTotalNumView = findViewById(R.id.props_total_num);
        propsTotalValueView = findViewById(R.id.props_total_value);
        propsTotalValueNumView = findViewById(R.id.props_total_value_num);
        withdrawalView = findViewById(ViewIds.go_withdrawal);
    }

    private fun onWithdrawalClick(v: View) {
        AppRouter.openMyWallet(context)
    }

    fun bindTotal(total: GiftBean?) {
        // A null giftNum sets null text, which a TextView shows as empty rather than as 0.
        propsTotalNumView?.text = total?.giftNum?.toString();
        // A missing giftValue is formatted as 0 through formatPriceFen.
        propsTotalValueNumView?.text = PayFormatUtil.formatPriceFen(total?.giftValue ?: 0L);
        // The listener is set here rather than in init, so the withdrawal button does nothing
        // until bindTotal runs.
        withdrawalView?.setOnClickListener {
            onWithdrawalClick(it)
        }

    }
}
