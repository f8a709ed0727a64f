package com.netease.community.biz.task

object TaskServiceHolder {
    /**
     * Shared instance whose taskList stays empty until init or registerCallback fills it.
     */
    val service = UserTaskServiceImpl()
}
