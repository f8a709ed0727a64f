/*
 * Runs the one-key URS login once per incoming string and emits the returned account downstream,
 * one result per input.
 */
package com.netease.community.biz.account.flow

import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.flow.FlowCollector

internal class OneKeyLoginThen1Collector(
    private val collector: FlowCollector<URSAccount>,
    private val tasks: AccountFlowAtomicTasks
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val result = tasks.oneKeyLoginUrs(value)
        collector.emit(result)
    }
}
