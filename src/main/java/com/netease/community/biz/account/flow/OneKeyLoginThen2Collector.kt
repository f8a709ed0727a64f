/*
 * Converts each URSAccount from upstream into AccountData with the convert task and emits it; a
 * conversion error propagates to the flow's collector.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.flow.FlowCollector

internal class OneKeyLoginThen2Collector(
    private val collector: FlowCollector<AccountData>,
    private val task: AccountFlowConvertTask
) : FlowCollector<URSAccount> {
    override suspend fun emit(value: URSAccount) {
        val data = task.convertOneKeyUrsResultToAccountData(value)
        collector.emit(data)
    }
}
