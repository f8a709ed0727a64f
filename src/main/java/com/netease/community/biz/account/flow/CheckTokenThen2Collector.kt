/*
 * Calls tasks.getProfileData for each upstream Unit, ignoring any return value, then forwards the
 * Unit; a throw stops forwarding.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.FlowCollector

class CheckTokenThen2Collector(private val downstream: FlowCollector<Unit>, private val tasks: AccountFlowAtomicTasks) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        tasks.getProfileData(value)
        downstream.emit(value)
    }
}
