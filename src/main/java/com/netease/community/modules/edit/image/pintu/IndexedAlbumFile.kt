/*
 * Pairs an AlbumFile with its index in the full data list.
 */
package com.netease.community.modules.edit.image.pintu

import com.netease.newsreader.common.album.AlbumFile

data class IndexedAlbumFile(
    val index: Int,  //对应于所有的数据index
    val albumFile: AlbumFile,
)
