/*
 * Runs the view model loader's loadDirs for one media type and returns the album folders as the
 * coroutine's result.
 */
package com.netease.newsreader.common.album.app.albumnew

import com.netease.newsreader.common.album.AlbumFolder
import com.netease.newsreader.common.album.app.albumnew.loader.AlbumLoader

internal class LoadDirsTask(private val model: AlbumViewModel, private val mediaType: AlbumLoader.MediaType) {

    suspend operator fun invoke(): List<AlbumFolder> {
        return model.loader.loadDirs(mediaType)
    }
}
