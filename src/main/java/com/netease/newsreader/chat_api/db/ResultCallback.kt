/*
 * Callback interface receiving one result, which may be null.
 */
package com.netease.newsreader.chat_api.db

interface ResultCallback<T> {
    fun onResult(result: T?)
}
