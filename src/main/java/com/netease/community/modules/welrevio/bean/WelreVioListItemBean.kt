package com.netease.community.modules.welrevio.bean

import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.biz.video.BaseVideoBean

/**
 * Every field is nullable; cover, welreVioInfo and videoInfo may each be absent.
 */
class WelreVioListItemBean : IListBean {

    var skipID: String? = null
    var skipType: String? = null
    var cover: Cover? = null
    var recTitle: String? = null
    var ptime: Long? = null
    var content: String? = null
    var welreVioInfo: WelreVioInfo? = null
    var videoInfo: BaseVideoBean? = null
}
