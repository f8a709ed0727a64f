package com.netease.community.biz.account.flow

import com.netease.loginapi.expose.vo.URSAccount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 *
 * 验证短信验证码并绑定新手机号，发出校验得到的URS账号
 * @param source 待校验的数据
 * @param tasks 执行校验的原子操作
 * @see VerifySmsCodeBindCollector
 * @see AccountFlowAtomicTasks
 */
internal class VerifySmsCodeBindFlow(
        private val source: Flow<Pair<String, String>>,
        private val tasks: AccountFlowAtomicTasks
) : Flow<URSAccount> {

    /**
     * Each pair is a phone number and its SMS code; one URSAccount goes downstream per pair.
     */
    override suspend fun collect(collector: FlowCollector<URSAccount>) {
        source.collect(
                VerifySmsCodeBindCollector(
                        collector,
                        tasks = tasks
                )
        )
    }
}
