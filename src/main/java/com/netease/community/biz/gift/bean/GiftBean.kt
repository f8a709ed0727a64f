/*
 * One row of the gift lists: either a gift record, or the wall's totals row when itemType is 1.
 * All fields are nullable and are set by JSON parsing.
 */
package com.netease.community.biz.gift.bean

import com.netease.newsreader.common.base.list.IListBean

class GiftBean: IListBean {

    // 收发道具详情 个数
    var giftNum: Long? = null

    // 道具 总品类价值
    var giftValue: Long? = null

    // 道具 总价值
    var moneyAmount: Long? = null

    // item 类型
    var itemType: Int? = null

    var bizType: Int? = null

    var giftName: String? = null

    var giftIcon: String? = null

    var giftCode: String? = null

    // 光标  下次请求的开始位置
    var cursor: Long? = null

    // 时间戳
    var timestamp: Long? = null

    var userInfo: UserInfo? = null

    var contentInfo: CommentInfo? = null

}
