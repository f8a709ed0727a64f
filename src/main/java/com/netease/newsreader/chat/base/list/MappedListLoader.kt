/*
 * Declares a private ListLoader that yields ListData<R, EXTRAR>, with further type parameters T
 * and EXTRAT.
 */
package com.netease.newsreader.chat.base.list

import com.netease.newsreader.chat.base.bean.ListData
import data.result.Result2

private class MappedListLoader<T, EXTRAT, R, EXTRAR> :
    ListLoader<R, EXTRAR> {

    override suspend fun load(loadType: LoadType): Result2<ListData<R, EXTRAR>> {
        TODO("Not yet implemented")
    }
}
