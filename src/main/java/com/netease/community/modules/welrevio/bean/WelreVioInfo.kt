/*
 * Status of a giveaway: sent and pending counts, an end time, the prize list, a status code and
 * whether it can still be changed.
 */
package com.netease.community.modules.welrevio.bean

import com.netease.newsreader.common.base.list.IListBean

class WelreVioInfo : IListBean {

    var sendedCount: Long? = null
    var waitSendCount: Long? = null

    var endTime: Long? = null

    var prizeList: List<PrizeItem>? = null

    var status: Int? = null
    var canModify: Boolean? = null


    /**
     * Adds up the counts of every prize, treating a null list or a null count as 0. For example,
     * counts 2, null and 3 give "奖品5个".
     */
    fun getCountStr(): String {
        var count = 0;
        if (prizeList != null) {
            for (item in prizeList!!) {
                count += item.count?: 0
            }
        }
        return "奖品${count}个"
    }

    // Never reports equality, not even for the same instance.
    override fun equals(other: Any?): Boolean {
        return false
    }
}
