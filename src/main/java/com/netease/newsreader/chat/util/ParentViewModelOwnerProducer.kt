/*
 * Adapts an untyped owner producer; invoke casts the result and throws ClassCastException for
 * non-owners.
 */
package com.netease.newsreader.chat.util

import androidx.lifecycle.ViewModelStoreOwner

class ParentViewModelOwnerProducer(
    private val ownerProducer: () -> Any
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
