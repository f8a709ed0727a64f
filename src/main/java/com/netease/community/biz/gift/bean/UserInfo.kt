/*
 * User shown on a gift record: id, avatar, nickname and an optional nickRemark.
 */
package com.netease.community.biz.gift.bean

import com.netease.newsreader.common.base.list.IListBean

class UserInfo : IListBean {
    // 用户 id
    var userId: String? = null

    // 头像
    var head: String? = null

    // 昵称
    var nick: String? = null

    var nickRemark: String? = null
}
