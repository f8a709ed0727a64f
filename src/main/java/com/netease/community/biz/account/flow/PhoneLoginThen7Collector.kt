/*
 * For each Unit value, it calls tasks.loginDone first and only then emits Unit, so downstream runs
 * after the login-done step has returned.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.FlowCollector

class PhoneLoginThen7Collector<T>(
    private val downstream: FlowCollector<Unit>,
    private val tasks: AccountFlowAtomicTasks
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        value as Unit
        tasks.loginDone(Unit)
        downstream.emit(Unit)
    }

}
