package com.netease.newsreader.chat.notify

/**
 * Commands of the socket "notify" topic: one NotifyMessageBean in the body, or a JSON array of
 * them. No code in the tree or its stand-ins names the server's numbers for these two, so the
 * values are this build's own; a server or stand-in that pushes notify messages must send them.
 */
enum class NotifyMessageCommandType(val value: Int) {
    SERVER_NOTIFY(5000),
    SERVER_NOTIFY_ARRAY(5010),
}
