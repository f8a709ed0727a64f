/*
 * Holds a delivered list of widget items, each parsed as a ClawWidgetDeliverItemBean.
 */
package com.netease.community.modules.widget.claw

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class ClawWidgetDeliverBean : IPatchBean, IGsonBean {
    var list: List<ClawWidgetDeliverItemBean>? = null
}
