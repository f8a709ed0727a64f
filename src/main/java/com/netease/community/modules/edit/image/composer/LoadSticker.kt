/*
 * Suspends until a sticker built from the item is delivered through StickerLoadCallback, or
 * resumes with null when creation throws synchronously. This lets callers treat errors and failed
 * loads alike.
 */
package com.netease.community.modules.edit.image.composer

import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.edit.image.sticker.Sticker
import com.netease.community.modules.edit.image.sticker.StickerFactory
import com.netease.community.modules.edit.image.sticker.StickerItem
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private suspend fun MediaComposer.loadSticker(stickerItem: StickerItem): Sticker? =
    suspendCoroutine { continuation ->
        try {
            // The result arrives only through the callback. This call's return value is unused.
            StickerFactory.createNewSticker(
                Core.context(),
                stickerItem,
                true,
                StickerLoadCallback(continuation)
            )
        } catch (e: Throwable) {
            NTLog.e("MediaComposer", "loadSticker: fail, error=$e")
            NTLog.e("MediaComposer", e)
            // The exception is logged and swallowed so the caller sees a null sticker instead.
            continuation.resume(null)
        }
    }
