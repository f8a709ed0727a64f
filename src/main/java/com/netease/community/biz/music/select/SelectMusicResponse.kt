/*
 * List payload holding the music items of one page.
 */
package com.netease.community.biz.music.select

import com.netease.community.biz.music.MusicInfo
import com.netease.newsreader.common.base.list.IListBean

class SelectMusicResponse : IListBean {
    var items: List<MusicInfo>? = null
}
