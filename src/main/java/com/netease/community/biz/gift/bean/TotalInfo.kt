/*
 * Wall totals, whose two values the wall screen copies into a GiftBean row.
 */
package com.netease.community.biz.gift.bean

import com.netease.newsreader.common.base.list.IListBean

class TotalInfo : IListBean{
    var moneyAmount: Long? = null
    var giftNum: Long? = null
}
