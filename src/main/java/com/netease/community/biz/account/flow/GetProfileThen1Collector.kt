/*
 * For each upstream Unit, calls the tasks' profile step with it, then emits Unit; a throw stops
 * the emit.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.FlowCollector

internal class GetProfileThen1Collector(
    private val collector: FlowCollector<Unit>,
    private val tasks: AccountFlowAtomicTasks
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        tasks.getProfileData(value)
        collector.emit(Unit)
    }
}
