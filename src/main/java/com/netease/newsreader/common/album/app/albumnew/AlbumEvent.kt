/*
 * Defines the closed set of events the album screen can emit, so a `when` over AlbumEvent can be
 * exhaustive without an else branch. Payload-free events are singleton objects compared by
 * identity. Payload events are plain classes, so two instances carrying the same file are not
 * equal.
 */
package com.netease.newsreader.common.album.app.albumnew

import com.netease.newsreader.common.album.AlbumFile

/**
 * Album screen events. FileSelected, FileDeselected, LivePhotoToggled and ItemClicked carry their
 * file, and Error carries a message.
 */
sealed class AlbumEvent {
    object Preview : AlbumEvent()

    object Edit : AlbumEvent()

    object Camera : AlbumEvent()

    class FileSelected(val albumFile: AlbumFile) : AlbumEvent()

    object Finish : AlbumEvent()

    object Cancel : AlbumEvent()

    class FileDeselected(val albumFile: AlbumFile) : AlbumEvent()

    class LivePhotoToggled(val albumFile: AlbumFile) : AlbumEvent()

    object Back : AlbumEvent()

    object Complete : AlbumEvent()

    class Error(val msg: String) : AlbumEvent()

    class ItemClicked(val albumFile: AlbumFile) : AlbumEvent()

    object GoMusicAlbum : AlbumEvent()

    object CreateGame : AlbumEvent()
}
