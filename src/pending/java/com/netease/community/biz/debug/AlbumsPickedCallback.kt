/*
 * Turns album-picked files into local music sources and asks the activity's MatchMusicVM to
 * request recommendations for them.
 */
package com.netease.community.biz.debug

import androidx.activity.viewModels
import com.netease.community.biz.music.MatchMusicVM
import com.netease.community.biz.music.MusicSource
import com.netease.newsreader.common.album.AlbumCallback
import com.netease.newsreader.common.album.AlbumFile

class AlbumsPickedCallback(
    private val activity: DebugActivity
): AlbumCallback<List<AlbumFile>> {
    override fun onAction(result: List<AlbumFile>?) {
        result ?: return
        // A null result exits early, and files without a media URI are dropped.
        val uris = result.mapNotNull { it.mediaUri }
        val sources = uris.map { MusicSource.LocalUri(it) }
        activity.viewModels<MatchMusicVM>().value.requestRecommend(sources)
    }
}
