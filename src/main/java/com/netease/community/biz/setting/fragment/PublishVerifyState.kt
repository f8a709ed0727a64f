package com.netease.community.biz.setting.fragment

/**
 * Verification state of the user for publishing: Normal (verify codes 0 and 1) or Other.
 */
enum class PublishVerifyState {
    Normal,
    Other
}
