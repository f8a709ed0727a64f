/*
 * User mute data parsed as a Gson bean: mutedType names the muted action and msg holds the prompt
 * text, both null by default.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * 用户禁言数据
 */
data class MutedConfig(
        /**
         * 禁言类型
         * @see MUTED_TYPE_PUBLISH_REC
         * @see MUTED_TYPE_PRIVATE_CHAT
         * @see MUTED_TYPE_FOLLOW
         * @see MUTED_TYPE_PUBLISH_COMMENT
         * @see MUTED_TYPE_EDIT_USERINFO
         * @see MUTED_TYPE_GROUP_CHAT
         * @see MUTED_TYPE_GIFT_REWARD
         */
        var mutedType: String? = null,
        /**禁言提示*/
        var msg: String? = null
): IGsonBean, IPatchBean {
        /**
         * Known mutedType values; mutedType is a plain nullable String, so this class does not
         * reject values outside these constants.
         */
        companion object {
                /**禁言贴友号*/
                const val MUTED_TYPE_PUBLISH_REC = "publishRec"

                const val MUTED_TYPE_PRIVATE_CHAT = "privateChat"
                /**禁言关注*/
                const val MUTED_TYPE_FOLLOW = "follow"

                const val MUTED_TYPE_PUBLISH_COMMENT = "publishComment"

                const val MUTED_TYPE_EDIT_USERINFO = "editUserInfo"

                const val MUTED_TYPE_GROUP_CHAT = "groupChat"

                /**
                 * Last of the seven values listed in the see tags on mutedType.
                 */
                const val MUTED_TYPE_GIFT_REWARD = "giftReward"
        }
}
