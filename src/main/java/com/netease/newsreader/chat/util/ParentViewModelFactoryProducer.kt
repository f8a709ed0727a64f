/*
 * Chooses the ViewModel factory for a lazily resolved owner. It prefers that owner's default
 * factory and falls back to the given fragment's own default factory when the owner does not
 * provide one. Reading ownerDelegate.value on each invoke forces the lazy owner on the first call.
 */
package com.netease.newsreader.chat.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ParentViewModelFactoryProducer(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return ownerDelegate.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelProviderFactory
            } else {
                thisViewModels.defaultViewModelProviderFactory
            }
        }
    }
}
