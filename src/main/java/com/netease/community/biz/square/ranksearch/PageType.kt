/*
 * Enumerates two search page kinds: RankSearch and EvaLibSearch.
 */
package com.netease.community.biz.square.ranksearch

enum class PageType {
    RankSearch,
    EvaLibSearch
}
