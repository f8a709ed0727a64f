/*
 * Resolves the factory lazily. An owner that exposes default-factory support supplies its own
 * factory; any other owner gets the fragment's default factory instead.
 */
package com.netease.newsreader.chat.session.group.chatNim

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class SpecialViewModelsDefault5(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        ownerDelegate.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                return owner.defaultViewModelProviderFactory
            } else {
                // This branch is reached only for owners without default-factory support.
                return fragment.defaultViewModelProviderFactory
            }
        }
    }
}
