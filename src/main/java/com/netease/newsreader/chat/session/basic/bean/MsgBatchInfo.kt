/*
 * Describes one message within a batch by batch id, its index and the total count. create just
 * forwards its arguments to the constructor, and @Expose marks the fields for Gson.
 */
package com.netease.newsreader.chat.session.basic.bean

import com.google.gson.annotations.Expose
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class MsgBatchInfo(
    @Expose
    val id: String = "",
    @Expose
    val index: Int = 0,
    @Expose
    val total: Int = 0
) : IPatchBean, IGsonBean {

    companion object {
        fun create(bid: String, index: Int, total: Int) = MsgBatchInfo(bid, index, total)
    }
}
