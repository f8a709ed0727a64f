/*
 * Terminal collector that persists each AccountData through saveAccountData and then signals
 * downstream with a Unit that carries no data.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 封装的第四步: 存储AccountData数据.
 */
class VerifySmsCodeThen4Collector internal constructor(
    private val downstream: FlowCollector<Unit>,
    private val tasks: AccountFlowAtomicTasks
) : FlowCollector<AccountData> {

    /**
     * The save runs before the emit, so downstream gets Unit only after saveAccountData returns;
     * if the save throws, nothing is emitted.
     */
    override suspend fun emit(value: AccountData) {
        //最终: 将userData数据进行持久化
        tasks.saveAccountData(value)
        //向下游发射, 让downstream去处理
        downstream.emit(Unit)
    }

}
