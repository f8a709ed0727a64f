/*
 * Two markdown display styles, grey background or yellow background.
 */
package com.netease.newsreader.chat.session.basic.view.markdown

enum class MarkDownStyle {
    IN_GREY_BG,
    IN_YELLOW_BG
}
