/*
 * Holds one entry of a comment list and serves profile navigation through ProfileHost, giving it
 * the commenter's id and a flag for whether the profile may be opened. Every field has a default,
 * so an instance can be built with no arguments.
 */
package com.netease.community.biz.pc.feed.comment

import com.netease.community.biz.account.data.UserInfo
import com.netease.community.biz.pc.ProfileHost
import com.netease.community.modules.comment.api.data.reader.ReaderCommentBean
import com.netease.newsreader.common.base.list.IListBean

/**
 * 评论列表item数据
 */
data class MyCommentData(
        //评论详情
        val commentContentInfo: ReaderCommentBean? = ReaderCommentBean(),
        //评论用户信息
        val commentUserInfo: UserInfo? = UserInfo(),
        //创建时间
        val createAt: Long? = 0L,
        //游标
        val cursor: String? = "",
        //评论所回复内容
        val replyCommentContent: String? = "",
        //评论回复用户名
        val replyIUserNick: String? = "",
        //回复ID
        val replyId: String? = "",
        //跳转地址
        val skipUrl: String? = "",
        val docSkipUrl: String? = "",
        //标题
        val title: String? = "",
        //是否是列表第一个
        var isFirstItem: Boolean = false,
        //是否可以进入用户主页
        var canGoProfile: Boolean = true
) : ProfileHost, IListBean {
    /**
     * Returns an empty string when either the user info or its id is null.
     */
    override fun getProfileUserId(): String {
        return commentUserInfo?.userId ?: ""
    }

    override fun isCanGoProfilePage(): Boolean {
        return canGoProfile
    }

    /**
     * Changes the same canGoProfile flag that isCanGoProfilePage reads; the flag starts as true.
     */
    override fun setCanGoProfilePage(canGoProfilePage: Boolean) {
        canGoProfile = canGoProfilePage
    }
}
