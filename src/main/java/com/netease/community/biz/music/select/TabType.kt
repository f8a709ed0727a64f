/*
 * Four music tab kinds, REC, FAV, USED and LOCAL, as plain constants.
 */
package com.netease.community.biz.music.select

enum class TabType {
    REC,
    FAV,
    USED,
    LOCAL
}
