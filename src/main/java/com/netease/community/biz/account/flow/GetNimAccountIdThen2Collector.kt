/*
 * For each account data value, saves it through the tasks and only then emits Unit, so downstream
 * never runs before the save finishes.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.FlowCollector

internal class GetNimAccountIdThen2Collector(
    private val collector: FlowCollector<Unit>,
    private val tasks: AccountFlowAtomicTasks
) : FlowCollector<AccountData> {
    override suspend fun emit(value: AccountData) {
        // If the save throws, the emit below is skipped and the exception leaves collect.
        tasks.saveAccountData(value)
        collector.emit(Unit)
    }
}
