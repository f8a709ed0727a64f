/*
 * Enumerates three entrance kinds, each described by its own comment.
 */
package com.netease.community.biz.pc

enum class EntranceTypeInNameTail {
    /**个人页编辑昵称*/
    EDIT_SELF_NICKNAME,

    /**其他用户页设置备注*/
    SET_OTHER_REMARK,

    /**切换账号*/
    SWITCH_ACCOUNT,
}
