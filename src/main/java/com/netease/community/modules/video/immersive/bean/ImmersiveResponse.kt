/*
 * Gson-mapped response for the immersive video page: an optional prompt text plus a list of news
 * items.
 */
package com.netease.community.modules.video.immersive.bean

import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.support.IdInterface.IGsonBean

class ImmersiveResponse :IGsonBean {
    var prompt: String? = ""//沉浸页提示文案
    var dataList: List<NewsItemBean>? = null
}
