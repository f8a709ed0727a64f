/*
 * Callback for running a search, with the keyword and its trigger.
 */
package com.netease.community.biz.pc.search

interface SearchKeywordListener {
    fun onKeywordSearch(keyword: String?, isFromSearchButton: Boolean)
}
