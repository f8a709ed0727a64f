/*
 * Supplies a title and loads verify items for a key through a callback that may receive null.
 */
package com.netease.community.verify

interface VerifyItemSource {
    fun getTitle(): String?
    fun loadItems(key: String?, response: (items: List<IVerifyItem>?) -> Unit)
}
