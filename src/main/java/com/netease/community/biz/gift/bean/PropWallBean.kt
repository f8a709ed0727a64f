/*
 * Wall data: the totals for the header row and the gift items.
 */
package com.netease.community.biz.gift.bean

import com.netease.newsreader.common.base.list.IListBean

class PropWallBean: IListBean {

    var totalInfo: TotalInfo? = null

    var items: ArrayList<GiftBean>? = null

}
