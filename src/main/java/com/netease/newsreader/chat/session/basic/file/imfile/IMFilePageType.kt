/*
 * Kind of file page shown, choosing the bottom bar's labels and quota line.
 */
package com.netease.newsreader.chat.session.basic.file.imfile

enum class IMFilePageType {
    IM_CHAT, CLAW_CHAT, GROUP_FILE
}
