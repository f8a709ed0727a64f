/*
 * A store that keeps nothing: reads return an empty list and writes are ignored.
 */
package com.netease.newsreader.chat.base.list

class NoOpItemStore<T>:ItemStore<T> {
    override suspend fun getItems(): List<T> {
        return emptyList()
    }

    override suspend fun replaceItems(items: List<T>) {

    }
}
