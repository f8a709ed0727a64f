/*
 * Loads the first page of images from offset 0, up to firstPageSize files, or returns an empty
 * list when images are not requested.
 */
package com.netease.newsreader.common.album.app.albumnew

import com.netease.newsreader.common.album.AlbumFile

internal class LoadFirstImagesTask(private val loadImages: Boolean,
                                   private val model: AlbumViewModel,
                                   private val firstPageSize: Int,
                                   private val processLivePhoto: Boolean) {
    suspend operator fun invoke(): List<AlbumFile> {
        if (!loadImages) {
            return emptyList()
        }
        // Passes false here, where the video tasks pass true, and starts at offset 0.
        return model.loader.loadFiles(false, 0, firstPageSize, processLivePhoto)
    }
}
