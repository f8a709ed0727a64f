/*
 * SearchViewModel queries this source: filterLocal narrows a supplied list by keyword, and
 * loadPage fetches one keyword page using the paging parameters.
 */
package com.netease.newsreader.chat.search

import com.netease.newsreader.chat.base.bean.ListData
import com.netease.newsreader.chat.base.list.LoadNetParams
import com.netease.newsreader.chat.search.bean.ISearchData
import data.result.Result2

interface SearchDataSource {
    fun filterLocal(keyWord:String, targets: List<ISearchData>?): List<ISearchData>
    fun loadPage(keyWord: String, params: LoadNetParams): Result2<ListData<ISearchData, Unit>>
}
