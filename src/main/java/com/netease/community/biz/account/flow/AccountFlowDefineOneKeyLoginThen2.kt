/*
 * Wraps a flow of URSAccount values as a flow of AccountData. Each collect call collects the
 * upstream into a fresh OneKeyLoginThen2Collector built from the downstream collector and
 * convertTask.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccountFlowDefineOneKeyLoginThen2(
    private val upstream: Flow<URSAccount>,
    private val convertTask: AccountFlowConvertTask
) : Flow<AccountData> {
    override suspend fun collect(collector: FlowCollector<AccountData>) {
        upstream.collect(
            OneKeyLoginThen2Collector(
                collector,
                convertTask
            )
        )
    }
}
