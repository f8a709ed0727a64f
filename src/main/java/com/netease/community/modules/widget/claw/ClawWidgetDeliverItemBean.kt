/*
 * One delivered entry that pairs an id and a type with an optional material info bean.
 */
package com.netease.community.modules.widget.claw

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class ClawWidgetDeliverItemBean : IPatchBean, IGsonBean {
    var id: String? = null
    var type: String? = null
    var info: ClawWidgetDeliverInfoBean? = null
}
