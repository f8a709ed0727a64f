/*
 * Returns the ViewModelStore of a lazily resolved owner, so the owner is first resolved when
 * invoke runs.
 */
package com.netease.newsreader.chat.util

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ParentViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
