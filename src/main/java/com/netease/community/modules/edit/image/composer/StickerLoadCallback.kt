/*
 * Adapts a sticker-delivery callback into a coroutine resume. A null sticker is passed through
 * unchanged as a failed load.
 */
package com.netease.community.modules.edit.image.composer

import com.netease.community.modules.edit.image.sticker.Sticker
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class StickerLoadCallback(private val continuation: Continuation<Sticker?>) : (Sticker?) -> Unit {
    override fun invoke(sticker: Sticker?) {
        onLoaded(sticker)
    }

    fun onLoaded(sticker: Sticker?) {
        continuation.resume(sticker)
    }
}
