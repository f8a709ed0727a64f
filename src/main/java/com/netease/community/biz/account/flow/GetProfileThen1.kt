/*
 * Flow of Unit that, when collected, runs the profile task for each upstream Unit before passing
 * Unit on.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetProfileThen1(
    private val upstream: Flow<Unit>,
    private val tasks: AccountFlowAtomicTasks
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(GetProfileThen1Collector(collector, tasks))
    }
}
