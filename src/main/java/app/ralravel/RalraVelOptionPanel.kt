/*
 * A recharge panel variant that offers options from the bean's full option list, with a limit of
 * six. It shows either a back button or the close view, depending on whether the callback reports
 * the recharge panel as shown.
 */
package app.ralravel

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.res.ViewIds
import app.res.DrawableIds
import app.theme.ThemeSetter
import app.touch.ViewUtils
import com.netease.newsreader.common.newdiamond.bean.RalraVelItemBean
import com.netease.newsreader.common.newdiamond.bean.RalraVelPanelBean
import com.netease.newsreader.common.newdiamond.fragment.RalraVelFragment

class RalraVelOptionPanel(context: Context, callback: RalraVelFragment.PanelCallback) :
    RalraVelPanel(context, callback) {

    private var backButtonView: ImageView? = null

    override fun bindViews(rootView: View?) {
        super.bindViews(rootView)
        backButtonView = rootView?.findViewById(ViewIds.newdiamond_recharge_panel_back)
        // Exactly one of the back button and closeView is visible. The choice is made once, here,
        // at bind time.
        if (callback.isRechargePanelShown()) {
            ViewUtils.setGone(backButtonView)
            ViewUtils.show(closeView)
        } else {
            ViewUtils.setGone(closeView)
            ViewUtils.show(backButtonView)
        }
        backButtonView?.setOnClickListener {
            callback.onPaySuccess(payMethod, selectedProduct?.rechargeItemBean?.optionId)
        }
    }

    override fun applyTheme(themeSetter: ThemeSetter?, rootView: View?) {
        super.applyTheme(themeSetter, rootView)
        themeSetter?.setImageDrawable(
            backButtonView,
            DrawableIds.news_diamond_recharge_panel_back
        )
    }

    /**
     * Returns six, the same value RalraVelSimplePanel returns.
     */
    override fun getMaxProductCount(): Int {
            return 6;
        }

    override fun bindData(rechargePanelBean: RalraVelPanelBean?) {
        super.bindData(rechargePanelBean)
    }

    /**
     * Takes options from totalRechargeOptionList. A null bean yields null.
     */
    override fun getRechargeOptions(): List<RalraVelItemBean>? {
            return panelBean?.totalRechargeOptionList
        }
}
