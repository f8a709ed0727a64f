/*
 * Three states, in the order Idle, WaitingRefreshStart, WaitingRefreshFinish, with no transitions
 * defined here.
 */
package com.netease.community.modules.record.list

enum class PostRefreshCleanupState {
    Idle,
    WaitingRefreshStart,
    WaitingRefreshFinish,
}
