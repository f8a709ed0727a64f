/*
 * Applies one permission rule set to two bean types. Each call reads the logged-in user id from
 * ProfileManager. The recommended-music-photo-set test runs first, so it overrides authorship,
 * isMine and allowDownload. The remaining conditions are OR-ed, so any single one grants access.
 */
package app.news.permission

import com.netease.community.biz.account.ProfileManager
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean
import com.netease.community.utils.UserIdUtils

/**
 * 操作权限判定：
 * - skipType 为 recMusicPhotos：推荐音乐图集，不允许操作
 * - 作者为当前登录用户：可操作
 * - isMine == true：可操作
 * - allowDownload == 1：允许操作
 */
object PermissionChecker {

    fun canOperateNews(newsItemBean: NewsItemBean): Boolean {
        val isRecMusicPhotos = newsItemBean.skipType == "recMusicPhotos"
        if (isRecMusicPhotos) return false
        // A missing user id counts as an empty id, which fails the author match.
        val authorId: CharSequence = UserIdUtils.getUserId5(newsItemBean) ?: ""
        val currentUserId = ProfileManager.getProfile().userId
        // The non-empty check stops an item with no author from matching a profile whose user id
        // is also empty. Without it, a logged-out or id-less profile could appear to own every
        // authorless item.
        return (authorId.length > 0 && authorId == currentUserId) ||
            newsItemBean.isMine ||
            newsItemBean.allowDownload == 1
    }

    fun canOperateReader(readerDetailBean: ReaderDetailBean): Boolean {
        val isRecMusicPhotos = readerDetailBean.skipType == "recMusicPhotos"
        if (isRecMusicPhotos) return false
        // A null user or a null user id becomes empty, so the author clause fails. Only isMine or
        // allowDownload == 1 can then allow the operation.
        val authorId: CharSequence = readerDetailBean.user?.userId ?: ""
        val currentUserId = ProfileManager.getProfile().userId
        return (authorId.length > 0 && authorId == currentUserId) ||
            readerDetailBean.isMine ||
            readerDetailBean.allowDownload == 1
    }
}
