/*
 * Casts whatever the wrapped producer returns to ViewModelStoreOwner; a non-owner result throws
 * ClassCastException.
 */
package com.netease.community.modules.record.list

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
