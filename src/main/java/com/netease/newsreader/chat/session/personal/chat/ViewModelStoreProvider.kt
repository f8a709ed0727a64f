/*
 * Supplies a ViewModelStore lazily: on each call it casts whatever the producer returns to
 * ViewModelStoreOwner, so a null or non-owner result throws.
 */
package com.netease.newsreader.chat.session.personal.chat

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> Any?) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
    }
}
