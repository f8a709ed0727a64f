package com.netease.community.biz.debug

/**
 * 调试用账号 profile 数据
 */
internal data class DebugAccountProfileData(
    val items: List<ProfileItem>
)
