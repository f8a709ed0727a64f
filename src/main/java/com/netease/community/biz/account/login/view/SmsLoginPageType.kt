/*
 * Lists the states an SMS login page can show.
 */
package com.netease.community.biz.account.login.view

enum class SmsLoginPageType {
    /**
     * 初始化页面
     */
    DEFAULT,

    /**
     * 验证原手机号
     */
    VERIFY_PHONE_NUM,

    /**
     * 绑定新手机号
     */
    BIND_NEW_PHONE_NUM,

    VERIFY_PHONE_NUM_UNAVAILABLE
}
