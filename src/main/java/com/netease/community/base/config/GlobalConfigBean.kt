/*
 * Aggregates the global configuration sections: comment image limits, private chat phrases, author
 * statements, comment reward gift, phone rebind limits, praise icons, comment draw entry, AI tools
 * and creator activity.
 */
package com.netease.community.base.config

import com.netease.community.modules.publish.api.bean.AuthorStatementDataSource
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * Each section defaults to null, so readers must null-check it before use; aiToolList and
 * praiseIconList are ArrayList while the other lists are List.
 */
class GlobalConfigBean : IPatchBean, IGsonBean {

    /**
     * 评论图片规则: 最大个数
     */
    var gameConfig: GameImgConfigBean? = null

    /**
     * 私信口令内容列表
     */
    var privateChatTextList: List<PrivateChatTextBean>? = null

    /**
     * 作者声明列表
     */
    var authorStatementist: List<AuthorStatementDataSource.AuthorStatementBean>? = null

    /**
     * 评论打赏礼物
     */
    var commentRewardGift: CommentRewardBean? = null

    /**
     * 换绑手机限制
     */
    var mobileChangeBound: MobileChangeBoundBean? = null

    /**
     * 赞赏图标
     */
    var praiseIconList: ArrayList<PraiseEmoji>? = null

    /**
     * 评论抽奖功能入口
     */
    var commentDrawInfo: CommentDrawInfo? = null
    /**
     * AI入口
     */
    var aiToolList: ArrayList<AiToolItem>? = null

    /**
     * 创作者活动
     */

    var creatorActivity: CreatorActivityBean? = null
}
