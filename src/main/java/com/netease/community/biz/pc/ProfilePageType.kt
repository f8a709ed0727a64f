/*
 * A fixed set of three page types; an exhaustive when over it must handle each one.
 */
package com.netease.community.biz.pc

enum class ProfilePageType {
    SELF_FIRST,
    SELF_SECOND,
    OTHER_SECOND
}
