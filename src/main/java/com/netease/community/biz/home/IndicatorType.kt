/*
 * A plain enum of three badge states, with ordinals NONE 0, NUMBER 1 and RED_DOT 2.
 */
package com.netease.community.biz.home

/**
 * 底部Tab角标类型：无、数字、红点。
 */
enum class IndicatorType {
    NONE,
    NUMBER,
    RED_DOT
}
