/*
 * Pairs a daytime and a dark string, each nullable, for day and night.
 */
package com.netease.community.biz.square.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class BackgroundGroup(
    val daytime: String?,//白天
    val dark: String?//夜间
)  : IGsonBean
