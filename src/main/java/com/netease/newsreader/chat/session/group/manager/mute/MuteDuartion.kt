package com.netease.newsreader.chat.session.group.manager.mute

/**
 * Description: muteTime: 禁言多久. 1 十分钟, 2 一小时, 3 十二小时, 4 一天, 5 七天, 6 三十天
 **/
enum class MuteDuartion(val value: Int) {
    Mute10Minutes(1),
    Mute1Hour(2),
    Mute12Hours(3),
    Mute1Day(4),
    Mute7Days(5),
    Mute30Days(6)
}
