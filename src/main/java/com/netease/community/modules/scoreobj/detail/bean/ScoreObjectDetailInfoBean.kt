/*
 * Gson-parsed holder pairing a score object's info with its tab list; either field stays null when
 * absent.
 */
package com.netease.community.modules.scoreobj.detail.bean

import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.newsreader.common.bean.ugc.CommonTabBean
import com.netease.newsreader.support.IdInterface.IGsonBean

class ScoreObjectDetailInfoBean : IGsonBean {
    var scoreObjInfo: ScoreObjInfoBean? = null
    var tabList: List<CommonTabBean>? = null
}
