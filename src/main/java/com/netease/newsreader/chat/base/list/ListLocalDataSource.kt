/*
 * Both calls only run ThemeManager's prepare on the IO dispatcher; queryAll always returns an
 * empty list and save keeps nothing.
 */
package com.netease.newsreader.chat.base.list

import theme.ThemeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListLocalDataSource<T> {

    suspend fun queryAll(): List<T> = withContext(Dispatchers.IO) {
        ThemeManager.getInstance().prepare()
        emptyList()
    }

    suspend fun save(list: List<T>) = withContext(Dispatchers.IO) {
        ThemeManager.getInstance().prepare()
    }
}
