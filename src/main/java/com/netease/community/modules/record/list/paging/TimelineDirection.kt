/*
 * Which way a load goes: the first anchored load, newer records, or older ones.
 */
package com.netease.community.modules.record.list.paging

enum class TimelineDirection {
    INITIAL,
    NEWER,
    OLDER
}
