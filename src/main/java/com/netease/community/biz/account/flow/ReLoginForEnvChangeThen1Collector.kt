/*
 * Maps each AccountData from upstream through tasks.updateUrsToken and emits what it returns
 * rather than the input.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.FlowCollector

class ReLoginForEnvChangeThen1Collector<T>(
    private val downstream: FlowCollector<AccountData>,
    private val tasks: AccountFlowAtomicTasks
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val data = value as AccountData
        // The remaining parameters take their default values
        val result = tasks.updateUrsToken(data)
        // If updateUrsToken throws, collection ends and nothing is emitted for that value.
        downstream.emit(result)
    }

}
