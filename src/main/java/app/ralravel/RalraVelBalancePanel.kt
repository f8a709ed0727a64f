/*
 * A recharge panel variant that adds an account balance line and a pay amount to the base
 * RalraVelPanel. Views are looked up in bindViews, colored in applyTheme and filled in bindData.
 * bindViews must run first; until then the fields stay null and the later steps skip them through
 * safe calls. bindData stores the bean in the shared panelBean before running the bind helpers,
 * which read from it.
 */
package app.ralravel

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.res.ColorRes2
import app.res.DrawableIds
import app.res.ResourceIds
import app.res.ViewIds
import app.theme.ThemeSetter
import com.netease.cm.core.Core
import com.netease.newsreader.common.newdiamond.bean.RalraVelPanelBean
import com.netease.newsreader.common.newdiamond.fragment.RalraVelFragment

class RalraVelBalancePanel(context: Context, callback: RalraVelFragment.PanelCallback) :
    RalraVelPanel(context, callback) {

    /**
     * Each view field stays null when the root view is null or lacks the matching id.
     */
    private var accountBalanceView: TextView? = null
    private var payNumView: TextView? = null
    private var diamondImgView: ImageView? = null
    private var diamondImgPreView: TextView? = null
    private var enoughShouldView: TextView? = null
    private var enoughShouldPriceView: TextView? = null
    private var enoughDivider1View: View? = null
    private var enoughDivider2View: View? = null

    override fun bindViews(rootView: View?) {
        super.bindViews(rootView)
        accountBalanceView =
            rootView?.findViewById(ViewIds.newdiamond_recharge_panel_account_balance)
        payNumView = rootView?.findViewById(ViewIds.newdiamond_recharge_panel_pay_num)
        diamondImgView = rootView?.findViewById(ViewIds.newdiamond_recharge_panel_diamond_img)
        diamondImgPreView = rootView?.findViewById(ViewIds.newdiamond_recharge_panel_diamond_img_pre)
        enoughShouldView = rootView?.findViewById(ViewIds.newdiamond_recharge_panel_enough_should)
        enoughShouldPriceView =
            rootView?.findViewById(ViewIds.newdiamond_recharge_panel_enough_should_price)
        enoughDivider1View =
            rootView?.findViewById(ViewIds.newdiamond_recharge_panel_enough_divider1)
        enoughDivider2View =
            rootView?.findViewById(ViewIds.newdiamond_recharge_panel_enough_divider2)
    }

    /**
     * Runs the base theming first, then colors this panel's own views. A null ThemeSetter skips
     * all of it.
     */
    override fun applyTheme(themeSetter: ThemeSetter?, rootView: View?) {
        super.applyTheme(themeSetter, rootView)
        themeSetter?.setTextColor(accountBalanceView, ColorRes2.milk_black33)
        themeSetter?.setTextColor(payNumView, ColorRes2.milk_Red)
        themeSetter?.setTextColor(diamondImgPreView, ColorRes2.milk_Red)
        themeSetter?.setTextColor(enoughShouldView, ColorRes2.milk_black33)
        themeSetter?.setTextColor(enoughShouldPriceView, ColorRes2.milk_black33)

        // The dividers are given a color resource through the background drawable setter.
        themeSetter?.setViewBackgroundDrawable(enoughDivider1View, ColorRes2.milk_bluegrey2)
        themeSetter?.setViewBackgroundDrawable(enoughDivider2View, ColorRes2.milk_bluegrey2)

        themeSetter?.setImageDrawable(
            diamondImgView,
            DrawableIds.common_coin_icon
        )
    }

    /**
     * Does not call super.bindData. Instead it assigns panelBean itself and runs the base helpers,
     * followed by bindAmountTexts, in this order.
     */
    override fun bindData(rechargePanelBean: RalraVelPanelBean?) {
        panelBean = rechargePanelBean
        bindProductInfo()
        bindTips()
        bindButtonText()
        bindTermText()
        bindAmountTexts()
    }

    private fun bindAmountTexts(){
        accountBalanceView?.apply {
            // The balance is turned into text before formatting, so the resource receives a String
            // argument. That argument is null when the bean or the balance is absent.
            text = Core.context().getString(
                ResourceIds.newdiamond_recharge_panel_account_has,
                panelBean?.coinBalance?.toString()
            )
        }
        payNumView?.apply {
            // A null bean, goods info or quantity sets the text to null, which leaves the view
            // empty.
            text = panelBean?.goodsInfo?.newDiamondQuantity?.toString()
        }
    }

}
