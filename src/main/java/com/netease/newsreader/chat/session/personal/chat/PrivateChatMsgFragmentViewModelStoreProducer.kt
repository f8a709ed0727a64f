/*
 * Looks up a ViewModelStore lazily: each call runs the owner function and returns that owner's
 * current store.
 */
package com.netease.newsreader.chat.session.personal.chat

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class PrivateChatMsgFragmentViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner): () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
