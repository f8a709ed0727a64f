/*
 * Picks the ViewModelProvider.Factory. It uses the owner's default factory when the owner offers
 * one, and otherwise falls back to the fragment's own default factory.
 */
package com.netease.newsreader.chat.session.personal.chat

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FactoryFallback(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the Lazy here may run the owner producer on first use.
        val owner = ownerDelegate.value
        val factory = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else null
        val defaultFactory = factory
        if (defaultFactory != null) {
            return defaultFactory
        }
        // Reached when the owner lacks HasDefaultViewModelProviderFactory or its factory is null.
        return fragment.defaultViewModelProviderFactory
    }
}
