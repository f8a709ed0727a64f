/*
 * Field kinds for ProfileEditTextFragment; the first constant is its fallback.
 */
package com.netease.community.biz.setting.fragment

/**
 * 编辑页类型
 */
enum class ProfileEditTextPageType{
    INTRODUCTION,NICKNAME,
    BEE_ID,
    // 群名片
    GROUP_NICKNAME,
    CLAW_NICKNAME,
    CLAW_INTRODUCTION
}
