/*
 * Runs tasks.checkToken on each upstream Unit, then forwards it; if the check throws, downstream
 * receives nothing.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.FlowCollector

class CheckTokenThen1Collector(private val downstream: FlowCollector<Unit>, private val tasks: AccountFlowAtomicTasks) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        tasks.checkToken(value)
        downstream.emit(value)
    }
}
