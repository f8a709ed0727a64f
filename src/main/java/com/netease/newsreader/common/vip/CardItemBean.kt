package com.netease.newsreader.common.vip

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * One card style of the card-setting screens: its code, title, preview images, whether the user
 * has it in use (active) and whether it is picked on the screen (selected, local only).
 */
class CardItemBean : IGsonBean, IPatchBean {
    var cardCode: String? = null
    var title: String? = null
    var urls: CardUrls? = null
    var active: Boolean? = null
    var selected: Boolean? = null

    /** Preview image of the card for the day theme. */
    class CardUrls : IGsonBean, IPatchBean {
        var daytime: String? = null
    }
}
