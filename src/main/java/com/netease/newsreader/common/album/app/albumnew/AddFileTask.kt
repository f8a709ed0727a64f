/*
 * Wraps one album file so a coroutine can hand it to the view model's addFile.
 */
package com.netease.newsreader.common.album.app.albumnew

import com.netease.newsreader.common.album.AlbumFile

internal class AddFileTask(private val model: AlbumViewModel, private val albumFile: AlbumFile) {

    suspend operator fun invoke() {
        model.addFile(albumFile)

    }
}
