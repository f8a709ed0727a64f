/*
 * One entry of RalraVelPanelBean's option lists: default-selection flag, id, coin quantity, price
 * and price text, each null until set.
 */
package com.netease.newsreader.common.newdiamond.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.common.base.list.IListBean

@StabilityInferred(parameters = 0)
class RalraVelItemBean: IListBean {
    var defaultSelected: Boolean? = null
    var optionId: String? = null
    var coinQuantity: Long? = null
    var price: Long? = null
    var priceText: String? = null
}
