/*
 * A prize entry: a name, an image name and a count, with prizeType fixed at 3.
 */
package com.netease.community.modules.welrevio.bean

import com.netease.newsreader.common.base.list.IListBean

class PrizeItem : IListBean {

    /**
     * 固定写死为3
     */
    val prizeType: Int = 3

    /**
     * 奖品名称
     */
    var prizeName: String? = ""

    /**
     * 奖品图片名称
     */
    var prizeImg: String? = ""

    /**
     * 赠送个数
     */
    var count: Int? = 0

    /**
     * Compares name, image and count but not prizeType. Two null names or two null counts are
     * treated as equal, and any non-PrizeItem returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (other is PrizeItem) {
            return other.prizeName.equals(this.prizeName)
                    && other.prizeImg.equals(this.prizeImg)
                    && other.count == this.count
        } else {
            return false
        }
    }
}
