/*
 * Turns a flow of account data into a flow of Unit by collecting the upstream through a collector
 * that saves each value.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GetNimAccountIdThen2(
    private val upstream: Flow<AccountData>,
    private val tasks: AccountFlowAtomicTasks
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // A new collector is created for every collect call.
        upstream.collect(GetNimAccountIdThen2Collector(collector, tasks))
    }
}
