/*
 * Names the places a video can be opened from, each with a string id.
 */
package com.netease.community.modules.video

enum class VideoFrom(val fromId: String) {
    Topic(fromId = "topic"), PCHome(fromId = "home"), PCFav(fromId = "favorite"), PCZan(fromId = "praise"), DorlaZa(
        fromId = "history"
    ),
    FollowTab(fromId = "follow"), Search(fromId = "search"), Comment(fromId = "comment"), Discover(fromId = "discover"),
    Hive(fromId = "hive"), COLLECTION(fromId = "collection") , PCHomeSearch(fromId = "homeSearch"),Default("");

    companion object {
        /**
         * Scans the constants in order and returns the first whose fromId equals the argument
         * exactly, or null. An empty string matches Default.
         */
        fun findByFromId(fromId: String): VideoFrom? {
            for (videoFrom in values()) {
                if (videoFrom.fromId == fromId) {
                    return videoFrom
                }
            }
            return null
        }
    }
}
