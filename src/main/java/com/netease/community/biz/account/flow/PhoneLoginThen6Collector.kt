/*
 * Passes each Unit value on to the downstream collector. When needsSwitch is set, it first hands
 * data to addSwitchAccountData.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.FlowCollector

class PhoneLoginThen6Collector<T>(
    private val downstream: FlowCollector<Unit>,
    private val needsSwitch: Boolean,
    private val data: AccountData
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that is not Unit fails this cast with ClassCastException, before any side effect
        // runs.
        value as Unit
        if (needsSwitch) {
            AccountFlowAtomicTasks.addSwitchAccountData(data)
        }
        downstream.emit(Unit)
    }

}
