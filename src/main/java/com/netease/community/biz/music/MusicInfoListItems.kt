/*
 * Wraps a possibly null list of MusicInfo tracks as a Gson bean.
 */
package com.netease.community.biz.music

import com.netease.newsreader.support.IdInterface.IGsonBean

data class MusicInfoListItems(val items: List<MusicInfo>?) : IGsonBean
