/*
 * Panel data holder with balance and threshold numbers, button and tip text, two lists of
 * RalraVelItemBean options, and nested GoodsInfo and TermInfo; every field is nullable, so nested
 * lists and objects need null checks.
 */
package com.netease.newsreader.common.newdiamond.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.common.base.list.IListBean

@StabilityInferred(parameters = 0)
class RalraVelPanelBean: IListBean {
    var coinBalance: Long? = null
    var buttonText: String? = null
    var enoughBalance: Long? = null
    var minRechargeQuantity: Long? = null
    var tips: String? = null
    var totalRechargeOptionList: List<RalraVelItemBean>? = null
    var sampleRechargeOptionList: List<RalraVelItemBean>? = null
    var goodsInfo: GoodsInfo? = null
    var termInfo: TermInfo? = null
}
