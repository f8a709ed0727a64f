/*
 * Callbacks a music list fires when an item is bound or its selection is toggled.
 */
package com.netease.community.biz.music.select

import com.netease.community.biz.music.MusicInfo

interface MusicSelectListener {

    fun onItemBound(musicInfo: MusicInfo?, itemView: SelectMusicItemView?)

    fun onSelectToggle(musicInfo: MusicInfo?)

}
