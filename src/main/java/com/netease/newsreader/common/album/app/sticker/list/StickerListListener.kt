/*
 * Callbacks the fragment hands to StickerListAdapter for sticker taps and for taps on or changes
 * to the header.
 */
package com.netease.newsreader.common.album.app.sticker.list

import com.netease.newsreader.common.album.app.sticker.bean.StickerHeaderInfo
import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo

interface StickerListListener {
    fun onStickerClick(data: StickerInfo)

    fun onHeaderClick(data: StickerHeaderInfo)


    fun onHeaderChanged(data: StickerHeaderInfo)
}
