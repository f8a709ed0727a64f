/*
 * Calls the producer on every call and casts the result, throwing ClassCastException if it is not
 * a ViewModelStoreOwner.
 */
package com.netease.community.biz.pc

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProducer2(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = (ownerProducer() as ViewModelStoreOwner)
}
