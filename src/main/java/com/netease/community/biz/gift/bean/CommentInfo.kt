package com.netease.community.biz.gift.bean

import com.netease.newsreader.common.base.list.IListBean

/**
 * Comment a gift points to; all fields are nullable and start as null.
 */
class CommentInfo: IListBean {
    // 评论 id
    var contentId: String? = null

    // 类型  回复评论  comment
    var contentType: String? = null

    // 评论标题
    var contentTitle: String? = null

    // 跳转链接
    var skipUrl: String? = null
}
