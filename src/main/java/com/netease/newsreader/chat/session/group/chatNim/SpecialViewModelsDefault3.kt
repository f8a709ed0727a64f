/*
 * Returns the view model store of the lazily resolved owner. The first call initializes the Lazy,
 * and later calls reuse that owner.
 */
package com.netease.newsreader.chat.session.group.chatNim

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class SpecialViewModelsDefault3(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
