/*
 * Holds the album data handed to the preview screen together with its edit-finished and next-step
 * callbacks, all defaulting to empty.
 */
package com.netease.community.biz.musicalbum.preview

import com.netease.community.biz.musicalbum.data.MusicAlbumData

data class MusicAlbumPreviewArguments(
    val data: MusicAlbumData = MusicAlbumData(),
    /**
     * 编辑完成回调
     */
    val onEdited: (musicAlbumData: MusicAlbumData) -> Unit = {},
    /**
     * 点击下一步的回调
     */
    val onNext: () -> Unit = {},
)
