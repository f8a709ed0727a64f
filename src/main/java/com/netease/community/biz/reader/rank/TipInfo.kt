/*
 * Gson bean for a rank tip: its text, a target link and nullable prefix and suffix icons.
 */
package com.netease.community.biz.reader.rank

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class TipInfo : IPatchBean, IGsonBean {
    val text: String? = null
    var skipUrl: String? = null
    var prefixIcon: String? = null
    var suffixIcon: String? = null
}
