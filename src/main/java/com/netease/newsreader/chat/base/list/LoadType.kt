/*
 * Enumerates the kinds of list load that ListMerger distinguishes.
 */
package com.netease.newsreader.chat.base.list

sealed class LoadType(
 ) {
    class Prepend protected constructor() : LoadType() {
        val prepend: Boolean = false
    }

    object LoadMore : LoadType()

    object Refresh : LoadType()

    object Init: LoadType()

    /**
     * True for Refresh and Init, the two cases that ListMerger treats as replacing the whole list.
     */
    val isReset: Boolean
        get() = this is Refresh || this is Init
}
