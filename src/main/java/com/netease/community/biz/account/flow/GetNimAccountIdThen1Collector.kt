/*
 * Maps each upstream AccountData through tasks.updateUrsToken and emits the returned AccountData
 * downstream in place of the incoming one.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.FlowCollector

class GetNimAccountIdThen1Collector(private val downstream: FlowCollector<AccountData>, private val tasks: AccountFlowAtomicTasks) : FlowCollector<AccountData> {
    override suspend fun emit(value: AccountData) {
        val data2 = tasks.updateUrsToken(value)
        downstream.emit(data2)
    }
}
