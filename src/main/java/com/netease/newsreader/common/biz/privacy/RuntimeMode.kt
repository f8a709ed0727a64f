/*
 * Two modes: either permission state is collected, or that collection and privacy-status changes
 * are blocked.
 */
package com.netease.newsreader.common.biz.privacy

enum class RuntimeMode {
    //正常收集权限状态
    RUNTIME_MODE_COLLECT,

    //禁止收集权限以及隐私状态变更
    RUNTIME_MODE_REJECT
}
