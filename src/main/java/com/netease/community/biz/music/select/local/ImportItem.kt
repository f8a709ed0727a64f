/*
 * Rows of the local import list: two singleton entrance rows and one row per local MusicInfo.
 */
package com.netease.community.biz.music.select.local

import com.netease.community.biz.music.MusicInfo

sealed class ImportItem {
    object LocalImportEntrance : ImportItem()
    object VideoImportEntrance : ImportItem()
    class LocalMusicItem(val musicInfo: MusicInfo) : ImportItem()
}
