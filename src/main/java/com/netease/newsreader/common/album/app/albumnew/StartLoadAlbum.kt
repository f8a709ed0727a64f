/*
 * Loads the album for the selected media tab in two phases inside the caller's coroutine scope.
 * Directories and a first page of images and videos load concurrently. The directories replace the
 * view model's selected list under a lock, and the first files are dispatched with the flag true.
 * Images and videos are then paged concurrently, each from its own IntRef offset, and every page
 * is dispatched with false until both sources end.
 */
package com.netease.newsreader.common.album.app.albumnew

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.common.album.app.albumnew.loader.AlbumLoader.MediaType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import app.perf.PerfTracker
import kotlinx.coroutines.async

/** Files in the first page of each media type, then in each further page. */
private const val FIRST_PAGE_SIZE = 60
private const val PAGE_SIZE = 300

internal suspend fun CoroutineScope.startLoadAlbum(viewModel: AlbumViewModel) {
    // Tab 0 maps to images, 1 to videos, and any other position to all media.
    val mediaType = when(viewModel.mediaTabPosition()) {
        0 -> MediaType.Image
        1 -> MediaType.Video
        else -> MediaType.All
    }

    val start = System.currentTimeMillis()
    val firstPickCount = FIRST_PAGE_SIZE
    val maxPickCount = PAGE_SIZE
    val withLive = viewModel.shouldCheckLive()

    val imgPickEnabled = mediaType != MediaType.Video
    val videoEnabled = mediaType != MediaType.Image
    val dirDeferred = async { LoadDirsTask(viewModel, mediaType)() }
    val imgDeferred1 = async { LoadFirstImagesTask(imgPickEnabled, viewModel, firstPickCount, withLive)() }
    val videoDeferred1 = async { LoadFirstVideosTask(videoEnabled, viewModel, firstPickCount, withLive)() }
    val dirs = dirDeferred.await()
    val all = imgDeferred1.await()
    val iAll = videoDeferred1.await()
    viewModel.selectedList().run {
        synchronized(this) {
            clear()
            addAll(dirs)
            viewModel.refreshSelection()
        }
    }

    // With no directories, only the loading flag is cleared and paging never starts.
    if (dirs.isEmpty()) {
        viewModel.loadState.postValue(viewModel.loadState.value?.copy(isLoading = false))
        PerfTracker.completeOnDraw("publish_pick", null)
        return
    }

    viewModel.dispatchAlbums(true, all + iAll)

    // A disabled source, or one whose first page was empty, never pages; on the Image tab
    // videoPickEnd starts true.
    var imgPickEnd = !imgPickEnabled || all.isEmpty()
    var videoPickEnd = !videoEnabled || iAll.isEmpty()
    // Offsets start after the first page: 60 if it held 60 files, then 360 after a full 300-file
    // page.
    var startPosition = Ref.IntRef().apply { element = all.size }
    var videoPosition = Ref.IntRef().apply { element = iAll.size }
    // Page through the remaining images and videos until both return an empty page.
    while (!imgPickEnd || !videoPickEnd) {
        val imgPickDeferred = if (!imgPickEnd) async { LoadImagesTask(viewModel, startPosition, maxPickCount, withLive)() } else null
        val videoPickDeferred = if (!videoPickEnd) async { LoadVideosTask(viewModel, videoPosition, maxPickCount, withLive)() } else null
        val imgPick = imgPickDeferred?.await() ?: emptyList()
        val videoPick = videoPickDeferred?.await() ?: emptyList()
        // Only a source queried this round updates its end flag and offset.
        imgPickDeferred?.run {
            imgPickEnd = imgPick.isEmpty()
            startPosition.element += imgPick.size
        }
        videoPickDeferred?.run {
            videoPickEnd = videoPick.isEmpty()
            videoPosition.element += videoPick.size
        }
        viewModel.dispatchAlbums(false,imgPick + videoPick)
    }

    NTLog.i("AlbumViewModel", "load all albums finish time = ${System.currentTimeMillis() - start} mediaType:${mediaType}")
}
