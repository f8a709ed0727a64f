/*
 * Loads a later page of videos, starting from the offset held in a shared Ref.IntRef rather than a
 * fixed number.
 */
package com.netease.newsreader.common.album.app.albumnew

import com.netease.newsreader.common.album.AlbumFile
import kotlin.jvm.internal.Ref

internal class LoadVideosTask(private val model: AlbumViewModel,
                              private val videoOffset: Ref.IntRef,
                              private val pageSize: Int,
                              private val processLivePhoto: Boolean) {

    suspend operator fun invoke(): List<AlbumFile> {
        // The offset is read at call time, so a caller that advances videoOffset.element between
        // calls gets the next page of videos.
        return model.loader.loadFiles(true, videoOffset.element, pageSize, processLivePhoto)
    }
}
