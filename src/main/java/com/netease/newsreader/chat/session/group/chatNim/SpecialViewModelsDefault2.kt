/*
 * Forwards to the given producer, calling it again on each invocation and returning whatever owner
 * it yields.
 */
package com.netease.newsreader.chat.session.group.chatNim

import androidx.lifecycle.ViewModelStoreOwner

internal class SpecialViewModelsDefault2(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
