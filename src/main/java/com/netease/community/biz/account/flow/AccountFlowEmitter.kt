/*
 * FlowCollector for non-null values whose emit returns without using the value.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.FlowCollector

class AccountFlowEmitter<T : Any> : FlowCollector<T>{
    override suspend fun emit(value: T) {
    }
}
