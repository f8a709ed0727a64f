/*
 * Data part of a detail page: its gift items, plus the more flag that hasMoreData reads.
 */
package com.netease.community.biz.gift.bean

import com.netease.newsreader.common.base.list.IListBean

class GiftDetailListBean: IListBean {

    var items: MutableList<GiftBean>? = null

    // 是否有更多
    var more: Boolean? = null

    var authorInfo: UserInfo? = null

    var totalInfo: TotalInfo? = null

}
