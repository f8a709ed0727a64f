/*
 * Adds the loginDone step to a Unit flow. Each collection collects the upstream through a new
 * AccountFlowDefineOneKeyLoginThen7Collector wrapping the downstream collector and tasks.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccountFlowDefineOneKeyLoginThen7(
    private val upstream: Flow<Unit>,
    private val tasks: AccountFlowAtomicTasks
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(
            AccountFlowDefineOneKeyLoginThen7Collector(
                downstream = collector,
                tasks = tasks
            )
        )
    }

}
