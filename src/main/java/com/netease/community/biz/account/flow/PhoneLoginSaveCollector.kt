/*
 * Saves each upstream AccountData through the tasks, then emits Unit, so later stages run only
 * after saving returns.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class PhoneLoginSaveCollector<T>(
    private val downstream: FlowCollector<Unit>,
    private val tasks: AccountFlowAtomicTasks
) : FlowCollector<T> {
    /**
     * If saving throws, nothing is emitted.
     */
    override suspend fun emit(value: T) {
        tasks.saveAccountData(value as AccountData)
        downstream.emit(Unit)
    }
}
