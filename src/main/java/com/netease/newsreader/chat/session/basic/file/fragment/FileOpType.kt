package com.netease.newsreader.chat.session.basic.file.fragment

/**
 * UI states of the file detail screen, always set through setOpType.
 */
enum class FileOpType {
    RECEIVE, // 接收
    DOWNLOADING, // 正在接收中
    PAUSED, // 下载暂停
    INVALID, // 文件失效
    OPEN_WITH_OTHER_APP // 用其他应用打开
}
