/*
 * Names which kind of claw preview is shown: none, image or file.
 */
package com.netease.newsreader.chat.session.basic.bean

enum class ClawPreviewMode {
    NONE,
    IMAGE,
    FILE,
}
