/*
 * Turns an AccountData flow into a Unit flow. Each collection collects the upstream through a new
 * AccountFlowDefineOneKeyLoginThen5Collector, which saves each value and passes only a signal
 * downstream.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccountFlowDefineOneKeyLoginThen5(
    private val upstream: Flow<AccountData>,
    private val tasks: AccountFlowAtomicTasks
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(
            AccountFlowDefineOneKeyLoginThen5Collector(
                downstream = collector,
                tasks = tasks
            )
        )
    }
}
