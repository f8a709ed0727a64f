/*
 * Wraps a downstream collector so that each upstream Unit first runs tasks.loginDone and then
 * forwards Unit downstream.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.FlowCollector

internal class ReLoginForEnvChangeCollector(
        private val collector: FlowCollector<Unit>,
        private val tasks: AccountFlowAtomicTasks
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        tasks.loginDone(value)
        collector.emit(Unit)
    }
}
