/*
 * Supplies CreationExtras for building a ViewModel. It tries three sources in order and returns
 * the first one that yields a value.
 */
package com.netease.newsreader.chat.session.personal.chat

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ExtrasProvider(private val extrasProducer: Function0<CreationExtras>?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extrasProducer = extrasProducer
        // An explicit producer wins. If that producer is null or returns null, the extras come
        // from the lazily resolved owner.
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }
        // Reading value resolves the Lazy, so the owner is produced only when no explicit extras
        // exist.
        val owner = ownerDelegate.value
        val factory = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else null
        val defaultExtras = factory
        if (defaultExtras != null) {
            return defaultExtras
        }
        // Owners without default extras get an empty object rather than null.
        return CreationExtras.Empty
    }
}
