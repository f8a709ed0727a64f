/*
 * Gson bean for a rank list: news items, all recommended ids, a description, a rule link, a
 * version string and optional tip info.
 */
package com.netease.community.biz.reader.rank

import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import java.util.ArrayList

class EasyRecRankBean : IPatchBean, IGsonBean{
    var allRecIds: ArrayList<String>? = null
    var dataList:List<NewsItemBean>? = null
    /**榜单的描述*/
    var desc: String? = null
    /**跳转的外链*/
    var ruleUrl: String? = null
    var version: String? = null
    var tipInfo: TipInfo? = null
}
