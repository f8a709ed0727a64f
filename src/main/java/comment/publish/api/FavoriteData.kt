/*
 * A FavoriteInfo holder that defaults to an empty id, status 0 and count 0.
 */
package comment.publish.api

class FavoriteData(
    override val contentId: String? = "",
    override var favoriteStatus: Int = 0,
    override var favoriteCount: Long = 0,
): FavoriteInfo {
    val rawContentId get() = contentId
    val rawFavoriteStatus get() = favoriteStatus
}
