package com.netease.newsreader.common.vip

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * The "data" of a card-list response: the card styles offered on one card-setting screen.
 */
class CardPageBean : IGsonBean, IPatchBean {
    var items: List<CardItemBean>? = null
}
