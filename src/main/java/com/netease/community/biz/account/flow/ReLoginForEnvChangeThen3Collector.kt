/*
 * Checks that each value is AccountData, then drops it and emits Unit, which turns a data stream
 * into a completion signal.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.FlowCollector

class ReLoginForEnvChangeThen3Collector<T>(
    private val downstream: FlowCollector<Unit>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        value as AccountData
        downstream.emit(Unit)
    }

}
