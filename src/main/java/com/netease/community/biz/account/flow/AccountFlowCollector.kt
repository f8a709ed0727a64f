/*
 * Implements FlowCollector for non-null values; emit ignores every value it receives.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.FlowCollector

class AccountFlowCollector<T : Any> : FlowCollector<T>{
    override suspend fun emit(value: T) {

    }
}
