/*
 * Receives row taps in the local import list and delete requests for local tracks.
 */
package com.netease.community.biz.music.select.local

import com.netease.community.biz.music.MusicInfo

interface LocalMusicActionListener {
    fun onItemSelected(item: ImportItem)
    fun onDeleteMusic(item: MusicInfo)
}
