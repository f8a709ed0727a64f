/*
 * Converts each upstream value, cast to URSAccount, into AccountData through the task and forwards
 * the result downstream, one element at a time.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.flow.FlowCollector

/**
 * 数据转换
 */
@Suppress("UNCHECKED_CAST")
class PhoneLoginConvertCollector<T>(
    private val downstream: FlowCollector<AccountData>,
    private val task: AccountFlowConvertTask,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a URSAccount makes this cast throw.
        val downstreamValue =
            task.convertUrsAccountToAccountData(value as URSAccount)
        downstream.emit(downstreamValue)
    }
}
