/*
 * Wraps one non-null list of items of any element type.
 */
package com.netease.newsreader.chat.session.group.select

import com.netease.newsreader.support.IdInterface.IGsonBean

data class ShareSearchData<T>(
    val items: List<T>
) : IGsonBean
