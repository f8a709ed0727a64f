/*
 * Three search result tabs: notes, favourites and praises.
 */
package com.netease.community.biz.pc.search

enum class TabType {
    NOTE, FAV, PRAISE
}
