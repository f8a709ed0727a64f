/*
 * Enum with two constants, RIGHT and BOTTOM, and no fields or behaviour of its own.
 */
package com.netease.community.biz.setting.fragment

enum class EditTipStyle {
    RIGHT,
    BOTTOM,
}
