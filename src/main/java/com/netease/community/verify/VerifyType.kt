/*
 * Lists the four verification kinds: education, work, official and hive.
 */
package com.netease.community.verify

/**
 * 认证类型
 */
enum class VerifyType() {
    EDUCATION,
    WORK,
    OFFICIAL,
    HIVE,
}
