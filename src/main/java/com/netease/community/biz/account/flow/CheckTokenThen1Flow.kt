/*
 * Collects upstream through a fresh CheckTokenThen1Collector, so the token check runs before each
 * value reaches the caller's collector.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckTokenThen1Flow(private val upstream: Flow<Unit>, private val tasks: AccountFlowAtomicTasks) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        return upstream.collect(CheckTokenThen1Collector(collector, tasks))
    }
}
