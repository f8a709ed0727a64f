/*
 * Adapts a Flow<Unit> into a Flow<AccountData>. Each collection subscribes to source through a new
 * SwitchAccountCollector, so every source emission yields one updateUrsToken result for the fixed
 * data.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 切换账号收集客户端的账号数据
 * @see AccountFlowAtomicTasks.updateUrsToken
 * @see SwitchAccountCollector
 */
class SwitchAccountFlow(private val source: Flow<Unit>,
                        private val data: AccountData
) : Flow<AccountData> {

    override suspend fun collect(collector: FlowCollector<AccountData>) {
        source.collect(
                SwitchAccountCollector(collector, data)
        )
    }
}
