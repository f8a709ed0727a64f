/*
 * Collector that calls AccountFlowAtomicTasks.updateUrsToken on each AccountData and forwards the
 * result to the stored downstream collector.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 封装的第三步: 更新URS token.
 */
class VerifySmsCodeThen3Collector internal constructor(
    private val downstream: FlowCollector<AccountData>
) : FlowCollector<AccountData> {

    /**
     * Downstream receives the value that updateUrsToken returns, so later steps see the updated
     * AccountData.
     */
    override suspend fun emit(value: AccountData) {
        // 第二个参数使用默认值
        val data = AccountFlowAtomicTasks.updateUrsToken(value)
        //参数向下游发射, 交给下一个step处理
        downstream.emit(data)
    }

}
