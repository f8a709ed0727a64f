/*
 * A suspending store for a list's items, read as a whole and replaced as a whole.
 */
package com.netease.newsreader.chat.base.list

interface ItemStore<T> {
    suspend fun getItems(): List<T>
    suspend fun replaceItems(items: List<T>)
}
