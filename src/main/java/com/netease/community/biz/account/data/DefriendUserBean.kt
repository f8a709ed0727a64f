package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * Desc:  被拉黑用户实体类
 */
data class DefriendUserBean(
        var avatar: String? = "", //头像
        var defriendCreateTime: String? = "", //拉黑时间
        var nickName: String? = "", //昵称
        var userId: String? = "", //用户id
        ) : IGsonBean, IPatchBean
