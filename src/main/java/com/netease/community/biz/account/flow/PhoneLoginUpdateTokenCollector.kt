/*
 * Passes each upstream AccountData through updateUrsToken and emits the value it returns, so later
 * stages see the updated AccountData.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class PhoneLoginUpdateTokenCollector<T>(
    private val downstream: FlowCollector<AccountData>,
    private val tasks: AccountFlowAtomicTasks
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Elements that are not AccountData fail this cast.
        val downstreamValue =
            tasks.updateUrsToken(value as AccountData)
        downstream.emit(downstreamValue)

    }
}
