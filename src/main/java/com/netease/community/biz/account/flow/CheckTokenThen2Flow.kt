/*
 * Collects upstream through a fresh CheckTokenThen2Collector, so tasks.getProfileData runs before
 * each value reaches the caller's collector.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckTokenThen2Flow(private val upstream: Flow<Unit>, private val tasks: AccountFlowAtomicTasks) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        return upstream.collect(CheckTokenThen2Collector(collector, tasks))
    }
}
