/*
 * Lists the stages of a claw file copy: copying, ready, failed.
 */
package com.netease.newsreader.chat.session.basic.bean

enum class ClawFileCopyState {
    COPYING,
    READY,
    FAILED,
}
