/*
 * Enumerates four constants; their ordinals follow the order they are declared in.
 */
package com.netease.community.biz.topic.view

enum class StarType {
    Dp24,
    Dp26,
    Dp40,
    Dp17
}
