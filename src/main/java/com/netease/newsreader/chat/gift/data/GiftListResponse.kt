/*
 * Response bean whose data is a GiftListBean holding the gift items, the total received gift count
 * and the current coin balance; every field is nullable, so readers must handle absent values.
 */
package com.netease.newsreader.chat.gift.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import com.netease.newsreader.support.request.bean.BaseDataBean

class GiftListResponse : BaseDataBean<GiftListResponse.GiftListBean>() {
    class GiftListBean : IPatchBean, IGsonBean {
        /**
         * 列表信息
         */
        var items: List<Gift>? = null

        /**
         * 礼物总个数
         */
        var receivedGiftNum: Long? = null
        /**
         * 当前可用币余额
         */
        var coinBalance: Long? = null
    }

}
