package com.netease.community.modules.comment.api;

/**
 * 评论专题的类别.
 */

public enum CommentConstant$Kind {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    OTHER, HOTS, TOWERS, MINE, REPLY,
    /**
     * 评论跟帖  评论列表
     */
    SEGMENT,

    /**
     * PK贴的留言详情
     */
    PKDetail,
    /**
     * PK贴的评论详情页
     */
    PKReply,

    /**
     * PK专题页
     */
    MOREPk,

    /**
     * 头条团
     */
    HEADLINES,

}
