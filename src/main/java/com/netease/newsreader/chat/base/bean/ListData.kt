package com.netease.newsreader.chat.base.bean

import java.io.Serializable

/**
 * 以ListData的模型统一返回数据及分页信息
 *
 */
open class ListData<T, EXTRA>(var items: List<T>, var extra: EXTRA? = null) : Serializable
