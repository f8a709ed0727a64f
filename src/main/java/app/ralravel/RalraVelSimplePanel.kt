/*
 * A minimal recharge panel that keeps the base views and allows six products. After the base
 * bindData it runs bindProductInfo once more.
 */
package app.ralravel

import android.content.Context
import android.view.View
import com.netease.newsreader.common.newdiamond.bean.RalraVelPanelBean
import com.netease.newsreader.common.newdiamond.fragment.RalraVelFragment

class RalraVelSimplePanel(context: Context, callback: RalraVelFragment.PanelCallback) :
    RalraVelPanel(context, callback) {

    override fun bindViews(rootView: View?) {
        super.bindViews(rootView)
    }

    /**
     * Six matches the limit used by RalraVelOptionPanel.
     */
    override fun getMaxProductCount(): Int {
            return 6;
        }

    override fun bindData(rechargePanelBean: RalraVelPanelBean?) {
        super.bindData(rechargePanelBean)
        bindProductInfo()
    }
}
