/*
 * Mutable holder for a goods entry's title, price and price text, image URL and a quantity; every
 * field starts null.
 */
package com.netease.newsreader.common.newdiamond.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.common.base.list.IListBean

@StabilityInferred(parameters = 0)
class GoodsInfo: IListBean {
    var title: String? = null
    var price: Long? = null
    var priceText: String? = null
    var imgUrl: String? = null
    var newDiamondQuantity: Long? = null
}
