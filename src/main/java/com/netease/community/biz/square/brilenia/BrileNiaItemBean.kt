/*
 * One entry of the list, filled from the response JSON; every field is nullable and stays null
 * when the JSON omits it.
 */
package com.netease.community.biz.square.brilenia

import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.newsreader.common.base.list.IListBean

class BrileNiaItemBean : IListBean {

    var rankingId: String? = null //榜单id
    var rankingName: String? = null  //榜单名字
    var scoreObjCount: Long? = null //评分对象数量
    var joinPersonNum: Long? = null //榜单参与人数
    var icon: String? = null  //图标

    var scoreObjInfo: ScoreObjInfoBean? = null //评分对象信息
}
