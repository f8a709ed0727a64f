/*
 * Holds one request to join a hive as an immutable list item; every field defaults to zero or
 * empty.
 */
package com.netease.community.biz.hive.apply

import com.netease.newsreader.common.base.list.IListBean

/**
 * Hive Apply Bean
 */
data class HiveJoinApplyBean(
    val applyId: Long = 0,
    val userId: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val applyReason: String = "",
    val status: Int = 0, // 0-审核中 1-已通过 2-已拒绝
    val applyTime: Long = 0,
    val approveTime: Long = 0,
    val reviewerNickname: String = "",
    val cursor: String = ""
) : IListBean {
    /**
     * The status field is a plain Int, so nothing here stops values outside these three constants.
     */
    companion object {
        const val STATUS_PENDING = 0
        const val STATUS_APPROVED = 1
        const val STATUS_REJECTED = 2
    }
}
