/*
 * Maps each AccountData through tasks.getProfileDataInLoginFlow and forwards the result. The cast
 * rejects other values with ClassCastException before the call.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.FlowCollector

class ReLoginForEnvChangeThen2Collector<T>(
    private val downstream: FlowCollector<AccountData>,
    private val tasks: AccountFlowAtomicTasks
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val data = value as AccountData
        val result = tasks.getProfileDataInLoginFlow(data)
        downstream.emit(result)
    }

}
