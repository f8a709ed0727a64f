/*
 * Mutable list item describing one label and its praise state; every field is nullable and starts
 * as null until set.
 */
package com.netease.community.biz.square.bean

import com.netease.newsreader.common.base.list.IListBean

//评库标签
class EvaLibLabelBean : IListBean {
    //标签id
    var labelId: String? = null
    //标签内容
    var labelContent: String?= null
    //点赞数
    var praiseCount: Long?= null
    //目标id
    var targetId: String?= null
    //目标类型
    var targetType: String?= null
    //是否是自己创建的标签
    var isMine: Boolean?= null
    var praiseStatus: Int?= null
}
