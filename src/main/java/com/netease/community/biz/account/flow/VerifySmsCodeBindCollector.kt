/*
 * Collector that passes each string pair to tasks.verifySmsCode and emits the resulting URSAccount
 * downstream, one account per pair, in source order.
 */
package com.netease.community.biz.account.flow

import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.flow.FlowCollector

internal class VerifySmsCodeBindCollector(
        private val collector: FlowCollector<URSAccount>,
        private val tasks: AccountFlowAtomicTasks
) : FlowCollector<Pair<String, String>> {

    override suspend fun emit(value: Pair<String, String>) {
        collector.emit(
                tasks.verifySmsCode(value)
        )
    }
}
