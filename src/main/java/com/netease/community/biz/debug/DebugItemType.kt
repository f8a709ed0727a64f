package com.netease.community.biz.debug

/**
 * Keys for the values map given to row contents, such as CHECK_PHONE_UNAVAILABLE_YES holding a
 * Boolean.
 */
enum class DebugItemType {
    /**
     * 使用http协议
     */
    USE_HTTP,

    /**
     * 环境信息
     */
    HOST_TYPE,

    /**
     * 是否使用galaxy加密
     */
    GALAXY_BODY_ENCRYPT,

    /**
     * rn debug dialog
     */
    RN_DEBUG,

    /**
     * 跳过验证码校验
     */
    SKIP_VERIFY_CODE,

    /**
     * 注册-手机号校验
     */
    CHECK_PHONE_UNAVAILABLE_YES,

    /**
     * rtc mic audio dump
     */
    RTC_MIC_DUMP,

    SPEECH_DEV_MODE;

}
