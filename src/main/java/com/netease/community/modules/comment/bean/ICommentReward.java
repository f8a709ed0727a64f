/*
 * Defines the type codes and status codes for comment reward list items. Both sets use the values
 * 1 to 4, so the same number means different things depending on whether it is read as a type or
 * as a status.
 */
package com.netease.community.modules.comment.bean;

import com.netease.newsreader.common.base.list.IListBean;

public interface ICommentReward extends IListBean {

    /**
     * 自己的红包
     */
    int TYPE_OWN = 1;

    /**
     * 赞的红包
     */
    int TYPE_ZAN = 2;

    /**
     * 最早评论的红包
     */
    int TYPE_COMMENT_EARLIEST = 3;

    /**
     * 随机红包
     */
    int TYPE_RANDOM = 4;

    /**
     * 红包领取中
     */
    int STATUS_DOING = 1;

    /**
     * 已经领取完毕
     */
    int STATUS_END = 2;

    /**
     * 已兑换
     */
    int STATUS_EXCHANGE = 3;

    /**
     * 已失效
     */
    int STATUS_INVALID = 4;
}
