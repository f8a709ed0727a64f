/*
 * Keeps per-tag counters, read and written through ConfigDefault, that decide whether a "new"
 * badge shows on publish features. A tag shows while its stored count is above zero.
 * consumeNewTagWithCount lowers the count by one each time it reports true, so repeated
 * consumption wears the badge out.
 */
package com.netease.community.utils

import com.netease.community.biz.config.ConfigDefault

class PublishTagUtils {

    companion object PublishTagHelper{

        fun shouldShowNewTag(tag: String, total: Int): Boolean {
            // Only these three tags have a config switch. When the switch is off, the stored count
            // is zeroed, so later checks find it at zero.
            when (tag) {

                "ADD_TO_COLLECTION" -> if (!ConfigDefault.isPublishShowNew()) {
                    clearNewCount(tag)
                    return false
                }

                "ADD_COMMENT_REWARD" -> if (!ConfigDefault.isPublishCommentRewardShowNew()) {
                    clearNewCount(tag)
                    return false
                }

                "MOOD_EMOJI_TAG" -> if (!ConfigDefault.isPublishAddMoodShowNew()) {
                    clearNewCount(tag)
                    return false
                }
            }
            return ConfigDefault.getPublishSHowNewCount(tag, total) > 0
        }

        fun clearNewCount(tag: String) {
            ConfigDefault.setPublishShowNewCount(tag, 0)
        }

        /**
         * Zeroes the counters of all eight listed tags in one call.
         */
        fun clearAllNewTags() {
            clearNewCount("ADD_LOCATION")
            clearNewCount("MOOD_EMOJI_TAG")
            clearNewCount("ADD_TO_COLLECTION")
            clearNewCount("ADD_COMMENT_REWARD")
            clearNewCount("PUBLISH_BACK_EDIT_PROMPT")
            clearNewCount("ADD_DRAW_PRIZE")
            clearNewCount("SCHEDULED_RELEASE_GUIDE_PROMPT")
            clearNewCount("ADD_VOTE_PK")
        }

        fun consumeNewTag(tag: String): Boolean {
            return consumeNewTagWithCount(tag, 3)
        }

        /**
         * Decrements only after a positive check, which saw a count above zero, so this path alone
         * does not push the count below zero. consumeNewTag calls this with total 3.
         */
        fun consumeNewTagWithCount(tag: String, total: Int): Boolean {
            val any = shouldShowNewTag(tag, total)
            if (any) {
                val cnt = ConfigDefault.getPublishSHowNewCount(tag, total)
                ConfigDefault.setPublishShowNewCount(tag, cnt - 1)
            }
            return any
        }

    }
}
