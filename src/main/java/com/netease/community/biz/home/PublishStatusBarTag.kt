/*
 * Shared log tag, passed to NTLog for publish status bar events.
 */
package com.netease.community.biz.home

object PublishStatusBarTag {
    const val tag = "PublishStatusBar"
}
