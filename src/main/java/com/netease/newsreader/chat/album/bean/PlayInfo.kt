package com.netease.newsreader.chat.album.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * Description: 媒库实体
 */
data class PlayInfo(val url: String?) : IGsonBean
