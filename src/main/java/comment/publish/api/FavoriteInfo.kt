/*
 * The favorite state of one content item: its id, count and status.
 */
package comment.publish.api

/**
 * 收藏信息
 */
interface FavoriteInfo {
    val contentId: String?
    var favoriteCount: Long
    var favoriteStatus: Int
}
