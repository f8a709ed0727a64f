/*
 * Pairs each instruction command's Int code with a description; each client code is its server
 * counterpart plus 10000, for example 4100 and 14100.
 */
package com.netease.newsreader.chat.instruction

enum class SkyNetInstructionMessageCommand(val value:Int,val description:String) {
    // 推送控制信息
    SERVER_CONTROL_4000(4000, "推送控制信息"),
    // 用户进入聊天
    SERVER_ENTER_CHAT_ACK(4100, "用户进入聊天ACK"),
    // 用户离开聊天
    SERVER_LEAVE_CHAT_ACK(4110, "用户离开聊天ACK"),
    // 控制信息(后台内部调用)
    CLIENT_CONTROL_14000(14000, "控制信息(后台内部调用)"),
    // 用户进入聊天
    CLIENT_ENTER_CHAT(14100, "用户进入聊天"),
    // 用户离开聊天
    CLIENT_LEAVE_CHAT(14110, "用户离开聊天"),
}
