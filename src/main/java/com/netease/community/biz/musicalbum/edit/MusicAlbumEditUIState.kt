package com.netease.community.biz.musicalbum.edit

import com.netease.community.biz.music.MusicInfo

/**
 * 图集配音画编辑页面的 UI 状态
 *
 * @property musicState 音乐绑定状态，已绑定 / 未绑定
 * @property musicInfo 绑定的音乐
 */
data class MusicAlbumEditUIState(
    val musicState: Int = 0,
    val musicInfo: MusicInfo? = null
)
