/*
 * Holds one music track's display, playback and favourite state as a list item; identity rests
 * only on musicId, with equals and hashCode kept consistent.
 */
package com.netease.community.biz.music

import android.text.TextUtils

import com.netease.newsreader.common.base.list.IListBean

data class MusicInfo(
        var musicId: String? = "silentMusic",//音乐ID
        //音乐封面
        var cover: String? = null,
        var musicName: String? = null,//音乐名称
        var playUrl: String? = null,//播放地址
        var length: Long? = null,//音乐长度
        var label: String? = null,//音乐标记
        var useUserCount: Long? = null,//用音乐用户数量
        var favStatus: Int? = 2,//收藏状态 1为已收藏
        var isPlaying: Boolean? = false, //播放状态 默认不播放
        var favEnable: Boolean? = true,//是否可用收藏
        var cachedBgColor: String? = null//背景色
) : IListBean {
    override fun equals(other: Any?): Boolean {
        if (other !is MusicInfo) {
            return false
        }
        // Other fields are ignored, so copies that differ in isPlaying or favStatus still match; a
        // null or empty musicId always yields false.
        return !TextUtils.isEmpty(musicId) && TextUtils.equals(other.musicId, musicId)
    }

    override fun hashCode(): Int = musicId?.hashCode() ?: 0

    /**
     * The default favStatus of 2, or null, reads as not favored.
     */
    fun isFavored(): Boolean = favStatus == 1
}
