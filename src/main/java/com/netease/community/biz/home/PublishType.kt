/*
 * Distinguishes immediate publishing from scheduled publishing.
 */
package com.netease.community.biz.home

/**
 * 发帖类型
 */
enum class PublishType {
    NORMAL, SCHEDULED // 定时发布
}
