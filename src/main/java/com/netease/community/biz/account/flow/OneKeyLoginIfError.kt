package com.netease.community.biz.account.flow

// Error handler of the one-key login flow: hands the error to the convert task.
suspend fun oneKeyLoginIfError(
    task: AccountFlowConvertTask,
    e: Throwable
) {
    // This function adds no handling of its own; the convert task decides what escapes.
    task.convertAllErrorToOneKeyError(e)
}
