/*
 * Names the three display states of the just-seen tip.
 */
package com.netease.community.biz.pc.feed.rec

enum class JustSeenTipState {
    SHOW_ARROW,
    SHOW_LOADING,
    GONE
}
