package com.netease.community.biz.account.flow

import com.netease.community.biz.account.data.AccountData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Binds [phone] for each account emitted by [source] and emits the phone, init id and token.
 */
class VerifySmsCodeAndBindNewPhoneThen3(
    private val source: Flow<AccountData>,
    private val phone: String,
) : Flow<Triple<String, String, String>> {
    override suspend fun collect(collector: FlowCollector<Triple<String, String, String>>) {
        source.collect { accountData ->
            AccountFlowAtomicTasks.bindNewPhone(phone, accountData.initId, accountData.token, false)
            // Emitted only after bindNewPhone returns; if it throws, collection stops and nothing
            // is emitted for that account.
            collector.emit(Triple(phone, accountData.initId, accountData.token))
        }
    }
}
