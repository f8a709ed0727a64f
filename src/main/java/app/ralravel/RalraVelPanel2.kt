/*
 * Contract for a recharge panel. It supplies the panel's view, binds and themes its child views,
 * toggles visibility, binds bean data, selects an option and sets the pay method.
 */
package app.ralravel

import android.view.View
import app.theme.ThemeSetter
import com.netease.newsreader.common.newdiamond.bean.RalraVelPanelBean

interface RalraVelPanel2 {
    fun getPanelView(): View?
    fun bindViews(rootView: View?)
    fun applyTheme(themeSetter: ThemeSetter?, rootView: View?)
    fun setPanelVisible(visible: Boolean)
    fun bindData(rechargePanelBean: RalraVelPanelBean?)
    fun selectOption(optionId: String?)
    fun setPayMethod(payMethod: Int)
}
