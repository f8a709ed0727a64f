/*
 * Runs the profile fetch for each upstream element, then signals completion downstream with Unit.
 */
package com.netease.community.biz.account.flow

import kotlinx.coroutines.flow.FlowCollector

class PhoneLoginProfileCollector<T>(
    private val downstream: FlowCollector<Unit>,
    private val tasks: AccountFlowAtomicTasks
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Expects Unit elements; anything else fails the cast.
        tasks.getProfileData(value as Unit)
        downstream.emit(Unit)
    }
}
