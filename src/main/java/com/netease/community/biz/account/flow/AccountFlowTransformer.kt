/*
 * FlowCollector for non-null values whose emit leaves every received value unused.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.FlowCollector

class AccountFlowTransformer<T : Any> : FlowCollector<T>{
    override suspend fun emit(value: T) {

    }
}
