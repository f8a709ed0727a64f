package com.netease.newsreader.chat.session.personal.chat

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Invokes the wrapped producer and casts the result to ViewModelStoreOwner. The cast throws if the
 * producer returns a non-owner or null.
 */
class OwnerProducerWrapper(private val ownerProducer: Function0<Any>) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
