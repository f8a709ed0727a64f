/*
 * Runs the change-bind success handling on the main dispatcher for each phone, init id and token
 * triple, then signals completion downstream with Unit.
 */
package com.netease.community.biz.account.flow

import com.netease.community.biz.account.login.ChangeBindHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Runs the change-bind success handling on the main thread for each emitted triple.
 */
class VerifySmsCodeAndBindNewPhoneThen4(
    private val source: Flow<Triple<String, String, String>>,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect { (phone, initId, token) ->
            withContext(Dispatchers.Main) {
                ChangeBindHelper.afterChangeBindSuccess(phone, initId, token)
            }
            // Emitted after withContext returns, so downstream runs back on the collecting
            // context, not Main.
            collector.emit(Unit)
        }
    }
}
