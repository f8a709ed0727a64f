/*
 * Holds a list slice with a more-items flag and a cursor string, each nullable.
 */
package com.netease.newsreader.chat.session.group.select

import com.netease.newsreader.support.IdInterface.IGsonBean

data class ShareSubList<T>(
    val items: List<T>?,
    val hasMore: Boolean?,
    val cursor: String?
) : IGsonBean
