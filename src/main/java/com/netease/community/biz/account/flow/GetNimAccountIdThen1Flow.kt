/*
 * Collects upstream through a fresh GetNimAccountIdThen1Collector, so the caller's collector
 * receives each AccountData only after tasks.updateUrsToken has replaced it.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetNimAccountIdThen1Flow(private val upstream: Flow<AccountData>, private val tasks: AccountFlowAtomicTasks) : Flow<AccountData> {
    override suspend fun collect(collector: FlowCollector<AccountData>) {
        return upstream.collect(GetNimAccountIdThen1Collector(collector, tasks))
    }
}
