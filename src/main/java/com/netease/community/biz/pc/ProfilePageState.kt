package com.netease.community.biz.pc

/**
 * 页面状态
 */
enum class ProfilePageState {
    /**
     * Ordinals follow declaration order, so reordering or inserting entries changes them.
     */
    DEFAULT, //默认
    LOADING, //loading
    ERROR, //错误
    SUCCESS, //成功
    SUCCESS_ANONYMOUS, //成功，匿名用户
    SUCCESS_DEREGISTER, //成功，注销用户
    SUCCESS_BLACK //成功，黑名单
}
