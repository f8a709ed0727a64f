/*
 * Loads a later page of images, starting from the offset held in a shared Ref.IntRef, with the
 * same loader call as the first page.
 */
package com.netease.newsreader.common.album.app.albumnew

import com.netease.newsreader.common.album.AlbumFile
import kotlin.jvm.internal.Ref

internal class LoadImagesTask(private val model: AlbumViewModel,
                              private val imageOffset: Ref.IntRef,
                              private val pageSize: Int,
                              private val processLivePhoto: Boolean) {
    suspend operator fun invoke(): List<AlbumFile> {
        // The offset is read when invoke runs, not at construction, so with imageOffset.element at
        // 40 and pageSize 20 the loader is asked for 20 files from 40.
        return model.loader.loadFiles(false, imageOffset.element, pageSize, processLivePhoto)
    }
}
