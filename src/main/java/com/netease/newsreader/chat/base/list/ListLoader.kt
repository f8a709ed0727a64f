/*
 * Loads one page of list data for the given LoadType, wrapped in Result2.
 */
package com.netease.newsreader.chat.base.list

import com.netease.newsreader.chat.base.bean.ListData
import data.result.Result2

interface ListLoader<T,EXTRA> {
    suspend fun load(loadType: LoadType): Result2<ListData<T, EXTRA>>
}
