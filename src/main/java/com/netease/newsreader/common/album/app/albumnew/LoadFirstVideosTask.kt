/*
 * Loads the first page of videos from offset 0, up to firstPageSize files, passing the live-photo
 * flag through to the loader.
 */
package com.netease.newsreader.common.album.app.albumnew

import com.netease.newsreader.common.album.AlbumFile

internal class LoadFirstVideosTask(private val loadVideos: Boolean,
                                   private val model: AlbumViewModel,
                                   private val firstPageSize: Int,
                                   private val processLivePhoto: Boolean) {

    suspend operator fun invoke(): List<AlbumFile> {
        // When videos are off, this returns early and the loader is never queried.
        if (!loadVideos) {
            return emptyList()
        }
        return model.loader.loadFiles(true, 0, firstPageSize, processLivePhoto)
    }

}
