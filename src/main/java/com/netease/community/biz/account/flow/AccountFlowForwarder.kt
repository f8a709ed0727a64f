/*
 * FlowCollector for non-null values; emit accepts each value and does nothing.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.FlowCollector

class AccountFlowForwarder<T : Any> : FlowCollector<T>{

    override suspend fun emit(value: T) {

    }
}
