/*
 * Wraps the downstream collector. For each URSAccount, it builds AccountData through the convert
 * task and passes it on to the next step.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.flow.FlowCollector

/**
 * 封装的第二步: 将URSAccount转换为AccountData数据类.
 */
class VerifySmsCodeThen2Collector internal constructor(
    private val downstream: FlowCollector<AccountData>,
    private val task: AccountFlowConvertTask
) : FlowCollector<URSAccount> {

    /**
     * Emit suspends until the downstream collector finishes, so an exception from the conversion
     * or from later steps propagates back into the upstream collect.
     */
    override suspend fun emit(value: URSAccount) {
        //构造AccountData数据类
        val data: AccountData = task.updateUrsInfoToAccountData(value)
        //参数向下游发射, 交给下一个step处理
        downstream.emit(data)
    }

}
