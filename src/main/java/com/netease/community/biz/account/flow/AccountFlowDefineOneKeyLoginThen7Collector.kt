/*
 * For each upstream Unit, calls tasks.loginDone with it as params, then forwards Unit downstream
 * only if loginDone returns normally.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.FlowCollector

class AccountFlowDefineOneKeyLoginThen7Collector(
    private val downstream: FlowCollector<Unit>,
    private val tasks: AccountFlowAtomicTasks
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        tasks.loginDone(
            params = value
        )
        downstream.emit(Unit)
    }
}
