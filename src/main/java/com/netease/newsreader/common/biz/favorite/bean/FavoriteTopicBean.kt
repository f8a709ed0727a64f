package com.netease.newsreader.common.biz.favorite.bean

import com.netease.newsreader.common.base.list.IListBean

/**
 * 收藏列表返回题集和话题的bean
 */
data class FavoriteTopicBean(
        /**
         * 头图
         */
        var headPic: String? = "",
        /**
         * 进入头图有推广标志
         */
        var headPicType: Int? = 0,
        /**
         * 题、话题标题
         */
        var title: String? = "",
        /**
         * 题、话题唯一id
         */
        var topicId: String? = "",
        /**
         * 参与数
         */
        var joinCountNum: Long? = 0,
        /**
         * 阅读数
         */
        var topicViews: Long? = 0,
        /**
         * 删除标志
         */
        var status: Int? = 1
) : IListBean
