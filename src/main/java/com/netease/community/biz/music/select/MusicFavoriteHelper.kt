/*
 * Sends a request to flip a music item's favorite state and, once it succeeds, broadcasts the new
 * state to favorite-cache listeners. toggleFavorite reads the id and current state from a
 * MusicInfo and hands them to toggleFavoriteById. The callback keeps the pre-request state, shows
 * the server message as a toast, and on success notifies the cache under "key_favorite".
 */
package com.netease.community.biz.music.select

import com.netease.cm.core.Core
import com.netease.community.biz.music.MusicInfo
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.biz.favorite.FavoriteCallback
import com.netease.newsreader.common.biz.favorite.FavoriteRequests
import com.netease.newsreader.support.Support
import comment.publish.api.FavoriteData

object MusicFavoriteHelper {
    fun toggleFavorite(musicInfo: MusicInfo?) {
        val musicId = musicInfo?.musicId
        val curFavStatus = musicInfo?.isFavored()
        toggleFavoriteById(musicId, curFavStatus)
    }

    fun toggleFavoriteById(musicId: String?, curFavStatus: Boolean?) {
        // A null or false current status counts as not favorited, so the request favorites the
        // item; only true unfavorites it.
        FavoriteRequests.requestFavorite(musicId, "music", curFavStatus != true, FavoriteActionCallback(curFavStatus, musicId))
    }

    private class FavoriteActionCallback(
        private val curFavStatus: Boolean?,
        private val musicId: String?
    ): FavoriteCallback {

        override fun onFavoriteChanged(code: String?, msg: String?, isFav: Boolean) {
            ToastUtils.showToast(Core.context(), msg)
        }

        override fun onSuccess() {
            // The second FavoriteData value is 0 after an unfavorite and 1 after a favorite.
            if (curFavStatus == true) {
                Support.getInstance().cacheProvider
                    .notifyChangeDetailed("key_favorite", 3, 0, FavoriteData(musicId, 0, 1))
            } else {
                Support.getInstance().cacheProvider
                    .notifyChangeDetailed("key_favorite", 3, 0, FavoriteData(musicId, 1, 1))
            }
        }
    }
}
