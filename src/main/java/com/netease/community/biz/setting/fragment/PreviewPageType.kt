/*
 * Enum of five constants with no fields; declaration order sets their ordinals, BACKGROUND being
 * 0.
 */
package com.netease.community.biz.setting.fragment

enum class PreviewPageType {
    BACKGROUND,
    AVATAR,
    IM_GROUP_AVATAR,
    CLAW_BACKGROUND,
    CLAW_AVATAR,
}
