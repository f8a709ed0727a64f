package com.netease.community.biz.setting.storage

/**
 * 用量汇总
 *
 * - appUsed：App 占用
 * - phoneTotal：手机总容量
 * - phoneUsed：手机已用空间
 */
data class StorageUsageSummary(
    val appUsed: Long = 0L,
    val phoneTotal: Long = 0L,
    val phoneUsed: Long = 0L
)
