/*
 * One row: name is its title text and info its detail text. InfoListResponse sets the two flags
 * after parsing.
 */
package com.netease.community.biz.setting.info.query

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class InfoItem(val icon: String?, val info: String?, val name: String?) : IPatchBean, IGsonBean {

    var isTitle: Boolean = false
    var showBottomLine = true
}
