/*
 * An ItemStore that always reads an empty list and ignores writes.
 */
package com.netease.newsreader.chat.base.list

class EmptyLocalDataSource<T> : ItemStore<T> {
    override suspend fun getItems() = emptyList<T>()

    override suspend fun replaceItems(list: List<T>) {
    }
}
