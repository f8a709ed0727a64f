/*
 * Holds four values for a network load (sfn, page, offset and cursor), compared by value as a data
 * class.
 */
package com.netease.newsreader.chat.base.list

data class LoadNetParams (
    val sfn: Int,
    val page: Int,
    val offset: Int,
    val cursor: String
){
}
