/*
 * Holds the label list data: total, loaded items, the user's own count and limit, and the list
 * cap.
 */
package com.netease.community.biz.ranklib.label

import com.netease.community.biz.square.bean.EvaLibLabelBean
import com.netease.newsreader.common.base.list.IListBean

class EvaLibLabelResponse : IListBean{
    var total: Long? = null
    var items: ArrayList<EvaLibLabelBean>? = null
    var myMaxCount: Int? = null
    var myCount: Int? = null
    var maxCount: Int? = null
}
