/*
 * Chat host with a transparent background, used for Claw chats opened with a reveal transition.
 */
package com.netease.newsreader.chat.session.basic

class ClawChatTranslucentActivity : ChatMsgActivity() {
    // 透明底色
    override fun getBackgroundRes() = android.R.color.transparent
}
